/*
 * Tests that role calls and the heartbeat reach the server with the values the game passes, and
 * that real-name answers set the play time left and the age band the game is told. Both tests log
 * in a fresh account first, then check the requests ServerStub recorded and the events the game
 * received.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

public class RoleAndRealNameTest extends SdkTestCase {

    @Test
    public void roleDataAndHeartbeatReachTheServerWithTheirValues() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform platform = Platform.getInstance();
        platform.updateRole("12", "Hero", "s1", "r9");
        Map<String, String> role = waitForRequest("game.update_role", null);
        assertEquals("12 Hero s1 r9", role.get("level") + " " + role.get("role_name") + " " + role.get("server_id") + " " + role.get("role_id"));
        // creatRole and overBeginnerGuide take no arguments; they reuse the role name, server and
        // role id set by updateRole and send role_event types 1 and 2.
        platform.creatRole();
        Map<String, String> created = waitForRequest("game.role_event", null);
        assertEquals("1 Hero s1 r9", created.get("type") + " " + created.get("role_name") + " " + created.get("server_id") + " " + created.get("role_id"));
        platform.overBeginnerGuide();
        // Passing created as the earlier request makes the wait skip the creation event and return
        // the next role_event.
        assertEquals("2", waitForRequest("game.role_event", created).get("type"));
        platform.updateRoleLevel(20);
        waitForRequest("user.update_level", null);
        assertEquals("20", ServerStub.account("player01").get("level"));

        // doSomething(0) starts the heartbeat, and it is stopped right after the first beat so
        // that no later beat reaches the next test.
        Platform.doSomething(0);
        Map<String, String> beat = waitForRequest("game.heartbeat", null);
        Platform.stopHeartLink();
        assertEquals("60 1 r9", beat.get("time") + " " + beat.get("is_foreground") + " " + beat.get("role_id"));
    }

    @Test
    public void realNameAnswersDrivePlayTimeAndTheAgeBand() throws Exception {
        registerAndLogin("player01", "secret123");
        // the login's own real-name answer has arrived, so it cannot overwrite the check's below
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ConfigManager.getInstance().getBanShuRealnameCheck().getTime_left() != null;
            }
        });
        Platform.doSomething(0);
        waitForRequest("game.heartbeat", null);
        Platform.stopHeartLink();
        Platform platform = Platform.getInstance();
        platform.realNameCheck();
        waitForEvent("realName failed");
        // not real-named: one hour a day, 60 s of it played
        assertEquals(59, platform.userPlayTimeLeft());
        // 3600 - 60 = 3540 seconds left, which userPlayTimeLeft reports as 59 whole minutes.
        assertEquals("{\"time_left\":\"3540\"}", platform.getBanshuCheckInfo());

        UserCenterManager.bindIdCardInfo("张三", "110101199001011234", "", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                events.add("bound");
            }
        });
        waitForEvent("bound");
        platform.realNameCheck();
        waitForEvent("realName adult");
        // An adult answer lifts the limit, which is reported as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, platform.userPlayTimeLeft());
    }
}
