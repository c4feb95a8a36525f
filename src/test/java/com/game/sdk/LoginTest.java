/*
 * Robolectric tests of the platform login flows. Registering logs in, and after a simulated
 * restart the saved account logs in by token. Changing account stops that token login, a wrong
 * password shows the server's message, and back cancels. A login switch logs out and the login
 * screen then logs in again. With account switching turned off, a logged-out account still gets a
 * working login screen.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

public class LoginTest extends SdkTestCase {

    @Test
    public void registeringANewAccountLogsInAndTheNextStartLogsInByToken() throws Exception {
        registerAndLogin("player01", "secret123");
        User user = UserModel.getInstance().getUser();
        // Registering alone produces loginSuccess with the new uid, with no separate login step.
        assertTrue(events.contains("loginSuccess " + user.getUid()));
        // the new account has no real name, so the server asks for the tips
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof RealNameTipsDialog && dialog.isShowing();
            }
        });

        restartSdk();
        Activity login = openLogin();
        assertEquals("player01", text(login, "tv_special_login_by_already_count"));
        // Idling three seconds of main-looper time lets the automatic token login for the saved
        // account run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForEvent("loginSuccess " + user.getUid());
        // The token login sends the same token the first session received.
        assertEquals(user.token, ServerStub.lastRequest("user.token_login").get("token"));
    }

    @Test
    public void changingAccountStopsTheTokenLoginAWrongPasswordShowsTheServersErrorAndBackCancels() throws Exception {
        registerAndLogin("player02", "secret123");
        restartSdk();
        Activity login = openLogin();
        view(login, "tv_special_login_change_account").performClick();
        // The same three seconds pass as in the first test, but after changing account no token
        // login may run, as the checks below confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        logInWithPassword(login, "player02", "wrong123");
        waitForToast("账号或密码错误");
        // Only initSuccess is recorded: the failed attempt reports neither a login nor a cancel.
        assertEquals(Collections.singletonList("initSuccess"), events);
        assertNull(ServerStub.lastRequest("user.token_login"));

        // back returns from the account login to the login screen, then leaves the login
        login.onBackPressed();
        // The first back only leaves the account form, so no event is added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("initSuccess"), events);
        login.onBackPressed();
        // The second back closes the login screen and reports loginCancel.
        assertEquals("[initSuccess, loginCancel]", events.toString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginSwitchLogsOutAndTheLoginScreenLogsInAgain() throws Exception {
        registerAndLogin("player03", "secret123");
        String uid = UserModel.getInstance().getUser().getUid();
        events.clear();
        Platform.getInstance().loginSwitch();
        // loginSwitch reports logoutSuccess right away, before the login screen is taken.
        assertEquals(Collections.singletonList("logoutSuccess"), events);
        assertFalse(Platform.getInstance().isLogin());

        Activity login = startNextActivity();
        logInWithPassword(login, "player03", "secret123");
        waitForEvent("loginSuccess " + uid);
        // The events show exactly one logout followed by one login of the same uid.
        assertEquals(Arrays.asList("logoutSuccess", "loginSuccess " + uid), events);
        assertTrue(login.isFinishing());
    }

    /** From the phone login screen, opens the account login and logs in with account and password. */
    private void logInWithPassword(Activity login, String account, String password) {
        view(login, "ll_account_login").performClick();
        ((EditText) view(login, "et_register_account_gm")).setText(account);
        ((EditText) view(login, "et_register_password_gm")).setText(password);
        view(login, "tv_register_login_gm").performClick();
    }

    /**
     * Starts the SDK again as a new process would (its singletons cleared, the saved accounts kept
     * on disk), up to initSuccess.
     */
    private void restartSdk() throws Exception {
        clearSingletons();
        GMSDK.initApp(app);
        // Drains the screens queued before the restart, so that startNextActivity later returns
        // only screens the new run starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the restart belong to the old process
        }
        events.clear();
        initSdk();
    }

    @Test
    public void withAccountSwitchOffALoggedOutAccountGetsALoginScreenInsteadOfABlankOne() throws Exception {
        registerAndLogin("player04", "secret123");
        String uid = UserModel.getInstance().getUser().getUid();
        // the server's float window on and its account switch off; logout keeps the account, without its token
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the server's config has arrived with both flags on, so that the
                // switch is turned off after the server's values are in place.
                return ConfigManager.getInstance().isFloatWindow() && ConfigManager.getInstance().isSwitch_account();
            }
        });
        ConfigManager.getInstance().setSwitch_account(false);
        Platform.getInstance().logout();
        events.clear();

        Activity login = openLogin();
        // The same account logs in again with its password, even though logout kept it without its
        // token.
        logInWithPassword(login, "player04", "secret123");
        waitForEvent("loginSuccess " + uid);
    }
}
