/*
 * Hosts an in-app WebView page for a news message, taking the title, the link to load and the
 * article id from a NewMessageItemEntity in the arguments. onCreateView binds the views, then
 * onViewCreated runs initEvents, initWebView and two server reports in that order: a read mark and
 * a click log event. The WebView gets JavaScript, DOM storage, a User-Agent with the SDK version
 * appended and a bridge object named "Native". Anchor taps, downloads and bridge calls hand URLs
 * to an outside app through ACTION_VIEW intents, while onClick routes toolbar taps to the WebView
 * history or to closing the screen.
 */
package com.game.sdk.reconstract.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.NumberProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailH5Fragment extends UserBaseFragment implements View.OnClickListener {

    private RelativeLayout whole_RL;
    private RelativeLayout return_RL;

    private ImageView back_IV;
    private ImageView forward_IV;

    private LinearLayout back_LL;
    private LinearLayout forward_LL;
    private LinearLayout refresh_LL;
    private LinearLayout home_LL;
    private LinearLayout content_LL;

    private WebView browser_WV;
    private TextView title_TV;

    /**
     * Holds the first address loaded; it stays empty until initWebView picks one from the entity.
     */
    private String curUrl = "";
    private NumberProgressBar progressBar_NPB;
    private RelativeLayout title_RL;
    private NewMessageItemEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MessageListFragment opens this screen only when the entity has a non-empty link.
        entity = (NewMessageItemEntity) getArguments().getSerializable("data_for_message_h5_detail_page_message_entity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_activity_detail"), null, false);
        title_TV = (TextView) view.findViewById(getIdByName("tv_user_center_activity_detail_title"));
        return_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_activity_detail_return"));
        whole_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_activity_detail_whole"));
        back_IV = (ImageView) view.findViewById(getIdByName("iv_user_center_activity_detail_browser_backward"));
        forward_IV = (ImageView) view.findViewById(getIdByName("iv_user_center_activity_detail_browser_forward"));

        back_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_activity_detail_browser_back"));
        forward_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_activity_detail_browser_forward"));
        refresh_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_activity_detail_browser_refresh"));
        home_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_activity_detail_browser_home"));
        browser_WV = (WebView) view.findViewById(getIdByName("wv_user_center_activity_content"));
        progressBar_NPB = (NumberProgressBar) view.findViewById(getIdByName("npb_user_center_activity_detail_progress"));
        content_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_activity_detail_content"));

        title_RL = (RelativeLayout) view.findViewById(getIdByName("rl_title_gm"));
        if(PluginDataUtils.getInstance().isWsyRed()) {
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initEvents and the report calls below read entity fields directly, and initEvents needs
        // the views bound in onCreateView.
        initEvents();

        initWebView();

        //点击埋点
        UserCenterManager.requestUpdateMessageReadStatus(entity.article_id, new HttpRequestCallback());
        // The click payload is a JSON object with game_id and item_id; a JSONException is only
        // printed, and the object keeps whatever keys were already put.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("game_id", Config.getGameId());
            jsonObject.put("item_id", entity.article_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String eventData = jsonObject.toString();
        UserCenterManager.logClickEvent("click_news_content", eventData);
    }

    private void initEvents() {
        return_RL.setOnClickListener(this);
        // content_LL gets a listener whose onClick branch is empty, so taps on it stop there; a
        // tap on whole_RL finishes the activity.
        whole_RL.setOnClickListener(this);
        back_LL.setOnClickListener(this);
        forward_LL.setOnClickListener(this);
        refresh_LL.setOnClickListener(this);
        home_LL.setOnClickListener(this);
        content_LL.setOnClickListener(this);

        title_TV.setText(entity.title);
    }

    private void initWebView() {

        // setMixedContentMode exists only from Lollipop on, which is why it sits behind the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置可以加载http和https混合内容
            browser_WV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        browser_WV.getSettings().setJavaScriptEnabled(true);
        browser_WV.getSettings().setDomStorageEnabled(true);
        // Overview mode starts the page zoomed out so its width fits the view.
        browser_WV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        browser_WV.getSettings().setLoadWithOverviewMode(true);

        //获取User-Agent
        String userAgent = browser_WV.getSettings().getUserAgentString();
        // If the package lookup throws, the version stays null and the User-Agent suffix ends in
        // "null"; if only the meta-data key is missing, the default "1.0.0" is used instead.
        String game_sdk_version = null;
        try {
            game_sdk_version = Platform.getInstance().getContext().getPackageManager().
                    getApplicationInfo(Platform.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).
                    metaData.getString("game_sdk_version_guaimao", "1.0.0"); //获取msg的值
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //设置追加内容
        browser_WV.getSettings().setUserAgentString(userAgent + "/GM88SDK_" + game_sdk_version);

        //添加客户端支持
        browser_WV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test describes what the user last touched. Anchor and image-link taps
                // leave the WebView through a browsable VIEW intent. UNKNOWN_TYPE returns false so
                // the WebView loads the URL itself. Any other type, or no hit result, is loaded
                // explicitly with loadUrl. Returning true in those branches tells the WebView the
                // load is already handled.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    int type = hitTestResult.getType();
                    if ((type == WebView.HitTestResult.SRC_ANCHOR_TYPE) || (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri data = Uri.parse(url);
                        intent.setData(data);
                        try {
                            // If no app can take the intent, the exception is printed, nothing
                            // opens and the current page stays because true is still returned.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false; //点击锚点跳转,直接在webview中跳转
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //刷新后台按钮可用状态
                back_IV.setEnabled(browser_WV.canGoBack());
                forward_IV.setEnabled(browser_WV.canGoForward());

            }
        });
        browser_WV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                //显示现在的加载进度
                progressBar_NPB.setProgress(newProgress);

                //判断网页已经加载完毕，则隐藏ProgressBar
                if (newProgress >= 100) {
                    progressBar_NPB.setVisibility(View.GONE);

                }
            }
        });

        if (entity != null) {
            // An empty or null link falls back to a fixed default address; any other link goes
            // through GlobalUtil.getRealUrl first.
            if (TextUtils.isEmpty(entity.link)) {
                curUrl = "http://www.gamesdk.example";
            } else {
                curUrl = GlobalUtil.getRealUrl(entity.link);
            }
            // The session token goes only to the SDK's own server origin.
            if (NewH5Activity.isSameOrigin(curUrl, Config.getBaseUrl())) {
                // The token is joined with "&": for example, "…/page?id=5" becomes
                // "…/page?id=5&token=abc". Addresses that fail the origin check are loaded
                // unchanged.
                curUrl += "&token=" + UserModel.getInstance().getToken();
            }
            browser_WV.loadUrl(curUrl);
        }

        // Any download the page starts goes to an outside browsable app; this startActivity has no
        // ActivityNotFoundException handler, unlike the one in shouldOverrideUrlLoading.
        browser_WV.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                //交给外部浏览器下载
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        //设置与H5交互操作
        browser_WV.addJavascriptInterface(new Open(), "Native");
    }

    @Override
    public void onClick(View v) {
        // Return and home both step back out of this fragment. Back and forward move only when
        // history exists, so taps at either end do nothing. Refresh reloads the current page
        // rather than curUrl. whole_RL finishes the whole activity.
        if (v.getId() == return_RL.getId() || v.getId() == home_LL.getId()){
            onBackPressed();
        }else if (v.getId() == back_LL.getId() || v.getId() == back_IV.getId()){
            if (browser_WV.canGoBack()) {
                browser_WV.goBack();
            }
        }else if (v.getId() == forward_LL.getId() || v.getId() == forward_IV.getId()){
            if (browser_WV.canGoForward()) {
                browser_WV.goForward();
            }
        }else if (v.getId() == refresh_LL.getId()){
            browser_WV.reload();
        }else if(v.getId() == whole_RL.getId()){
            finishActivity();
        }else if(v.getId() == content_LL.getId()){

        }
    }

    class Open {
        @JavascriptInterface
        public void openInSystemBrowser(String url) {
            //Fragment内H5数据交互
            /**
             交互公式：javascript: Native.openInSystemBrowser('http://www.baidu.com')
             参数："http://www.baidu.com" 开放跳转的链接
             */

            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri content_url = Uri.parse(url);
            String scheme = content_url.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }

            Intent intent=new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            intent.setData(content_url);
            startActivity(intent);
        }
    }
}
