package com.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.game.sdk.Platform;
import com.game.sdk.stub.ServerStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the example game on Robolectric's Android with the server stand-in on loopback, and plays
 * the part of the player: agrees to the protocol, registers and logs in, reports a role and logs
 * out. The game prints each SDK callback; this prints each player step. Not a test.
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
        Robolectric.buildActivity(ExampleGameActivity.class).setup();

        Activity protocol = nextScreen();
        System.out.println("[player] agrees to the user protocol on " + protocol.getClass().getSimpleName());
        Object bridge = shadowOf((WebView) view(protocol, "wv_user_center_login_entrance_protocol")).getJavascriptInterface("gmbridge");
        bridge.getClass().getMethod("agree").invoke(bridge);
        run();

        Platform.getInstance().login();
        Activity login = nextScreen();
        System.out.println("[player] registers demo01 on " + login.getClass().getSimpleName());
        ((EditText) view(login, "et_register_account_gm")).setText("demo01");
        ((EditText) view(login, "et_register_password_gm")).setText("demo1234");
        view(login, "tv_register_register_gm").performClick();
        run();

        System.out.println("[game] reports role Hero at level 12 on server 1");
        Platform.getInstance().creatRole();
        Platform.getInstance().updateRole("12", "Hero", "1", "r100");
        run();
        System.out.println("[server] update_role got " + ServerStub.lastRequest("game.update_role"));

        System.out.println("[game] logs out");
        Platform.getInstance().logout();
        run();
        ServerStub.stop();
    }

    /** Lets the SDK work: runs the main looper for two seconds while the server answers. */
    private static void run() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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

    private static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
