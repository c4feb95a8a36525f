/*
 * Sets up each Robolectric test of the SDK the way a game would use it. Before each test it clears
 * the SDK's static singletons, starts ServerStub, runs GMSDK.initApp on the test Application and
 * sets up a bare Activity as the game. It then gives Platform callbacks that each append a short
 * string to events. The helpers drive the SDK as a player and device would: waitFor runs the main
 * looper and polls a condition, startNextActivity builds the screen the SDK last started, and
 * initSdk, register and registerAndLogin chain these into the usual start, protocol and login
 * path. ServerStub is stopped after every test.
 */
package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.BindCallback;
import com.game.sdk.reconstract.listeners.InitCallback;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.listeners.RegistRealNameCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.stub.ServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the server stand-in and the SDK as a game does (GMSDK.initApp, then a game activity with
 * Platform's callbacks set), and records every callback the game receives in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /** Singletons that would otherwise carry one test's state into the next in the same sandbox. */
    private static final String[][] SINGLETONS = {
            {"com.game.sdk.Platform", "ourInstance"}, {"com.game.sdk.GMApplication", "ourInstance"},
            {"com.game.sdk.reconstract.presenter.UserModel", "instance"},
            {"com.game.sdk.reconstract.manager.ConfigManager", "instance"},
            {"com.game.sdk.reconstract.manager.PurchaseManager", "instance"},
            {"com.game.sdk.reconstract.manager.FileUserInfoManager", "instance"},
            {"com.game.sdk.reconstract.thirdlogin.ProtocalHelper", "mInstance"},
            {"com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow", "instance"},
            {"com.gm88.gmcore.SDKConfigManager", "mInstance"},
            {"com.gm88.thirdskeleton.SDKCentral", "mInstance"},
            {"com.gm88.thirdskeleton.SDKUser", "mInstance"}, {"com.gm88.thirdskeleton.SDKPay", "mInstance"},
            {"com.gm88.gmcore.SDKUtil", "mISDKCentral"}, {"com.gm88.gmcore.SDKUtil", "mISDKUser"},
            {"com.gm88.gmcore.SDKUtil", "mISDKPay"},
    };

    /**
     * A copy-on-write list, so waitFor conditions and registerAndLogin can iterate it while
     * callbacks add to it, possibly from another thread. Entries are plain strings such as
     * "loginSuccess " plus the uid, or "purchaseFail " plus the message, so tests match them with
     * contains, startsWith or equality on the whole list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The Robolectric Application that initApp receives and whose shadow startNextActivity reads
     * started intents from.
     */
    protected Application app;
    /**
     * A plain Activity taken through setup(), passed to initPlatform and showUserCenter as the
     * game's screen.
     */
    protected Activity game;
    /** The purchase the game last got with onSuccess. */
    protected volatile Purchase paid;

    /** Clears the SDK's singletons, as a new process starts without them. */
    protected static void clearSingletons() throws Exception {
        // Each entry is a class name and one of its static fields. An entry whose class or field
        // does not exist makes Class.forName or getDeclaredField throw, which fails setup for
        // every test.
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            // setAccessible lets reflection write fields that may be private; set(null, null) only
            // works because each named field is static.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void startSdk() throws Exception {
        // Clearing comes first so that neither ServerStub's start, initApp nor
        // Platform.getInstance() sees objects left by the previous test in the same sandbox.
        clearSingletons();
        ServerStub.start();
        app = RuntimeEnvironment.getApplication();
        GMSDK.initApp(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback only records a string, and loginCancel drops its message. Tests check
        // these strings afterwards instead of asserting inside SDK code, for example assertEquals
        // on the whole list in StartUpTest.
        Platform.getInstance().setCallbacks(new LoginCallback() {
            public void loginSuccess(User user) {
                events.add("loginSuccess " + user.getUid());
            }

            public void loginFail(String msg) {
                events.add("loginFail " + msg);
            }

            public void loginCancel(String msg) {
                events.add("loginCancel");
            }
        }, new LogoutCallback() {
            public void onLogoutSuccess() {
                events.add("logoutSuccess");
            }

            public void onLogoutFail() {
                events.add("logoutFail");
            }
        }, new PurchaseCallback() {
            // paid is written before the event is added, so a test that sees "purchaseSuccess ..."
            // in events also sees the matching purchase.
            public void onSuccess(String orderId, Purchase purchase) {
                paid = purchase;
                events.add("purchaseSuccess " + orderId);
            }

            public void onFail(String msg) {
                events.add("purchaseFail " + msg);
            }

            public void onCancel(String msg) {
                events.add("purchaseCancel " + msg);
            }
        }, new InitCallback() {
            public void initSuccess() {
                events.add("initSuccess");
            }

            public void initFail() {
                events.add("initFail");
            }
        }, new BindCallback() {
            public void bindSuccess(int bindInt) {
                events.add("bindSuccess " + bindInt);
            }

            public void bindFailed(int bindInt) {
                events.add("bindFailed " + bindInt);
            }

            public void isBinded(int bindInt) {
                events.add("isBinded " + bindInt);
            }

            public void notBinded(int bindInt) {
                events.add("notBinded " + bindInt);
            }

            public void queryFailed(int bindInt) {
                events.add("queryFailed " + bindInt);
            }
        }, new RegistRealNameCallback() {
            public void registRealNameSuccChild() {
                events.add("realName child");
            }

            public void registRealNameSuccMinor8To15() {
                events.add("realName 8-15");
            }

            public void registRealNameSuccMinor16To17() {
                events.add("realName 16-17");
            }

            public void registRealNameSuccAudlt() {
                events.add("realName adult");
            }

            public void registRealNameFailed() {
                events.add("realName failed");
            }

            public void realnameCallback() {
                events.add("realnameCallback");
            }
        });
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test failed, so the server is stopped after every test.
        ServerStub.stop();
    }

    /** Runs the main looper, as the device would, until the condition holds (at most 10 s). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s from the first call. Because the assert comes after the condition
        // check, the condition is always tried at least once, and on timeout the message dumps
        // events to show how far the flow got.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task now due on the main looper, such as results that worker
            // threads post back; without it, posted UI work and callbacks would never run in the
            // test.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out; events: " + events, System.currentTimeMillis() < end);
            // The short sleep gives worker threads, such as HTTP calls to ServerStub, time to
            // progress before the next idle and check.
            Thread.sleep(10);
        }
    }

    protected void waitForEvent(final String event) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the server has a request with this action other than the one given; returns it. */
    protected Map<String, String> waitForRequest(final String action, final Map<String, String> before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares by reference: a request recorded as a different map object than before
                // ends the wait, and with before null any request does. Example:
                // aPickedPhotoIsUploadedAsTheAvatar passes the first user.info map, so only a
                // later user.info returns.
                return ServerStub.lastRequest(action) != null && ServerStub.lastRequest(action) != before;
            }
        });
        return ServerStub.lastRequest(action);
    }

    /** Waits until the view shows on activity, and returns it. */
    protected View shown(final Activity activity, final String idName) throws Exception {
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window, so a view that is inflated but hidden does not count.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = view(activity, idName);
                return v != null && v.isShown();
            }
        });
        return view(activity, idName);
    }

    protected void waitForText(final Activity activity, final String id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    /**
     * Builds and shows the next SDK screen that was started, as the system would; system screens
     * (the permission request) are passed over.
     */
    protected Activity startNextActivity() throws Exception {
        // A one-element array lets the anonymous Callable hand the intent out, since the locals it
        // captures must be final.
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each poll looks at a
                // new one. Intents with no component, such as implicit ones for system screens,
                // are consumed and skipped.
                intent[0] = shadowOf(app).getNextStartedActivity();
                return intent[0] != null && intent[0].getComponent() != null;
            }
        });
        // The class comes from the intent's own component, so whatever screen was really started
        // gets built; asSubclass throws ClassCastException if it is not an Activity. setup() takes
        // it through create, start and resume, and the intent becomes its getIntent().
        Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Starts the SDK as the game does and agrees to the user protocol; ends at initSuccess. */
    protected void initSdk() throws Exception {
        // initPlatform opens the protocol screen, which agreeProtocol must build and agree to
        // before initSuccess can arrive.
        Platform.getInstance().initPlatform(game, "1001");
        agreeProtocol();
        waitForEvent("initSuccess");
    }

    /** Agrees on the protocol screen that the SDK's start opened, as its page does. */
    protected void agreeProtocol() throws Exception {
        Activity protocol = startNextActivity();
        // The protocol page's WebView exposes an object under the JavaScript name gmbridge. The
        // test fetches that object from the WebView shadow and calls its agree method by
        // reflection, as the page's script would.
        Object bridge = shadowOf((WebView) view(protocol, "wv_user_center_login_entrance_protocol")).getJavascriptInterface("gmbridge");
        bridge.getClass().getMethod("agree").invoke(bridge);
    }

    /** Registers a new account on the login screen that opened next, and returns that screen. */
    protected Activity register(String account, String password) throws Exception {
        Activity login = startNextActivity();
        ((EditText) view(login, "et_register_account_gm")).setText(account);
        ((EditText) view(login, "et_register_password_gm")).setText(password);
        // The click only starts registration; callers wait for its outcome themselves, as
        // registerAndLogin does for loginSuccess.
        view(login, "tv_register_register_gm").performClick();
        return login;
    }

    /** Opens the login screen through Platform.login() and returns it once it shows. */
    protected Activity openLogin() throws Exception {
        Platform.getInstance().login();
        return startNextActivity();
    }

    /**
     * Starts the SDK, registers a new account on the login screen and waits for the game's
     * loginSuccess; returns the login screen.
     */
    protected Activity registerAndLogin(String account, String password) throws Exception {
        initSdk();
        // login() must come before register, so that the login screen is the next started activity
        // that register builds.
        Platform.getInstance().login();
        Activity login = register(account, password);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Matched by prefix because the event carries the new account's uid, which the
                // test does not know in advance.
                for (String event : events) {
                    if (event.startsWith("loginSuccess")) {
                        return true;
                    }
                }
                return false;
            }
        });
        return login;
    }

    protected View view(Activity activity, String idName) {
        // Idles the main looper first, so pending layout and fragment work has run before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id(activity, idName));
    }

    protected String text(Activity activity, String idName) {
        // Casts to TextView, so idName must name a TextView or a subclass such as EditText; a view
        // that is not found throws NullPointerException here.
        return ((TextView) view(activity, idName)).getText().toString();
    }

    protected int id(Context context, String idName) {
        // Resolves the id by name at run time in the context's package, so tests can name SDK
        // views without the SDK's R class.
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}
