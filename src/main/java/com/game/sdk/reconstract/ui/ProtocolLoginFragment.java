/*
 * Shows the user agreement page in a WebView and passes the page's agree, disagree and close
 * actions on to the ProtocalHelper listener. Callers set otherUrl, isInitOpen and isLoginPage
 * through the setters before the view is created. initWebView picks the page URL, appends
 * "&back=0", and exposes gmservice to the page as "gmbridge". Every bridge action that leaves the
 * screen either pops the back stack (login page) or finishes the activity. The protocol_status
 * value from the ad config, together with isInitOpen, decides whether a tap outside counts as
 * agreement and whether close is ignored.
 */
package com.game.sdk.reconstract.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.thirdlogin.ProtocalHelper;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.views.CircleWebview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:登录页面-用户协议
 */
public class ProtocolLoginFragment extends UserBaseFragment{

    private static final String TAG = ProtocolLoginFragment.class.getName();
    /**
     * Set once in initWebView; until then it is empty and isProtocolOrigin rejects every URL.
     */
    private String curUrl = "";
    /**
     * Volatile because they are written on the UI thread by onPageStarted and
     * doUpdateVisitedHistory and read on the JavaScript bridge thread in getUserInfo.
     */
    private volatile String pageUrl = "";
    private volatile String shownUrl = "";
    private CircleWebview protocol_WV; // 登录界面用户协议
    /**
     * Decides how the bridge methods leave: true pops this fragment off the back stack, false
     * finishes the host activity.
     */
    private boolean isLoginPage = false;
    private RelativeLayout rlWhole;
    private ImageView ivBack;
    //DEBUG的url
    private final String PROTOCOL_DEBUG_URL = "https://demo.sdk-portal.example/index.php?act=explain&game_id="+ Config.getGameId();
    private final String PROTOCOL_WSY_RELEASE_URL = "https://m.sdk-portal.example/index.php?act=explain&game_id="+Config.getGameId();

    /**
     * Empty means one of the default URLs is loaded; a non-empty value is loaded as is and also
     * makes the back icon visible.
     */
    private String otherUrl ="";

    /**
     * Only matters together with protocol_status; when false, neither the tap-outside agreement
     * nor the ignored close applies.
     */
    private boolean isInitOpen;

