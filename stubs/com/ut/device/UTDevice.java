// Stand-in for the UT device-id library (com.ut.device.UTDevice); not the library itself.
// The utdid is derived from this device's ANDROID_ID.
package com.ut.device;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UTDevice {

    /**
     * 24 characters: the Base64 of the first 18 bytes of SHA-1 over the ANDROID_ID.
     */
    public static String getUtdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(androidId).getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(digest, 0, 18, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
