/*
 * Robolectric tests of the game-facing GM wrapper over the platform SDK. One test runs init,
 * login, role reporting, pay and logout, and checks the codes the game's listener receives (100,
 * 200, 402, 300) together with their data. The others check that a login result is stored when no
 * user info exists yet, and that the configured login-check URL uses HTTPS.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.util.Base64;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.game.sdk.stub.ServerStub;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GMWrapperTest extends SdkTestCase {

    /** Each code the game's GmListener gets, as "gm <code>" in events, with its object. */
    private final Map<Integer, Object> gmData = new ConcurrentHashMap<>();

    /**
     * Records every message the wrapper sends the game; a message with no object is only logged as
     * an event.
     */
    private final GmListener gameListener = new GmListener() {
        public void onCallBack(Message msg) {
            if (msg.obj != null) {
                gmData.put(msg.what, msg.obj);
            }
            events.add("gm " + msg.what);
        }
    };

    @Test
    public void initLoginAndPayReachTheGameListener() throws Exception {
        GM.setListener(gameListener);
        GM.initApplication(app);
        GM.init(game);
        // The 100 result is awaited only after the protocol has been agreed.
        agreeProtocol();
        waitForEvent("gm 100");

        GM.login();
        register("gmplayer1", "secret123");
        waitForEvent("gm 200");
        // The 200 payload is a JSON string holding userid, username and token.
        JSONObject login = new JSONObject((String) gmData.get(200));
        assertEquals(UserModel.getInstance().getUser().getUid(), login.getString("userid"));
        assertTrue(GM.isLogin());
        assertEquals(login.getString("userid"), GM.getUserId());
        // The token carries the app id read from the game's assets/GMConfig.xml.
        JSONObject token = new JSONObject(new String(Base64.decode(login.getString("token"), Base64.DEFAULT), "UTF-8"));
        assertEquals("1001", token.getString("gss_appid"));
        // It is signed: md5 of its values in key order, then the app key from GMConfig.xml.
        StringBuilder signed = new StringBuilder();
        // These are the six token keys other than sign, in alphabetical order.
        for (String key : new String[]{"deviceid", "gss_appid", "nonce", "token", "ts", "userid"}) {
            signed.append(token.getString(key));
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "example-app-key").getBytes("UTF-8"));
        // Lowercasing the token's sign lets the check pass whichever hex case was used.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), token.getString("sign").toLowerCase());

        // Role data as JSON: a created role is reported with its values; a string that is not a
        // JSON object sends nothing.
        GM.submitRoleInfo("{\"dataType\":\"2\",\"roleId\":\"r-b1\",\"roleName\":\"Archer\",\"roleLevel\":\"9\",\"zoneName\":\"zone-9\"}");
        // The created role's level, name, zone name and id must arrive as level, role_name,
        // server_id and role_id in the update_role request.
        Map<String, String> role = waitForRequest("game.update_role", null);
        assertEquals("9 Archer zone-9 r-b1", role.get("level") + " " + role.get("role_name") + " " + role.get("server_id") + " " + role.get("role_id"));
        // Data type 2 also sends a role event of type 1.
        assertEquals("1", waitForRequest("game.role_event", null).get("type"));
        GM.submitRoleInfo("not json");
        // Gives any stray request time to arrive; the last update_role must still be the same map
        // object, which shows that no new request was sent.
        Thread.sleep(500);
        assertSame(role, ServerStub.lastRequest("game.update_role"));

        // No gameReceipts: SDKUtil keeps the fields read before it, and the pay flow starts.
        GM.pay("{\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"productPrice\":\"6\",\"productCount\":\"1\","
                + "\"productDesc\":\"gems\",\"coinName\":\"gem\",\"coinRate\":\"10\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"roleGrade\":\"3\",\"roleBalance\":\"0\",\"vipLevel\":\"0\",\"partyName\":\"\",\"zoneId\":\"s1\",\"zoneName\":\"one\"}");
        // Pay opens PurchaseActivity with the Purchase built from the JSON: price "6" becomes 6.0
        // coins and zoneId becomes the server id.
        Activity pay = startNextActivity();
        assertTrue(pay instanceof PurchaseActivity);
        Purchase purchase = ConfigManager.getInstance().getmPurchase();
        assertEquals("60 gems", purchase.getProductName());
        assertEquals(6.0, purchase.getCoins(), 0);
        assertEquals("s1", purchase.getServerid());
        // Backing out of the pay screen is reported as 402, not as the 401 price error.
        pay.onBackPressed();
        waitForEvent("gm 402");
        assertFalse(events.contains("gm 401"));

        GM.logout();
        // Logout reports 300 and clears the wrapper's login state.
        waitForEvent("gm 300");
        assertFalse(GM.isLogin());
    }

    @Test
    public void loginResultIsKeptWhenNoUserInfoIsHeldYet() throws Exception {
        // With only userid and username, the result must fill a new SDKUserInfo, because this test
        // sets none beforehand.
        SDKUtil.handlerLoginResult(new JSONObject("{\"userid\":\"10001\",\"username\":\"demo01\"}"));
        SDKUserInfo info = SDKUtil.getSDKUser().getUserInfo();
        assertEquals("10001 demo01", info.getGmUserUid() + " " + info.getGmUserName());
    }

    @Test
    public void gmServerUrlsAreHttps() {
        assertTrue(SDKConfigManager.getInstance(game).getLoginCheckUrl().startsWith("https://"));
    }
}
