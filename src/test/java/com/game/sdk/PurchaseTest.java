package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.stub.ServerStub;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PurchaseTest extends SdkTestCase {

    @After
    public void unpaid() {
        PayTask.setResultStatusForTest(null);
    }

    @Test
    public void aPurchaseIsRefusedWithoutProductNameOrLogin() throws Exception {
        initSdk();
        Platform.getInstance().purchase(purchase(null));
        assertEquals("请调用purchase.setProductName()方法设置商品名称", ShadowToast.getTextOfLatestToast());
        Platform.getInstance().purchase(purchase("60 gems"));
        assertEquals("[initSuccess, purchaseFail 请先登录]", events.toString());
    }

    @Test
    public void alipayCreatesAnOrderAndTellsTheGameItWasNotPaid() throws Exception {
        Activity pay = openPayScreen("buyer01");
        assertEquals("60 gems", text(pay, "tv_pay_info_product_name_guaimao"));
        assertEquals("已优惠1元", text(pay, "tv_pay_info_save_cost_guaimao"));
        assertEquals("5.0", text(pay, "tv_pay_info_product_price_guaimao"));
        payWithAlipay(pay);
        waitForEvent("purchaseFail ");
        Map<String, String> order = ServerStub.lastRequest("order.create");
        assertEquals("official_alipay", order.get("payment_code"));
        assertEquals("60 gems", order.get("item_name"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidAlipayOrderReachesTheGameWithItsOrderId() throws Exception {
        PayTask.setResultStatusForTest("9000");
        payWithAlipay(openPayScreen("buyer02"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() > 3;
            }
        });
        String success = events.get(3);
        assertTrue(success, success.startsWith("purchaseSuccess "));
        assertEquals("60 gems", ServerStub.order(success.substring("purchaseSuccess ".length())).get("item"));
    }

    @Test
    public void closingThePayScreenCancels() throws Exception {
        view(openPayScreen("buyer03"), "rl_close_gm").performClick();
        waitForEvent("purchaseCancel 支付已取消");
    }

    @Test
    public void promotePointsPayOnTheServerAndTheGameGetsItsPurchase() throws Exception {
        Activity pay = startPurchase("buyer04", 10);
        shown(pay, "tv_point_pay_fragment_pay_guaimao").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) pay.getFragmentManager().findFragmentByTag("purchaseConfirm");
        confirm.getView().findViewById(id(pay, "tv_purchase_confirm_dialog_confirm")).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return paid != null;
            }
        });
        String success = events.get(events.size() - 1);
        assertEquals("60 gems", ServerStub.order(success.substring("purchaseSuccess ".length())).get("item"));
        assertEquals("60 gems 6.0", paid.getProductName() + " " + paid.getCoins());
        assertEquals("4", ServerStub.account("buyer04").get("promote_coins"));
    }

    private Purchase purchase(String productName) {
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
        ServerStub.credit(account, 0, promotePoints);
        Platform.getInstance().purchase(purchase("60 gems"));
        Activity pay = startNextActivity();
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
        view(pay, "piv_pay_info_channel_item_alipay_guaimao").performClick();
        Activity bindId = startNextActivity();
        ((EditText) view(bindId, "et_bind_id_name_gm")).setText("张三");
        ((EditText) view(bindId, "et_bind_id_gm")).setText("110101199001011237");
        view(bindId, "tv_bind_id_btn_gm").performClick();
        // the form under the success page has a close button too: click the success page's one
        View page = shown(bindId, "iv_success_gm");
        while (page.findViewById(id(bindId, "rl_close_gm")) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(id(bindId, "rl_close_gm")).performClick();
        // the pay screen goes on 300 ms after the binding screen closes
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
