package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.sdk.reconstract.permission.PermissionUtils;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;

import java.util.Collections;

public class StartUpTest extends SdkTestCase {

    @Test
    public void agreeingToTheProtocolRunsInitAndEndsInInitSuccess() throws Exception {
        initSdk();
        waitForRequest("system.device_no", null);
        waitForRequest("system.setting", null);
    }

    @Test
    public void onlyTheSdksPermissionResultStartsInitAndOnlyOnce() throws Exception {
        Platform.getInstance().initPlatform(game, "1001");
        Platform.getInstance().onRequestPermissionsResult(PermissionUtils.ResultCode1 + 1, new String[0], new int[0]);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ServerStub.lastRequest("system.device_no"));

        Platform.getInstance().onRequestPermissionsResult(PermissionUtils.ResultCode1, new String[0], new int[0]);
        waitForEvent("initSuccess");
        Platform.getInstance().onRequestPermissionsResult(PermissionUtils.ResultCode1, new String[0], new int[0]);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("initSuccess"), events);
    }
}
