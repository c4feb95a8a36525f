package com.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elbeto.sdk.core.config.ChannelConfig;
import com.elbeto.sdk.pay.PayOrderClient;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.GuaiMaoSDKPlugin;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.stub.ServerStub;
import com.gm88.gmcore.GM;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Runs the example game on Robolectric's Android with the server stand-in on loopback, and plays
 * the part of the player: agrees to the protocol, registers and logs in, reports a role, starts a
 * purchase and logs out. The game prints each SDK callback; this prints each player step. The
 * system property example.entry picks how the game reaches the SDK: "platform" (Platform, the
 * default), "gm" (the GM wrapper) or "union" (the union host loading GuaiMaoSDKPlugin). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleLauncher {

    public static void main(String[] args) throws Exception {
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(ExampleLauncher.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        System.exit(failures);
    }

    @Test
    public void play() throws Exception {
        System.out.println("[server] stand-in at " + ServerStub.start());
        String entry = System.getProperty("example.entry", "platform");
        if ("gm".equals(entry)) {
            playWithGM();
        } else if ("union".equals(entry)) {
            playWithUnionHost();
        } else {
            playWithPlatform();
        }
        ServerStub.stop();
    }

    private void playWithGM() throws Exception {
        Robolectric.buildActivity(ExampleGMGameActivity.class).setup();
        agreeAndRegister(new Runnable() {
            public void run() {
                System.out.println("[game] calls GM.login");
                GM.login();
            }
        });

        System.out.println("[game] calls GM.pay for 60 gems");
        GM.pay("{\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"productPrice\":\"6\",\"productCount\":\"1\","
                + "\"productDesc\":\"gems\",\"coinName\":\"gem\",\"coinRate\":\"10\",\"roleId\":\"r100\",\"roleName\":\"Hero\","
                + "\"roleGrade\":\"12\",\"roleBalance\":\"0\",\"vipLevel\":\"0\",\"partyName\":\"\",\"zoneId\":\"1\","
                + "\"zoneName\":\"one\",\"gameReceipts\":\"cp-order-1\"}");
        leavePayScreen();

        System.out.println("[game] calls GM.logout");
        GM.logout();
        run();
    }

    private void playWithUnionHost() throws Exception {
        Activity hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("[host] creates GuaiMaoSDKPlugin and calls onCreate and login");
        GuaiMaoSDKPlugin plugin = new GuaiMaoSDKPlugin(hostActivity);
        plugin.onCreate(hostActivity);
        plugin.login(hostActivity);
        agreeAndRegister(null);

        System.out.println("[host] reports role Hero at level 12 on server 1");
        plugin.onReportRoleInfo(new RoleInfo(1, "1", "one", "r100", "Hero", "12"));
        run();
        System.out.println("[server] update_role got " + ServerStub.lastRequest("game.update_role"));

        ChannelConfig.payUrl = System.getProperty("gm.server.url") + "unionpay";
        System.out.println("[host] requests a pay order (cmd 1201) for 60 gems at " + ChannelConfig.payUrl);
        AbsSDKPlugin.PayResponse order = new PayOrderClient().requestPayOrder(GM.getUserId(), 1001L, 600, "cp-order-1",
                "1", "r100", "Hero", "cp-order-1", "60 gems", 0, 0, 0);
        System.out.println("[host] got order " + order.getOrderId() + " with pay data " + order.getPayData());
        System.out.println("[host] calls pay for 60 gems");
        plugin.pay(hostActivity, new PayInfo("{\"productPrice\":\"6\",\"cpOrderId\":\"cp-order-1\",\"ext\":\"cp-order-1\"}",
                "gem_60", "60 gems", "1", "one", "r100", "Hero", "12"));
        leavePayScreen();
        for (String notification : plugin.getNotifications()) {
            System.out.println("[host] was told: " + notification);
        }
    }

    private void playWithPlatform() throws Exception {
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        agreeAndRegister(new Runnable() {
            public void run() {
                System.out.println("[game] calls Platform.login");
                Platform.getInstance().login();
            }
        });

        System.out.println("[game] reports role Hero at level 12 on server 1");
        Platform.getInstance().creatRole();
        Platform.getInstance().updateRole("12", "Hero", "1", "r100");
        run();
        System.out.println("[server] update_role got " + ServerStub.lastRequest("game.update_role"));

        System.out.println("[game] buys 60 gems for 6 with Platform.purchase");
        Purchase purchase = new Purchase();
        purchase.setProductName("60 gems");
        purchase.setCoins(6);
        purchase.setServerid("1");
        purchase.setRoleid("r100");
        purchase.setDeveloperInfo("cp-order-1");
        Platform.getInstance().purchase(purchase);
        Activity pay = nextScreen();
        run();
        System.out.println("[player] skips binding a phone on " + pay.getClass().getSimpleName());
        view(pay, "iv_purchase_bind_phone_close_gm").performClick();
        run();
        DialogFragment skip = (DialogFragment) pay.getFragmentManager().findFragmentByTag("confirm_bind_phone");
        skip.getView().findViewById(id(pay, "tv_message_cancel_gm")).performClick();
        run();
        System.out.println("[player] sees " + text(pay, "tv_pay_info_product_name_guaimao") + " at "
                + text(pay, "tv_pay_info_product_price_guaimao") + " (" + text(pay, "tv_pay_info_save_cost_guaimao")
                + ") and picks Alipay");
        view(pay, "piv_pay_info_channel_item_alipay_guaimao").performClick();
        Activity bindId = nextScreen();
        System.out.println("[player] binds a name and id number, as the SDK asks before paying");
        ((EditText) view(bindId, "et_bind_id_name_gm")).setText("张三");
        ((EditText) view(bindId, "et_bind_id_gm")).setText("110101199001011237");
        view(bindId, "tv_bind_id_btn_gm").performClick();
        run();
        View page = view(bindId, "iv_success_gm");
        while (page.findViewById(id(bindId, "rl_close_gm")) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(id(bindId, "rl_close_gm")).performClick();
        run();
        System.out.println("[server] order.create got " + ServerStub.lastRequest("order.create"));

        System.out.println("[game] logs out");
        Platform.getInstance().logout();
        run();
    }

    /**
     * Agrees to the protocol that the SDK's start opened; then, after the game's login call (if it
     * makes one here), registers demo01 on the login screen.
     */
    private static void agreeAndRegister(Runnable gameLogin) throws Exception {
        Activity protocol = nextScreen();
        System.out.println("[player] agrees to the user protocol on " + protocol.getClass().getSimpleName());
        Object bridge = shadowOf((WebView) view(protocol, "wv_user_center_login_entrance_protocol")).getJavascriptInterface("gmbridge");
        bridge.getClass().getMethod("agree").invoke(bridge);
        run();
        if (gameLogin != null) {
            gameLogin.run();
        }
        Activity login = nextScreen();
        System.out.println("[player] registers demo01 on " + login.getClass().getSimpleName());
        ((EditText) view(login, "et_register_account_gm")).setText("demo01");
        ((EditText) view(login, "et_register_password_gm")).setText("demo1234");
        view(login, "tv_register_register_gm").performClick();
        run();
    }

    /** The pay screen that the purchase opened: the player looks at it and goes back. */
    private static void leavePayScreen() throws Exception {
        Activity pay = nextScreen();
        System.out.println("[player] sees " + pay.getClass().getSimpleName() + " and goes back");
        pay.onBackPressed();
        run();
    }

    /** Lets the SDK work: runs the main looper and its clock for two seconds while the server answers. */
    private static void run() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Shows the next SDK screen that was started, as the system would. */
    private static Activity nextScreen() throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("no SDK screen opened");
    }

    private static int id(Activity activity, String idName) {
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(id(activity, idName));
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
