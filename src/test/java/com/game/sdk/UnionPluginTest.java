package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elbeto.sdk.core.config.ChannelConfig;
import com.elbeto.sdk.pay.PayOrderClient;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.GuaiMaoSDKPlugin;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

public class UnionPluginTest extends SdkTestCase {

    @Test
    public void pluginStartsTheSdkLogsInAndPays() throws Exception {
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
        assertTrue(plugin.getNotifications().get(0).startsWith("loginSuccess token="));

        plugin.onReportRoleInfo(new RoleInfo(1, "s1", "one", "r1", "hero", "3"));
        assertEquals("1", waitForRequest("game.role_event", null).get("type"));
        Map<String, String> role = waitForRequest("game.update_role", null);
        assertEquals("r1", role.get("role_id"));
        assertEquals("3", role.get("level"));

        plugin.pay(game, new PayInfo("", "gem_60", "60 gems", "s1", "one", "r1", "hero", "3"));
        assertEquals("payFailed server pay data is null", plugin.getNotifications().get(1));

        plugin.pay(game, new PayInfo("{\"productPrice\":\"6\",\"cpOrderId\":\"c1\",\"ext\":\"receipt1\"}",
                "gem_60", "60 gems", "s1", "one", "r1", "hero", "3"));
        Activity pay = startNextActivity();
        assertTrue(pay instanceof PurchaseActivity);
        Purchase purchase = ConfigManager.getInstance().getmPurchase();
        assertEquals("60 gems", purchase.getProductName());
        assertEquals("receipt1", purchase.getDeveloperInfo());
        pay.onBackPressed();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return plugin.getNotifications().contains("payCancel");
            }
        });
    }

    @Test
    public void payOrderClientParsesTheOrderOrTheServersFailure() throws Exception {
        final String[] reply = {"[{\"cmd\":1201,\"code\":1,\"message\":\"ok\",\"data\":"
                + "{\"orderid\":\"o1\",\"channelorderid\":\"co1\",\"paydata\":\"pd\",\"ext\":\"e\"}}]"};
        final String[] request = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                request[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] answer = reply[0].getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        try {
            ChannelConfig.payUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/pay";
            PayOrderClient client = new PayOrderClient();
            AbsSDKPlugin.PayResponse order = client.requestPayOrder("u1", 7L, 600, "gem_60", "s1", "r1", "hero", "x", "mop", 1, 2, 3);
            JSONObject sent = new JSONArray(request[0]).getJSONObject(0);
            assertEquals(1201, sent.getInt("cmd"));
            assertEquals("u1", sent.getString("userid"));
            assertTrue(order.isSuccess());
            assertEquals("o1", order.getOrderId());
            assertEquals("co1", order.getChannelOrderId());
            assertEquals("pd", order.getPayData());

            reply[0] = "[{\"cmd\":1201,\"code\":3,\"message\":\"money error\"}]";
            AbsSDKPlugin.PayResponse failed = client.requestPayOrder("u1", 7L, 600, "gem_60", "s1", "r1", "hero", "x", "mop", 1, 2, 3);
            assertFalse(failed.isSuccess());
            assertEquals("money error", failed.getMsg());
        } finally {
            server.stop(0);
        }
    }
}
