package com.game.sdk;

import static org.junit.Assert.assertNotNull;

import com.game.sdk.stub.ServerStub;

import org.junit.Test;

public class StartUpTest extends SdkTestCase {

    @Test
    public void agreeingToTheProtocolRunsInitAndEndsInInitSuccess() throws Exception {
        initSdk();
        assertNotNull(ServerStub.lastRequest("system.device_no"));
        assertNotNull(ServerStub.lastRequest("system.setting"));
    }
}
