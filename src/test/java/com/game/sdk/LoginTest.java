package com.game.sdk;

import static org.junit.Assert.assertTrue;

import com.game.sdk.reconstract.presenter.UserModel;

import org.junit.Test;

public class LoginTest extends SdkTestCase {

    @Test
    public void registeringANewAccountLogsIn() throws Exception {
        registerAndLogin("player01", "secret123");
        assertTrue(events.contains("loginSuccess " + UserModel.getInstance().getUser().getUid()));
    }
}
