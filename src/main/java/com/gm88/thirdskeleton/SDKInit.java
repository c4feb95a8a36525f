/*
 * Sets up the platform SDK for the adapter and turns platform events into numeric callbacks for
 * the game. init moves to the UI thread of the Activity stored in SDKCentral. There it registers
 * login, logout, purchase, init, binding and real-name listeners on Platform, then starts the
 * platform with the configured app id. Each listener reports through SDKCentral.makeCallBack, and
 * the init listener also records success in SDKCentral. The remaining helpers forward application
 * and base-context setup to GMSDK, set the platform debug flag from the configured appMode, and
 * load extra modules by reflection.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.BindCallback;
import com.game.sdk.reconstract.listeners.InitCallback;
import com.game.sdk.reconstract.listeners.LoginCallback;
import com.game.sdk.reconstract.listeners.LogoutCallback;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.listeners.RegistRealNameCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmutils.SDKLog;

import java.lang.reflect.Method;
import java.util.List;

public class SDKInit {

    private static final String TAG = SDKInit.class.toString();

    /**
     * Called from SDKCentral.init after the listener and Activity are stored. Without an Activity
     * it logs and returns, so no init result is ever reported.
     */
    protected static void init(){
        SDKLog.d(TAG,"start init");
        final Activity activity = SDKCentral.getActivity();
        if (activity == null) {
            SDKLog.e(TAG, "init failed, context is null !!!");
            return;
        }
        // Registration and platform start run on the UI thread; setCallbacks comes first so the
        // listeners are in place before initPlatform reports a result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*游戏中是否自动显示登录界面。true为自动显示，false为不自动显示*/
                Platform.getInstance().setShouldShowLoginViewAuto(true);
                Platform.getInstance().setCallbacks(
                        new LoginCallback() {
                            @Override
                            public void loginSuccess(User user) {
                                SDKLog.d(TAG,"login succ...");
                                // Reuses the stored user info or creates one, copies nickname,
                                // token and uid, then saves it. No success code is sent here; the
                                // outcome is left to SDKUser.loginVerify.
                                SDKUserInfo userInfo = SDKUser.getInstance().getUserInfo();
                                if (userInfo == null) {
                                    userInfo = new SDKUserInfo();
                                }
                                userInfo.setGmUserName(user.getNickName());
                                userInfo.setGmUserToken(user.getToken());
                                userInfo.setGmUserUid(user.getUid());
                                SDKUser.getInstance().setUserInfo(userInfo);
                                SDKUser.getInstance().loginVerify();
                            }

                            @Override
                            public void loginFail(String msg) {
                                SDKLog.d(TAG,"login failed...:" + msg);
                                // Failure and cancel report 201 and 202, each with the platform
                                // message appended.
                                SDKCentral.makeCallBack(201, "登陆验证失败:" + msg);
                            }

                            @Override
                            public void loginCancel(String msg) {
                                SDKLog.d(TAG, "loginCancel...:" + msg);
                                SDKCentral.makeCallBack(202, "登陆验证取消:" + msg);
                            }
                        },
                        new LogoutCallback() {
                            /*退出登录成功*/
                            @Override
                            public void onLogoutSuccess() {
                                // Clears the login flag before telling the game with 300, so
                                // getUserId returns an empty string from then on.
                                SDKUser.getInstance().setmIsLogin(false);
                                SDKCentral.makeCallBack(300, "User logout Succ...");
                            }

                            /*退出登录失败*/
                            @Override
                            public void onLogoutFail() {
                                SDKCentral.makeCallBack(301, "User logout Failed...");
                            }
                        },
                        //支付回调接口：支付成功，支付失败，支付取消
                        new PurchaseCallback() {

                            // SDK内支付成功
                            @Override
                            public void onSuccess(String orderId, Purchase purchase) {
                                //orderId：SDK内订单号
                                SDKCentral.makeCallBack(400, "");
                            }

                            //支付失败
                            @Override
                            public void onFail(String msg) {
                                // Pay failure and cancel use 401 and 402 with the message. Success
                                // uses 400 with an empty payload, leaving out the order id and
                                // purchase.
                                SDKCentral.makeCallBack(401, "pay failed:" + msg);
                            }

                            //支付取消
                            @Override
                            public void onCancel(String msg) {
                                SDKCentral.makeCallBack(402, "pay cancel:" + msg);
                            }
                        },

                        //初始化回调接口：初始化成功，初始化失败
                        new InitCallback() {
                            @Override
                            public void initSuccess() {
                                //初始化成功
                                SDKCentral.getInstance().setInitSucc(true);
                                // initSucc is set before the game hears 100, so a listener that
                                // checks isInitSucc during the callback sees true.
                                SDKCentral.makeCallBack(100, "INIT_SUCCESS");

                            }

                            @Override
                            public void initFail() {
                                //初始化失败
                                SDKCentral.getInstance().setInitSucc(false);
                                // Likewise set to false before 101 is sent.
                                SDKCentral.makeCallBack(101, "INIT_FALIED");

                            }
                        },
                        new BindCallback() {
                            //绑定成功
                            @Override
                            public void bindSuccess(int bindInt) {
                                // bindInt  1：绑定手机号  2：绑定身份证号
                                if (bindInt == 1) {
                                    // Phone results use codes 1001 to 1005 and identity-card
                                    // results 1101 to 1105. The last digit gives the outcome: 1
                                    // bound, 2 bind failed, 3 already bound, 4 not bound, 5 query
                                    // failed. Any bindInt other than 1 or 2 sends nothing.
                                    SDKCentral.makeCallBack(1001, "ACTION_BINDPHONE_SUCCESS");

                                } else if (bindInt == 2) {
                                    SDKCentral.makeCallBack(1101, "ACTION_BINDID_SUCCESS");

                                }
                            }

                            //绑定失败
                            @Override
                            public void bindFailed(int bindInt) {
                                // bindInt  1：绑定手机号  2：绑定身份证号
                                if (bindInt == 1) {
                                    SDKCentral.makeCallBack(1002, "ACTION_BINDPHONE_FAILED");

                                } else if (bindInt == 2) {
                                    SDKCentral.makeCallBack(1102, "ACTION_BINDID_FAILED");

                                }
                            }

                            //已经绑定
                            @Override
                            public void isBinded(int bindInt) {
                                // bindInt  1：绑定手机号  2：绑定身份证号
                                if (bindInt == 1) {
                                    SDKCentral.makeCallBack(1003, "ACTION_QUERYPHONE_ISBIND");

                                } else if (bindInt == 2) {
                                    SDKCentral.makeCallBack(1103, "ACTION_QUERYID_ISBIND");

                                }
                            }

                            //没有绑定
                            @Override
                            public void notBinded(int bindInt) {
                                // bindInt  1：绑定手机号  2：绑定身份证号
                                if (bindInt == 1) {
                                    SDKCentral.makeCallBack(1004, "ACTION_QUERYPHONE_NOTBIND");

                                } else if (bindInt == 2) {
                                    SDKCentral.makeCallBack(1104, "ACTION_QUERYID_NOTBIND");

                                }
                            }

                            //查询失败
                            @Override
                            public void queryFailed(int bindInt) {
                                // bindInt  1：绑定手机号  2：绑定身份证号
                                if (bindInt == 1) {
                                    SDKCentral.makeCallBack(1005, "ACTION_QUERYBINDPHONE_FAILED");

                                } else if (bindInt == 2) {
                                    SDKCentral.makeCallBack(1105, "ACTION_QUERYBINDID_FAILED");

                                }
                            }
                        },
                        // 实名认证结果统一以 609 回调，obj 为认证结果代码
                        new RegistRealNameCallback() {

                            @Override
                            public void registRealNameSuccChild() {
                                // All real-name results share code 609 and carry the result in obj
                                // as an Integer. Values 601 to 604 stand for the age bands named
                                // by these methods, and 600 for failure.
                                SDKCentral.makeCallBack(609, 601);
                            }

                            @Override
                            public void registRealNameSuccMinor8To15() {
                                SDKCentral.makeCallBack(609, 602);
                            }

                            @Override
                            public void registRealNameSuccMinor16To17() {
                                SDKCentral.makeCallBack(609, 603);
                            }

                            @Override
                            public void registRealNameSuccAudlt() {
                                SDKCentral.makeCallBack(609, 604);
                            }

                            @Override
                            public void registRealNameFailed() {
                                // 实名认证失败
                                SDKCentral.makeCallBack(609, 600);
                            }

                            // Has an empty body, so this event never reaches the game.
                            @Override
                            public void realnameCallback() {
                            }
                        });

                // Started last, after every listener is registered, with the app id read from
                // SDKConfigManager for the captured Activity.
                Platform.getInstance().initPlatform(activity, SDKConfigManager.getInstance(activity).getAppId());
            }
        });

    }
    /**
     * Any appMode other than exactly release, including a different letter case, turns debug on.
     * appMode must not be null because equals is called on it.
     */
    public static void getDebug(Context context){
        SDKLog.e(TAG,"start  getDebug");
        String appMode = SDKConfigManager.getInstance(context).getValue("gameinfo","appMode");
        if (appMode.equals("release")) {
            Config.setIsDebug(false);
        }else{
            Config.setIsDebug(true);
        }
    }

    protected static void initApplication(Application context) {
        // Forwards straight to GMSDK; SDKCentral.initApplication is the caller.
        GMSDK.initApp(context);
    }

    protected static void initApp(Context context){
    }

    protected static void attachBaseContext(Context base) {
        // Forwards straight to GMSDK; SDKCentral.attachBaseContext is the caller.
        GMSDK.attachBaseContext(base);
    }


    /**
     * Reads a list of class names from configuration and calls each class's init(Context) by
     * reflection; a null list does nothing.
     */
    private static void initMiliModels(Context context) {
        List<String> list = SDKConfigManager.getInstance(context).readMiliModels();
        if (list == null) {
            return;
        }
        for (String className : list) {

            try {
                Class module = Class.forName(className);
                Method init = module.getDeclaredMethod("init",Context.class);
                // Each class is tried on its own: a failure is logged and the loop moves on to the
                // next name. The Class object is passed as receiver, which invoke ignores only
                // when init is static.
                init.invoke(module,context);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，model name:" + className, e);
            }
        }
    }
}