    /**
     * Fetched at the end of initWebView, so it is null before onViewCreated has run.
     */
    private ProtocalHelper.ProtocolListener protocolListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("gm_fragment_login_entrance_protocol"), null, false);

        protocol_WV = (CircleWebview) view.findViewById(getIdByName("wv_user_center_login_entrance_protocol"));
        rlWhole = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_activity_detail_whole"));
        ivBack = (ImageView) view.findViewById(getIdByName("gm_fragment_login_entrance_protocol_iv_back"));
        // Steps back through the WebView's own history first and finishes the host activity only
        // when there is no page to go back to.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(protocol_WV.canGoBack()){
                    protocol_WV.goBack();
                }else {
                    getActivity().finish();
                }
            }
        });
        // Read here, so setOtherUrl must be called before the view is created for the back icon to
        // appear.
        if(!TextUtils.isEmpty(otherUrl)){
            ivBack.setVisibility(View.VISIBLE);
        }

        // With protocol_status 1 on the first open, a tap anywhere on the root layout counts as
        // agreeing and closes the screen.
        if(isNeedCheckOtherClick()){
            rlWhole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolListener.onAgree();
                    finishActivity();
                }
            });
        }

        protocol_WV.setBackgroundResource(getDrawableByName("bg_user_center_white_solid_guaimao"));
        protocol_WV.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        return view;
    }

    /**
     * True only when protocol_status is 1 and the screen was opened at init; for example status 1
     * with isInitOpen false gives false.
     */
    private boolean isNeedCheckOtherClick(){
        return ConfigManager.getInstance().getAdInfoEntity().getProtocol_status() == 1 && isInitOpen;
    }

    /**
     * True only when protocol_status is 0 and the screen was opened at init; close() then does
     * nothing.
     */
    private boolean isStandardProtocol(){
        return ConfigManager.getInstance().getAdInfoEntity().getProtocol_status() == 0 && isInitOpen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists because initWebView configures protocol_WV, which
        // onCreateView looks up.
        initEvents();
        initWebView();
    }

    private void initEvents(){

    }

    private void initWebView(){
        protocol_WV.getSettings().setJavaScriptEnabled(true); // 支持JavaScript.
        protocol_WV.getSettings().setDomStorageEnabled(true); // 使用localStorage
        protocol_WV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        protocol_WV.getSettings().setLoadWithOverviewMode(true); // 缩放到全屏
        // The page reaches the gmservice methods through this object, for example as
        // window.gmbridge.agree().
        protocol_WV.addJavascriptInterface(new gmservice(),"gmbridge");
        String userAgent = protocol_WV.getSettings().getUserAgentString();
        // Appends "/gmsdk-v" and the SDK version to the default user agent so the page can tell it
        // is running inside the SDK.
        userAgent += "/gmsdk-v"+Config.getSDKVersion();
        protocol_WV.getSettings().setUserAgentString(userAgent);
        // 设置WebView在当前的webView中显示，而不再去调用手机自身的浏览器
        protocol_WV.setWebViewClient(new WebViewClient(){

            // Loads every navigation in this same WebView; returning true tells the WebView that
            // the load has already been handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Records the page now shown, which may still be the one before pageUrl.
                shownUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        protocol_WV.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // A custom URL takes priority; otherwise the debug flag chooses between the two built-in
        // URLs.
        if(TextUtils.isEmpty(otherUrl)){
            if(Config.isDebug()){
                curUrl = PROTOCOL_DEBUG_URL;
            }else {
                // 没有特殊处理 走默认
                curUrl = PROTOCOL_WSY_RELEASE_URL;
            }
        }else {
            curUrl = otherUrl;
        }

        // Appended with "&", which assumes curUrl already has a query string, as both default URLs
        // do.
        protocol_WV.loadUrl(curUrl + "&back=0");
        protocolListener = ProtocalHelper.getInstance().getProtocolListener();
    }

    /**
     * Only the scheme and host are compared, both ignoring case, and path, query and port are
     * ignored. For example, with an https curUrl, a URL on the same host but using http gives
     * false, and a URL with no host also gives false.
     */
    private boolean isProtocolOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(curUrl)) {
            return false;
        }
        Uri expected = Uri.parse(curUrl);
        Uri actual = Uri.parse(url);
        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(actual.getScheme());
    }

    /**
     * The only entry points the page has into the app; each public method is marked as a
     * JavaScript interface.
     */
    public class gmservice{
    /*
     * windows.gmbridge.agree => 同意协议
     * windows.gmbridge.unagree => 不同意协议
     * */
        @android.webkit.JavascriptInterface
        public String getUserInfo(){
            JSONObject jsonObject = new JSONObject();
            // Stays true only when all three share SDK classes can be loaded; the first missing
            // one throws, and isShare becomes false.
            boolean isShare = true;
            try {
                Class.forName("com.tencent.connect.share.QQShare").getSimpleName();
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI").getSimpleName();
                Class.forName("com.sina.weibo.sdk.openapi.IWBAPI").getSimpleName();
            }catch (Exception e){
                isShare = false;
                e.printStackTrace();
            }
            Log.i("NewH5Activity", "getuserinfo isShare:" + isShare);

            try {
                jsonObject.put("gameId", Config.getGameId());
                // The login token is added only when the page being loaded and the page shown are
                // both on the agreement's own host and scheme.
                if (isProtocolOrigin(pageUrl) && isProtocolOrigin(shownUrl)) {
                    jsonObject.put("token", UserModel.getInstance().getToken());
                }
                // Analytics app id and report URL come from ConfigManager and need the host
                // activity.
                jsonObject.put("appId", ConfigManager.getInstance().getThinkingAppid(getActivity()));
                jsonObject.put("serverUrl", ConfigManager.getInstance().getThinkingReportUrl(getActivity()));
                jsonObject.put("share",isShare);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put fails, the fields added before it are still returned.
            return jsonObject.toString();
        }

        @android.webkit.JavascriptInterface
        public void close(){
            ULogUtil.d(TAG,"[window.gmbridge.close]....");
            // With status 1 on first open, close counts as agreeing and then leaves. With status 0
            // on first open it returns and the page stays. In every other case it just leaves.
            if(isNeedCheckOtherClick()){
                if(protocolListener != null){
                    protocolListener.onAgree();
                }
            }else if(isStandardProtocol()){
                return;
            }
            if(isLoginPage){
                getActivity().getSupportFragmentManager().popBackStack();
            }else {
                finishActivity();
            }
        }

        @android.webkit.JavascriptInterface
        public void agree(){
            ULogUtil.d(TAG,"[window.gmbridge.agree]....");
            if(isLoginPage){
                getActivity().getSupportFragmentManager().popBackStack();
            }else {
                finishActivity();
            }
            if(protocolListener != null){
                protocolListener.onAgree();
            }
            Thinking.track("explain_accept");
        }

        @android.webkit.JavascriptInterface
        public void unagree(){
            Thinking.track("explain_refuse");
            ULogUtil.d(TAG,"[window.gmbridge.unagree]....");
            if(protocolListener != null){
                protocolListener.onDisagree();
            }
            if(isLoginPage){
                getActivity().getSupportFragmentManager().popBackStack();
            }else {
                finishActivity();
            }
        }

        @android.webkit.JavascriptInterface
        public void clickOther(){
            ULogUtil.d(TAG,"[window.gmbridge.clickOther]....");
            if(protocolListener != null && isNeedCheckOtherClick()){
                protocolListener.onAgree();
                finishActivity();
                Thinking.track("explain_accept");
            }

        }
    }

    /**
     * Must be set before onCreateView and onViewCreated, where it decides the back icon and the
     * loaded URL.
     */
    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }

    /**
     * Combined with protocol_status in isNeedCheckOtherClick and isStandardProtocol.
     */
    public void setInitOpen(boolean initOpen) {
        isInitOpen = initOpen;
    }

    /**
     * 是否登录页面跳转到用户协议
     * */
    public void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }
}
