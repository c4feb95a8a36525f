/*
 * Tests the union plugin layer over this SDK. GuaiMaoSDKPlugin is driven through start, login,
 * role report and two payments, and its results are read from getNotifications in the order they
 * arrived. PayOrderClient requests orders from ServerStub's unionpay endpoint for a valid and an
 * invalid amount. PayOrderClient's private reply parser is fed an empty JSON array.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elbeto.sdk.core.config.ChannelConfig;
import com.elbeto.sdk.core.net.ResultCallback;
import com.elbeto.sdk.pay.PayOrderClient;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.GuaiMaoSDKPlugin;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.Callable;

public class UnionPluginTest extends SdkTestCase {

    @Test
    public void pluginStartsTheSdkLogsInAndPays() throws Exception {
        // The plugin is created on the game activity, and login starts the SDK, so the protocol
        // screen and then the login screen follow as in initSdk and register.
        final GuaiMaoSDKPlugin plugin = new GuaiMaoSDKPlugin(game);
        plugin.onCreate(game);
        plugin.login(game);
        agreeProtocol();
        register("unionplayer1", "secret123");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !plugin.getNotifications().isEmpty();
            }
        });
        // The first notification is the plugin's login result and must carry a token.
        assertTrue(plugin.getNotifications().get(0).startsWith("loginSuccess token="));

        plugin.onReportRoleInfo(new RoleInfo(1, "s1", "one", "r1", "hero", "3"));
        // The role report must produce a role_event of type 1 and an update_role whose role_id and
        // level come from RoleInfo's fourth and sixth arguments.
        assertEquals("1", waitForRequest("game.role_event", null).get("type"));
        Map<String, String> role = waitForRequest("game.update_role", null);
        assertEquals("r1", role.get("role_id"));
        assertEquals("3", role.get("level"));

        // A PayInfo with an empty first field fails at once, so its failure is already the second
        // notification with no wait and no screen started.
        plugin.pay(game, new PayInfo("", "gem_60", "60 gems", "s1", "one", "r1", "hero", "3"));
        assertEquals("payFailed server pay data is null", plugin.getNotifications().get(1));

        // The first field is JSON: its ext ends up as the purchase's developer info, and PayInfo's
        // third argument as the product name, as the asserts on ConfigManager's stored purchase
        // check.
        plugin.pay(game, new PayInfo("{\"productPrice\":\"6\",\"cpOrderId\":\"c1\",\"ext\":\"receipt1\"}",
                "gem_60", "60 gems", "s1", "one", "r1", "hero", "3"));
        Activity pay = startNextActivity();
        assertTrue(pay instanceof PurchaseActivity);
        Purchase purchase = ConfigManager.getInstance().getmPurchase();
        assertEquals("60 gems", purchase.getProductName());
        assertEquals("receipt1", purchase.getDeveloperInfo());
        // Backing out of the pay screen must reach the plugin as the notification payCancel.
        pay.onBackPressed();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return plugin.getNotifications().contains("payCancel");
            }
        });
    }

    @Test
    public void payOrderClientGetsAnOrderFromTheUnionPayServer() throws Exception {
        // payUrl is static and is set from the gm.server.url system property plus "unionpay";
        // nothing here resets it afterwards.
        ChannelConfig.payUrl = System.getProperty("gm.server.url") + "unionpay";
        PayOrderClient client = new PayOrderClient();
        AbsSDKPlugin.PayResponse order = client.requestPayOrder("u1", 7L, 600, "cp-1", "s1", "r1", "hero", "x", "mop", 1, 2, 3);
        assertTrue(order.isSuccess());
        assertEquals("cp-1", ServerStub.order(order.getOrderId()).get("item"));
        // Beyond success, the reply must link back to the server's order: its item is the cp order
        // id, the channel order id starts with the 7 passed as second argument, and the pay data
        // starts with the order id and money 600.
        assertTrue(order.getChannelOrderId(), order.getChannelOrderId().startsWith("7-"));
        assertTrue(order.getPayData(), order.getPayData().startsWith("orderid=" + order.getOrderId() + "&money=600&sign="));

        // An amount of 0 is refused, and the server's message is passed through unchanged as
        // getMsg.
        AbsSDKPlugin.PayResponse failed = client.requestPayOrder("u1", 7L, 0, "cp-2", "s1", "r1", "hero", "x", "mop", 1, 2, 3);
        assertFalse(failed.isSuccess());
        assertEquals("订单金额错误", failed.getMsg());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payReplyWithNoOrderEntryIsNotASuccess() throws Exception {
        // The parser is a private inner class, reached by reflection; being non-static, its
        // constructor takes the enclosing PayOrderClient.
        Constructor<?> parser = Class.forName("com.elbeto.sdk.pay.PayOrderClient$PayResponseParser")
                .getDeclaredConstructor(PayOrderClient.class);
        parser.setAccessible(true);
        ResultCallback<AbsSDKPlugin.PayResponse> callback =
                (ResultCallback<AbsSDKPlugin.PayResponse>) parser.newInstance(new PayOrderClient());
        // An empty array has no order entry, so handleResult must leave the response unsuccessful
        // instead of failing or reporting success.
        callback.onResponse("[]");
        AbsSDKPlugin.PayResponse response = new AbsSDKPlugin.PayResponse();
        callback.handleResult(response);
        assertFalse(response.isSuccess());
    }
}
