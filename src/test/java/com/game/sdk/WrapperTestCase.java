package com.game.sdk;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKUtil;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The base for the GM wrapper and union plugin tests: clears SDKUtil's cached modules (SdkTestCase
 * renews the modules themselves), and records each code the game's GmListener gets in events as
 * "gm <code>", with its object in {@link #gmData}.
 */
public abstract class WrapperTestCase extends SdkTestCase {

    protected final Map<Integer, Object> gmData = new ConcurrentHashMap<>();

    protected final GmListener gameListener = new GmListener() {
        public void onCallBack(Message msg) {
            if (msg.obj != null) {
                gmData.put(msg.what, msg.obj);
            }
            events.add("gm " + msg.what);
        }
    };

    @Before
    public void clearModules() throws Exception {
        for (String name : new String[]{"mISDKCentral", "mISDKUser", "mISDKPay"}) {
            Field field = SDKUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Agrees on the protocol screen that the SDK's start opened. */
    protected void agreeProtocol() throws Exception {
        Activity protocol = startNextActivity();
        Object bridge = shadowOf((WebView) view(protocol, "wv_user_center_login_entrance_protocol")).getJavascriptInterface("gmbridge");
        bridge.getClass().getMethod("agree").invoke(bridge);
    }

    /** Registers a new account on the login screen that opened next. */
    protected void register(String account, String password) throws Exception {
        Activity login = startNextActivity();
        ((EditText) view(login, "et_register_account_gm")).setText(account);
        ((EditText) view(login, "et_register_password_gm")).setText(password);
        view(login, "tv_register_register_gm").performClick();
    }
}
