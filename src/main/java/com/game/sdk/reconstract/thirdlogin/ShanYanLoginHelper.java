/*
 * Wraps the one-key phone login SDK. initShanyan starts it and pre-fetches phone info, setting the
 * isInit flag that UserPresenter checks before choosing one-key login. openAuth rebuilds the
 * custom authorization dialog through initUIConfig, then opens it. Its status callback handles the
 * dialog opening, and its login callback passes the returned token to
 * LoginPresenter.loginByShanyan. A consent checkbox in the custom view is copied into the SDK's
 * checkbox value and into SharedPreferences. The listener this class stores in ProtocalHelper
 * ticks that checkbox when agreement is reported.
 */
package com.game.sdk.reconstract.thirdlogin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.banner.XBannerUtils;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;

import org.json.JSONObject;

public class ShanYanLoginHelper {

    private static final String TAG = "ShanYanLoginHelper";
    private static ShanYanLoginHelper mInstance;
    /**
     * 判断一键登录是否初始化成功
     */
    private boolean isInit = false;

    /**
     * Lazily creates and returns one shared helper, so the isInit flag and the cbAgree reference
     * are shared by every caller.
     */
    public static ShanYanLoginHelper getInstance() {
        if (mInstance == null) {
            synchronized (ShanYanLoginHelper.class) {
                if (mInstance == null) {
                    mInstance = new ShanYanLoginHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Pre-fetch is chained inside the init callback so it always runs after init reports; the init
     * code itself is only logged and does not decide isInit.
     */
    public void initShanyan(final Application application) {

        /**初始化sdk*/
        OneKeyLoginManager.getInstance().setDebug(false);
        String appid;
        appid = "YOUR_SHANYAN_APP_ID";
        OneKeyLoginManager.getInstance().init(application, appid, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.i(TAG, "initShanyan " + code + " " + result);

                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        Log.i(TAG, "getPhoneInfoStatus " + code + " " + result);
                        //预取号返回1022时视为初始化成功
                        if (code == 1022) {
                            isInit = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * 调用授权页
     *
     **/
    public void openAuth() {

        // The UI config is rebuilt on every call before the page opens, giving a freshly inflated
        // custom view, a new cbAgree and a replaced ProtocalHelper listener each time.
        initUIConfig(GMSDK.getApplication());

        /**预取号成功后，调起授权页*/
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                try {
                    Log.i(TAG, "openAuth code:" + code);
                    // Codes 1000 and 1031 both track the view; only 1031 also starts a background
                    // thread that sets the SDK checkbox value to true after one second. Every
                    // other code falls back to the account form and shows a toast.
                    if (code != 1000) {
                        if (code == 1031) {
                            Thinking.track("login_new_view");
                            //延时勾选
                            setDefaultCheck();
                            new Thread() {
                                public void run() {
                                    super.run();
                                    try {
                                        // If the thread is interrupted during the sleep, the
                                        // checkbox value is not set.
                                        Thread.sleep(1000);
                                        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        } else {
                            UserPresenter.showLoginActivityAccount(Platform.getInstance().getContext());
                            Toast.makeText(GMSDK.getApplication(), "一键登录异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Thinking.track("login_new_view");

                        setDefaultCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                try {
                    // On 1000 the result is parsed as JSON; optString yields an empty string when
                    // "token" is absent, and that value is still passed to loginByShanyan.
                    if (code == 1000) {
                        Log.i(TAG, "getOneKeyLoginStatus " + code);

                        JSONObject resultJson = new JSONObject(result);
                        String token = resultJson.optString("token");

                        LoginPresenter loginPresenter = new LoginPresenter(null);
                        loginPresenter.loginByShanyan(token);

                    } else if (code == 1011) {
                        if (CallbackManager.getLoginCallback() != null) {
                            CallbackManager.getLoginCallback().loginCancel("登录取消~");
                        }
                    } else {
                        // Any other result just hides the SDK loading indicator and leaves the
                        // page open.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Points at the checkbox of the most recently inflated custom view; it is null until
     * initUIConfig first runs and is replaced on each openAuth.
     */
    private CheckBox cbAgree;

    private void setDefaultCheck() {
    }

    private void initUIConfig(final Application application) {

        LayoutInflater inflater = LayoutInflater.from(application);
        // 自定义布局文件
        RelativeLayout customView = (RelativeLayout)
                inflater.inflate(Config.getLayoutByName("view_onekey_other_login"), null);
        int uiMode = application.getResources().getConfiguration().uiMode;
        Log.i(TAG, "initUIConfig uimode:" + uiMode);
        //微信登录
        LinearLayout llWechatLogin = (LinearLayout) customView.findViewById(Config.getIdByName("view_onekey_ll_wechat"));
        // The WeChat entry is hidden when no WeChat app id is configured, but its click listener
        // below is still attached.
        if (!ConfigManager.getInstance().isHasWeixinAppID()) {
            llWechatLogin.setVisibility(View.GONE);
        }
        //联系客服
        ImageView ivKf = (ImageView) customView.findViewById(Config.getIdByName("view_onekey_iv_kf"));
        ivKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thinking.trackWithSource("open_cs", "login_new");
                Platform.getInstance().openCustomer(Platform.getInstance().getContext());

            }
        });
        //其它账号登录
        TextView tvOtherLogin = (TextView) customView.findViewById(Config.getIdByName("view_onekey_tv_other"));
        // Setting the switch flag makes a later showLoginActivity skip token auto-login.
        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                ConfigManager.getInstance().setSwitchFromUsercenter(true);
                UserPresenter.showLoginActivityAccount(Platform.getInstance().getContext());
            }
        });
        //渲染协议点击事件
        TextView tvProtocol = (TextView) customView.findViewById(Config.getIdByName("view_onekey_tv_protocol"));
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Thinking.trackWithSource("explain_view", "login_new");

                Platform.getInstance().getContext().startActivity(new Intent(Platform.getInstance().getContext(), ProtocolActivity.class));
            }
        });

        TextView tvOtherProtocol = (TextView) customView.findViewById(Config.getIdByName("view_onekey_tv_other_protocol"));
        String operrator = OneKeyLoginManager.getInstance().getOperatorType(Platform.getInstance().getContext());
        String url = "";
        // Three operator codes each set a protocol label and URL; any other code keeps the
        // layout's label and leaves the URL empty.
        switch (operrator) {
            case "CMCC":
                tvOtherProtocol.setText("中国移动服务协议");
                url = "http://wap.cmpassport.com/resources/html/contract.html";
                break;
            case "CUCC":
                tvOtherProtocol.setText("中国联通服务协议");
                url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
                break;
            case "CTCC":
                tvOtherProtocol.setText("中国电信服务协议");
                url = "https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey=";
                break;
            default:
                break;
        }
        // Copied into a local so the click listener captures the value chosen by the switch.
        String finalUrl = url;

        tvOtherProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Platform.getInstance().getContext(), ProtocolActivity.class);
                intent.putExtra("url", finalUrl);
                Platform.getInstance().getContext().startActivity(intent);
            }
        });
        boolean check = SharedPreferencesUtil.getBoolean("shanyan_protocol_check", false);
        Log.i(TAG, "get check:" + check);
        cbAgree = (CheckBox) customView.findViewById(Config.getIdByName("view_onekey_cb_agree"));
        TextView tvProtocolHint = (TextView)customView.findViewById(Config.getIdByName("view_onekey_tv_hint_protocol"));
        // Tapping the hint text ticks the box, which through the change listener also updates the
        // SDK and preferences.
        tvProtocolHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAgree.setChecked(true);
            }
        });
        // Every change is copied into the SDK checkbox value and the "shanyan_protocol_check"
        // preference, so both follow the visible box.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneKeyLoginManager.getInstance().setCheckBoxValue(isChecked);
                SharedPreferencesUtil.saveBoolean("shanyan_protocol_check", isChecked);
                Log.i(TAG, "save check:" + isChecked);
            }
        });
        // The listener is already attached, so if the box starts checked this reset also writes
        // false to the SDK and preferences.
        cbAgree.setChecked(false);

        // Requires WeChat to be installed, then starts WeChat login only when the consent box is
        // ticked; otherwise the protocol page opens instead.
        llWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!WechatLoginHelper.isAppInstalled(application)) {
                    Toast.makeText(application, "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ShanYanLoginHelper.this.cbAgree.isChecked()) {
                    WechatLoginHelper.getInstance().login();

                    Thinking.track("login_click_wexin_login");

                } else {
                    Platform.getInstance().getContext().startActivity(new Intent(Platform.getInstance().getContext(), ProtocolActivity.class));
                }


            }
        });


        // Overwrites any listener stored earlier; onAgree ticks the current cbAgree, which the
        // change listener then passes on to the SDK and preferences.
        ProtocalHelper.getInstance().setProtocolListener(new ProtocalHelper.ProtocolListener() {
            @Override
            public void onDisagree() {

            }

            @Override
            public void onAgree() {
                ShanYanLoginHelper.this.cbAgree.setChecked(true);
            }
        });

        // The SDK checkbox starts unticked each time the dialog is built, whatever the stored
        // preference says.
        OneKeyLoginManager.getInstance().setCheckBoxValue(false);
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String message) {

                Log.i(TAG, "ActionListner :" + type + "/" + code + "/" + message);
                // For type 3 with code 0, the view is tracked and the protocol page opened, and
                // the SDK value is set back to true if the visible box is ticked. Type 3 with code
                // 1 is only tracked.
                if (type == 3 && code == 0) {
                    Thinking.trackWithSource("explain_view", "login_new");
                    Platform.getInstance().getContext().startActivity(new Intent(Platform.getInstance().getContext(), ProtocolActivity.class));

                    if (ShanYanLoginHelper.this.cbAgree != null && ShanYanLoginHelper.this.cbAgree.isChecked()) {
                        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                    }
                }
                if (type == 3 && code == 1) {
                    Thinking.track("login_click_ownphone_login");
                }
            }
        });


        /**自定义授权页面样式
         *
         * */
        RelativeLayout.LayoutParams thirdLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the custom view at the bottom centre with a 30dp bottom margin.
        thirdLayoutParams.setMargins(0, 0, 0, XBannerUtils.dp2px(application, 30));
        thirdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thirdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customView.setLayoutParams(thirdLayoutParams);

        Drawable bg = null;
        Drawable buttonBg = null;
        // Both drawables are loaded only on API 21 and above; on older versions null is passed for
        // the background and the button image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bg = application.getDrawable(Config.getDrawableByName("bg_login_new_gm"));
            buttonBg = application.getDrawable(Config.getDrawableByName("bg_user_center_function_bar_orange_coners_guaimao"));
        }
        // Builds the authorization page as a dialog with a hidden logo, slogan and nav bar, an
        // initially unticked privacy state, and the custom view added on top.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                //设置授权页导航栏是否隐藏
                .setAuthNavHidden(true)
                //设置授权页号码栏字体大小
                .setNumberSize(30)
                //设置授权页号码栏字体颜色
                .setNumberColor(Color.parseColor("#5F5F5F"))
                //设置授权页Logo图片隐藏
                .setLogoHidden(true)
                //设置授权页号码栏y偏移量(单位dp)
                .setNumFieldOffsetY(70)
                //设置授权页登录按钮相对底部y偏移量(单位dp)
                .setLogBtnOffsetBottomY(160)
                //修改登录按钮背景图片
                .setLogBtnImgPath(buttonBg)
                //设置应用logo高
                .setLogoHeight(5)
                //设置授权页logo相对底部y偏移量(单位dp)
                .setLogoOffsetBottomY(0)
                //设置授权页品牌标语隐藏
                .setSloganHidden(true)
                //自定义授权页为dialog
                .setDialogTheme(true, 330, 360, 0, 0, false)
                //设置隐私协议文字
                .setPrivacyText("", "和", "、", "、", "")
                //设置授权页背景图片
                .setAuthBGImgPath(bg)
                //隐私页协议勾选状态
                .setPrivacyState(false)
                //授权页弹窗调起时弹窗以外区域背景颜色深浅(0.1f~1.0f越接近1则越不透明)
                .setDialogDimAmount(0.3f)
                //添加自定义授权页控件
                .addCustomView(customView, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                    }
                })
                .build();

        // Applies the config to the SDK; openAuth calls this before openLoginAuth so the page uses
        // it.
        OneKeyLoginManager.getInstance()
                .setAuthThemeConfig(uiConfig, null);

    }

    /**
     * Read by UserPresenter.showLoginActivity to choose between the one-key dialog and the account
     * form.
     */
    public boolean isInit() {
        return isInit;
    }
}
