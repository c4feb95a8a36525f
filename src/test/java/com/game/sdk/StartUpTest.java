/*
 * Tests how the SDK starts. After initSdk, init must send the device-number and settings requests.
 * Only the SDK's own permission request code may start init, and only once. When initApp runs in a
 * second process, it must give WebView a data-directory suffix equal to that process's name.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.game.sdk.reconstract.permission.PermissionUtils;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

public class StartUpTest extends SdkTestCase {

    @Test
    public void agreeingToTheProtocolRunsInitAndEndsInInitSuccess() throws Exception {
        initSdk();
        // Both waits pass null, so any request with that action counts, whenever it was made.
        waitForRequest("system.device_no", null);
        waitForRequest("system.setting", null);
    }

    @Test
    public void onlyTheSdksPermissionResultStartsInitAndOnlyOnce() throws Exception {
        Platform.getInstance().initPlatform(game, "1001");
        // A request code one above the SDK's must be ignored: after 300 ms and a looper idle, no
        // device_no request may exist.
        Platform.getInstance().onRequestPermissionsResult(PermissionUtils.PERMISSION_REQUEST_CODE + 1, new String[0], new int[0]);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ServerStub.lastRequest("system.device_no"));

        Platform.getInstance().onRequestPermissionsResult(PermissionUtils.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        waitForEvent("initSuccess");
        // A repeated result with the right code must not run init again, so events has to be
        // exactly the one initSuccess.
        Platform.getInstance().onRequestPermissionsResult(PermissionUtils.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("initSuccess"), events);
    }

    @Test
    public void initAppInASecondProcessGivesWebViewItsOwnDataDirectory() throws Exception {
        ActivityManager.RunningAppProcessInfo second = new ActivityManager.RunningAppProcessInfo();
        second.processName = app.getPackageName() + ":web";
        second.pid = android.os.Process.myPid();
        // With only this pid listed, under the name "<package>:web", the SDK sees itself running
        // in a secondary process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(second));
        Method suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getDataDirectorySuffix");
        suffix.setAccessible(true);
        try {
            GMSDK.initApp(app);
            assertEquals(second.processName, suffix.invoke(null));
        } finally {
            // The static suffix is reset in finally, so the value set here does not reach later
            // tests in the same sandbox even if the assert fails.
            Field set = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sDataDirectorySuffix");
            set.setAccessible(true);
            set.set(null, null);
        }
    }
}
