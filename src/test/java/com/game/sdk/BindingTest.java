/*
 * Robolectric flows for binding a phone and an id card through Platform. They drive the SDK
 * screens by view id and check both the events the SDK reports and the account fields ServerStub
 * records. The first test binds a phone after a rejected code, then changes it in two steps (the
 * old phone's code, then the new phone and its code), then binds an id card. The second test shows
 * that a number with a bad check digit is stopped before any request is sent, and that a number
 * the server refuses leaves the account unbound.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Extends SdkTestCase, which supplies registerAndLogin, view, text, startNextActivity, the waitFor
 * helpers and the events list used below.
 */
public class BindingTest extends SdkTestCase {

    /** A made-up id number with a valid check digit (born 1990-01-01). */
    private static final String ID_NO = "110105199001011232";

    @Test
    public void bindsAPhoneChangesItAndBindsAnIdCard() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().doQueryBindPhone();
        // The phone query reports its state with the suffix 1, and the id-card query further down
        // uses 2.
        waitForEvent("notBinded 1");

        // Bind: a code for the phone, a wrong code first, then the code the "SMS" carried.
        Activity bind = showBindPhone();
        ((EditText) view(bind, "et_login_entrance_user_phone_gm")).setText("13800001111");
        ((EditText) view(bind, "et_login_entrance_user_password_gm")).setText("secret123");
        String code = sendCode(bind, "13800001111");
        ((EditText) view(bind, "et_v_code_gm")).setText(code.equals("111111") ? "222222" : "111111");
        view(bind, "tv_find_back_password_btn_gm").performClick();
        waitForToast("验证码错误");
        assertFalse(events.contains("bindSuccess 1"));
        // After the wrong code the account's phone on the server must still be empty.
        assertEquals("", ServerStub.account("player01").get("phone"));
        ((EditText) view(bind, "et_v_code_gm")).setText(code);
        view(bind, "tv_find_back_password_btn_gm").performClick();
        waitForEvent("bindSuccess 1");
        // A successful bind closes the screen.
        assertTrue(bind.isFinishing());
        Platform.getInstance().doQueryBindPhone();
        waitForEvent("isBinded 1");

        // Change: the bound phone's code, then the new phone and its code.
        Activity change = showBindPhone();
        // With a phone already bound, the same screen opens in change mode and shows the number
        // masked, keeping the first three and last four digits.
        assertEquals("138****1111", text(change, "et_change_bind_phone_gm"));
        EditText codeField = (EditText) view(change, "et_v_code_gm");
        codeField.setText(sendCode(change, "13800001111"));
        view(change, "tv_next_btn_gm").performClick();
        // Step one is finished once the code field is cleared, so the same field can then take the
        // new phone's code.
        waitForCleared(codeField);
        ((EditText) view(change, "et_change_bind_phone_gm")).setText("13900002222");
        codeField.setText(sendCode(change, "13900002222"));
        view(change, "tv_next_btn_gm").performClick();
        // Waits until the local user model has the new phone before checking the screen text and
        // the server record.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "13900002222".equals(UserModel.getInstance().getUser().phone);
            }
        });
        assertEquals("修改成功", text(change, "tv_new_gm_success"));
        assertEquals("13900002222", ServerStub.account("player01").get("phone"));

        // Id card: not bound, bind name and number, then bound.
        Platform.getInstance().doQueryBindId();
        waitForEvent("notBinded 2");
        Platform.getInstance().showBindId();
        Activity id = startNextActivity();
        ((EditText) view(id, "et_bind_id_name_gm")).setText("张三");
        ((EditText) view(id, "et_bind_id_gm")).setText(ID_NO);
        view(id, "tv_bind_id_btn_gm").performClick();
        waitForEvent("bindSuccess 2");
        // The server record holds the exact number that was typed.
        assertEquals(ID_NO, ServerStub.account("player01").get("idNo"));
        Platform.getInstance().doQueryBindId();
        waitForEvent("isBinded 2");
    }

    @Test
    public void anIdNumberFailingTheChecksumOrTheServerIsNotBound() throws Exception {
        registerAndLogin("player02", "secret123");
        Platform.getInstance().showBindId();
        final Activity id = startNextActivity();
        ((EditText) view(id, "et_bind_id_name_gm")).setText("张三");
        ((EditText) view(id, "et_bind_id_gm")).setText("110105199001011233");
        // The screen rejects the bad check digit with a toast, so no bind request ever reaches the
        // server.
        view(id, "tv_bind_id_btn_gm").performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(ServerStub.lastRequest("user.bind_idcard"));

        // The check digit fits, but the birth date lies in the future: the stand-in refuses it.
        ((EditText) view(id, "et_bind_id_gm")).setText("110105209901011234");
        view(id, "tv_bind_id_btn_gm").performClick();
        // A server refusal replaces the form with the failure hint, and the back control brings
        // the form back without binding anything.
        shown(id, "tv_gm_fail_hint");
        assertFalse(view(id, "et_bind_id_name_gm").isShown());
        view(id, "rl_back_gm").performClick();
        assertTrue(view(id, "et_bind_id_name_gm").isShown());
        assertEquals("", ServerStub.account("player02").get("idNo"));
        assertFalse(events.contains("bindSuccess 2"));
    }

    private Activity showBindPhone() throws Exception {
        Platform.getInstance().showBindPhone();
        return startNextActivity();
    }

    /** Clicks the send-code button and returns the code the stand-in issued for the phone. */
    private String sendCode(Activity screen, final String phone) throws Exception {
        view(screen, "v_code_send_button").performClick();
        // The code is issued asynchronously, so this polls until ServerStub holds one for this
        // phone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ServerStub.codeFor(phone) != null;
            }
        });
        return ServerStub.codeFor(phone);
    }

    /** Waits until step one of the change has cleared the code field. */
    private void waitForCleared(final EditText codeField) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return codeField.getText().length() == 0;
            }
        });
    }
}
