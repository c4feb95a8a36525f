/*
 * Robolectric test of DeviceInfoHelper's id lookups: it clears the helper's static caches, puts an
 * IMEI and Android id on the shadowed device, and checks that the first values read stay cached
 * after the device values change. It also checks that the OAID is empty when none is stored, that
 * it is read from preferences once stored, and that a CPU architecture string is reported.
 */
package com.elsavia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void idsAreReadFromTheDeviceAndCachedOnceFound() throws Exception {
        // Resets the static cache fields by reflection, because ids cached by an earlier test in
        // the same JVM would make the first reads below return the wrong values.
        for (String cached : new String[]{"imei", "androidId"}) {
            Field field = DeviceInfoHelper.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("860000000000001", DeviceInfoHelper.getImei(app));
        assertEquals("a1b2c3", DeviceInfoHelper.getAndroidId(app));
        // The device values change here, but the reads below must still return the first ones,
        // which shows they were cached.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        assertEquals("860000000000001", DeviceInfoHelper.getImei(app));
        assertEquals("a1b2c3", DeviceInfoHelper.getAndroidId(app));

        // No OAID service here: nothing is stored; a stored OAID is read first.
        SharedPreferences preferences = PreferencesHelper.getPreferences(app);
        assertEquals("", DeviceInfoHelper.getOaid(app));
        assertFalse(preferences.contains("c0305229de32"));
        preferences.edit().putString("c0305229de32", "oaid-1").apply();
        assertEquals("oaid-1", DeviceInfoHelper.getOaid(app));

        assertFalse(DeviceInfoHelper.getCpuArch().isEmpty());
    }
}
