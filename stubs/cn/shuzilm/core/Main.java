// Stand-in for the device-id library's entry point (cn.shuzilm.core.Main); not the library itself.
// The id is computed from this device's ANDROID_ID and package name.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class Main {

    /**
     * The key is for the vendor's service, which is not used here, so there is nothing to set up.
     */
    public static void init(Context context, String key) {
    }

    /**
     * Answers a stable id for this device and app through the listener; channel, message and
     * type are not part of the id.
     */
    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + ":" + context.getPackageName();
        listener.handler(UUID.nameUUIDFromBytes(source.getBytes(Charset.forName("UTF-8"))).toString());
    }
}
