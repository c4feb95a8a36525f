package com.game.example;

import android.app.Activity;
import android.os.Bundle;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.BindCallback;
import com.game.sdk.reconstract.listeners.InitCallback;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.listeners.RegistRealNameCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;

/**
 * The example game's only screen: sets the SDK's callbacks, starts the SDK and prints every
 * callback it receives.
 */
public class ExampleGameActivity extends Activity {

    public static final String GAME_ID = "1001";

    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Platform.getInstance().setCallbacks(new LoginCallback() {
            public void loginSuccess(User user) {
                print("loginSuccess uid=" + user.getUid() + " token=" + user.getToken());
            }

            public void loginFail(String msg) {
                print("loginFail " + msg);
            }

            public void loginCancel(String msg) {
                print("loginCancel " + msg);
            }
        }, new LogoutCallback() {
            public void onLogoutSuccess() {
                print("onLogoutSuccess");
            }

            public void onLogoutFail() {
                print("onLogoutFail");
            }
        }, new PurchaseCallback() {
            public void onSuccess(String orderId, Purchase purchase) {
                print("purchase onSuccess " + orderId);
            }

            public void onFail(String msg) {
                print("purchase onFail " + msg);
            }

            public void onCancel(String msg) {
                print("purchase onCancel " + msg);
            }
        }, new InitCallback() {
            public void initSuccess() {
                print("initSuccess");
            }

            public void initFail() {
                print("initFail");
            }
        }, new BindCallback() {
            public void bindSuccess(int bindInt) {
                print("bindSuccess " + bindInt);
            }

            public void bindFailed(int bindInt) {
                print("bindFailed " + bindInt);
            }

            public void isBinded(int bindInt) {
                print("isBinded " + bindInt);
            }

            public void notBinded(int bindInt) {
                print("notBinded " + bindInt);
            }

            public void queryFailed(int bindInt) {
                print("queryFailed " + bindInt);
            }
        }, new RegistRealNameCallback() {
            public void registRealNameSuccChild() {
                print("realName child");
            }

            public void registRealNameSuccMinor8To15() {
                print("realName 8-15");
            }

            public void registRealNameSuccMinor16To17() {
                print("realName 16-17");
            }

            public void registRealNameSuccAudlt() {
                print("realName adult");
            }

            public void registRealNameFailed() {
                print("realName failed");
            }

            public void realnameCallback() {
                print("realnameCallback");
            }
        });
        Platform.getInstance().initPlatform(this, GAME_ID);
    }
}
