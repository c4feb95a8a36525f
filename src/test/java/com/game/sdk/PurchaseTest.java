/*
 * Robolectric tests walk purchases through the SDK. Platform.purchase opens the pay screen, the
 * bind-phone prompt is skipped, a channel is picked, real-name binding is filled in when the
 * server asks, and the outcome reaches the game as a purchaseSuccess, purchaseFail or
 * purchaseCancel event. The helpers chain in that order: startPurchase, then openPayScreen, then
 * payWith, and each waits for the screen state the next step needs. Server-side effects are
 * checked through the orders, accounts and requests that ServerStub records.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.ui.BaseActivity;
import com.game.sdk.reconstract.ui.NewWeChatPayH5Activity;
import com.game.sdk.reconstract.ui.PurchaseCouponListFragment;
import com.game.sdk.stub.ServerStub;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PurchaseTest extends SdkTestCase {

    @After
    public void unpaid() throws Exception {
        // null removes the forced Alipay status, so a test that sets none gets the unpaid answer
        // the failure test expects.
        PayTask.setResultStatusForTest(null);
        // the pay screens left open here would still get the next test's local broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // With the singleton nulled, the next LocalBroadcastManager.getInstance builds a fresh
        // manager with no receivers registered.
        broadcasts.set(null, null);
    }

    @Test
    public void aPurchaseIsRefusedWithoutProductNameOrLogin() throws Exception {
        initSdk();
        // A null product name is refused with a toast before login is checked; a named product
        // without a login reaches the game as purchaseFail with the login message.
        Platform.getInstance().purchase(purchase(null));
        assertEquals("请调用purchase.setProductName()方法设置商品名称", ShadowToast.getTextOfLatestToast());
        Platform.getInstance().purchase(purchase("60 gems"));
        // events holds each callback as a name and message string, in order; initSuccess comes
        // from initSdk.
        assertEquals("[initSuccess, purchaseFail 请先登录]", events.toString());
    }

    @Test
    public void alipayCreatesAnOrderAndTellsTheGameItWasNotPaid() throws Exception {
        Activity pay = openPayScreen("buyer01");
        // The screen shows the coupon's saving of 1 and the price after it: 6 coins minus 1 gives
        // 5.0.
        assertEquals("60 gems", text(pay, "tv_pay_info_product_name_guaimao"));
        assertEquals("已优惠1元", text(pay, "tv_pay_info_save_cost_guaimao"));
        assertEquals("5.0", text(pay, "tv_pay_info_product_price_guaimao"));
        payWithAlipay(pay);
        // With no forced status the Alipay step reports the order as unpaid, so the game gets
        // purchaseFail with an empty message.
        waitForEvent("purchaseFail ");
        Map<String, String> order = ServerStub.lastRequest("order.create");
        assertEquals("official_alipay", order.get("payment_code"));
        assertEquals("60 gems", order.get("item_name"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidAlipayOrderReachesTheGameWithItsOrderId() throws Exception {
        // The forced status makes the Alipay step report a paid order.
        PayTask.setResultStatusForTest("9000");
        payWithAlipay(openPayScreen("buyer02"));
        // The purchase outcome is expected as the fourth recorded event, so the test waits until
        // more than three events exist.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() > 3;
            }
        });
        String success = events.get(3);
        assertTrue(success, success.startsWith("purchaseSuccess "));
        // The id after the prefix is looked up on the server, which shows that the game got the id
        // of a real order for this item.
        assertEquals("60 gems", ServerStub.order(success.substring("purchaseSuccess ".length())).get("item"));
    }

    @Test
    public void closingThePayScreenCancels() throws Exception {
        view(openPayScreen("buyer03"), "rl_close_gm").performClick();
        waitForEvent("purchaseCancel 支付已取消");
    }

    @Test
    public void promotePointsPayOnTheServerAndTheGameGetsItsPurchase() throws Exception {
        // The 10 points cover the 6-coin price, so the points pay button is offered. After the
        // purchase 10 - 6 = 4 points remain on the account.
        Activity pay = startPurchase("buyer04", 10);
        shown(pay, "tv_point_pay_fragment_pay_guaimao").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is a framework DialogFragment, found by its tag once the looper has
        // run the transaction that shows it.
        DialogFragment confirm = (DialogFragment) pay.getFragmentManager().findFragmentByTag("purchaseConfirm");
        confirm.getView().findViewById(id(pay, "tv_purchase_confirm_dialog_confirm")).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return paid != null;
            }
        });
        String success = events.get(events.size() - 1);
        assertEquals("60 gems", ServerStub.order(success.substring("purchaseSuccess ".length())).get("item"));
        // The Purchase the game receives still carries the name and coins it was started with.
        assertEquals("60 gems 6.0", paid.getProductName() + " " + paid.getCoins());
        assertEquals("4", ServerStub.account("buyer04").get("promote_coins"));
    }

    @Test
    public void payOpensWhenTheBindSettingsCannotBeLoaded() throws Exception {
        registerAndLogin("buyer05", "secret123");
        // The login's user.info request is kept so the wait below can tell the pay screen's own
        // request apart from it.
        Map<String, String> before = ServerStub.lastRequest("user.info");
        Platform.getInstance().purchase(purchase("60 gems"));
        Activity pay;
        // the stand-in answers nothing while the pay screen starts, so its user info comes after
        synchronized (ServerStub.class) {
            pay = startNextActivity();
        }
        // The main looper must not run here: it would handle the answer and send the bind-settings
        // request before the URL is changed below.
        waitForRequestWithoutIdling("user.info", before);
        // the network drops before the user info's answer asks for the bind settings
        System.setProperty("gm.server.url", "http://127.0.0.1:1/");
        // The product name must still show, so the pay screen opens even though its bind-settings
        // request fails.
        assertEquals("60 gems", ((TextView) shown(pay, "tv_pay_info_product_name_guaimao")).getText().toString());
    }

    @Test
    public void aWeChatPayLinkWithoutWeChatInstalledKeepsThePayPage() throws Exception {
        payWith(openPayScreen("buyer06"), "piv_pay_info_channel_item_wechat_guaimao");
        Activity page = startNextActivity();
        assertEquals(NewWeChatPayH5Activity.class, page.getClass());
        WebView web = (WebView) view(page, "wv_pay_guaimao");
        // no app here opens weixin: links, as on a device without WeChat
        shadowOf(app).checkActivities(true);
        // Only the weixin scheme matters here: the client must catch the missing handler, show a
        // toast and keep the pay page open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid%3Dwx2016121516420242444321ca0631331346&package=2401332476&noncestr=1481791324&sign=2c3f1e3b2a9bd7e4e6d1a4ad5d7c61f4");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theCouponListOpensWithCouponsButNoneSelected() throws Exception {
        CouponItemEntity coupon = new CouponItemEntity();
        coupon.pay_coupon_id = "C1";
        coupon.pay_coupon_name = "1 off";
        coupon.deduct_amount = 1;
        // start_time is a numeric string and end_time a date string, so the list is fed both
        // formats.
        coupon.start_time = "1700000000";
        coupon.end_time = "2030-01-01";
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_for_select_coupon_match_coupons", new ArrayList<>(Arrays.asList(coupon)));
        PurchaseCouponListFragment list = new PurchaseCouponListFragment();
        list.setArguments(bundle);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(id(host, "content_guaimao"), list).commit();
        ListView coupons = (ListView) shown(host, "lv_coupon_select_list_guaimao");
        // One coupon gives an adapter count of 2, so the list holds one row beyond the coupons.
        assertEquals(2, coupons.getAdapter().getCount());
    }

    private Purchase purchase(String productName) {
        // Each test buys 6 coins for role r1 on server s1; a null productName reaches the name
        // check.
        Purchase purchase = new Purchase();
        purchase.setProductName(productName);
        purchase.setCoins(6);
        purchase.setServerid("s1");
        purchase.setRoleid("r1");
        purchase.setDeveloperInfo("dev");
        return purchase;
    }

    /**
     * Logs a new account in with these promote points, buys through Platform.purchase, skips the
     * bind-phone step and returns the pay screen.
     */
    private Activity startPurchase(String account, double promotePoints) throws Exception {
        registerAndLogin(account, "secret123");
        // The points are credited before purchase so that the pay screen's balance includes them.
        ServerStub.credit(account, 0, promotePoints);
        Platform.getInstance().purchase(purchase("60 gems"));
        Activity pay = startNextActivity();
        // Closing the bind-phone prompt asks for confirmation; cancel in that dialog skips binding
        // and leaves the pay screen.
        shown(pay, "iv_purchase_bind_phone_close_gm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment skip = (DialogFragment) pay.getFragmentManager().findFragmentByTag("confirm_bind_phone");
        skip.getView().findViewById(id(pay, "tv_message_cancel_gm")).performClick();
        return pay;
    }

    /**
     * Opens the pay screen of a new account without promote points and returns it once its coupon
     * and pay channels have loaded.
     */
    private Activity openPayScreen(String account) throws Exception {
        Activity pay = startPurchase(account, 0);
        // The saving text appears once the coupons load, and a non-null Alipay method shows that
        // the pay channels have loaded.
        shown(pay, "tv_pay_info_save_cost_guaimao");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PurchaseManager.getInstance().getAliPayMethod() != null;
            }
        });
        return pay;
    }

    /**
     * Picks Alipay; the server asks for real-name binding first, so the name and id number are
     * bound and the success page closed, after which the pay screen goes on with Alipay.
     */
    private void payWithAlipay(Activity pay) throws Exception {
        payWith(pay, "piv_pay_info_channel_item_alipay_guaimao");
    }

    /** Picks the pay channel with this view id, binding the name and id number as the server asks. */
    private void payWith(Activity pay, String channel) throws Exception {
        view(pay, channel).performClick();
        Activity bindId = startNextActivity();
        ((EditText) view(bindId, "et_bind_id_name_gm")).setText("张三");
        ((EditText) view(bindId, "et_bind_id_gm")).setText("110101199001011237");
        view(bindId, "tv_bind_id_btn_gm").performClick();
        // the form under the success page has a close button too: click the success page's one
        View page = shown(bindId, "iv_success_gm");
        // Walks up from the success icon until an ancestor holds a close button; that first match
        // belongs to the success page, not to the form below it.
        while (page.findViewById(id(bindId, "rl_close_gm")) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(id(bindId, "rl_close_gm")).performClick();
        // the pay screen goes on 300 ms after the binding screen closes
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Waits, without running the main looper, until the server has another request with this action. */
    private void waitForRequestWithoutIdling(String action, Map<String, String> before) throws Exception {
        // The maps are compared by reference, so a new request counts even if its contents equal
        // the earlier one. The loop polls every 10 ms and fails with the action name after ten
        // seconds.
        long end = System.currentTimeMillis() + 10000;
        while (ServerStub.lastRequest(action) == null || ServerStub.lastRequest(action) == before) {
            assertTrue("no " + action, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
