/*
 * Shows one activity's detail page in an embedded browser with its own back, forward, refresh and
 * close controls. The ActivityItemEntity arrives in the arguments in onCreate, and onCreateView
 * finds the views. onViewCreated then wires the buttons and title, configures and loads the
 * WebView, and records the activity as read, in that order. The WebView tags its user agent with
 * the SDK version and opens anchor taps and downloads in an external app. It also exposes an
 * object named "Native" so page scripts can ask for a URL to be opened externally. The back and
 * forward icons follow the browser history after each page finishes.
 */
package com.game.sdk.reconstract.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.NumberProgressBar;

public class ActivityDetailFragment extends UserBaseFragment implements View.OnClickListener {

    private RelativeLayout return_RL, whole_RL;
    private LinearLayout back_LL, forward_LL, refresh_LL, home_LL, content_LL;
    private ImageView back_IV, forward_IV;
    private WebView browser_WV;
    private ActivityItemEntity entity;
    private NumberProgressBar progressBar_NPB;
    private TextView title_TV;
    /**
     * Starts empty. It is set only when an entity is present: to the entity's more_url, or to a
     * fixed default site when that is empty.
     */
    private String curUrl = "";
    private RelativeLayout title_RL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The entity is read once, under this key. Callers must supply an arguments Bundle, since
        // getArguments() is used without a null check.
        entity = (ActivityItemEntity) args.getSerializable("data_for_activity_detail_page_activity_entity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_activity_detail"),
                null, false);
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
        // The red plugin variant swaps the title bar background; otherwise the layout's own
        // background stays.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvents reads entity.title, so it needs a non-null entity. initWebView and
        // saveReadStatus skip their entity work when it is null.
        initEvents();
        initWebView();
        saveReadStatus();
    }

    /**
     * The read call takes the numeric id, while the unread removal takes its string form; for
     * example, id 42 is removed as "42".
     */
    private void saveReadStatus() {
        if (entity != null) {
            GlobalUtil.saveReadActivityId(entity.id);
            //每次打开这个界面 都去移除相关的未读id
            GlobalUtil.removeUnReadActivityId(String.valueOf(entity.id));
        }
    }

    private void initEvents() {
        return_RL.setOnClickListener(this);
        whole_RL.setOnClickListener(this);
        back_LL.setOnClickListener(this);
        forward_LL.setOnClickListener(this);
        refresh_LL.setOnClickListener(this);
        home_LL.setOnClickListener(this);
        // content_LL gets a listener whose branch in onClick does nothing. Having a listener makes
        // it clickable, so it consumes its own taps.
        content_LL.setOnClickListener(this);
        title_TV.setText(entity.title);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Mixed content mode exists only from API 21; older versions leave that setting alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            browser_WV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        browser_WV.getSettings().setJavaScriptEnabled(true);
        browser_WV.getSettings().setDomStorageEnabled(true);
        browser_WV.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        browser_WV.getSettings().setLoadWithOverviewMode(true);
        // The version comes from the app's manifest meta-data, with "1.0.0" when the key is
        // absent. If the package lookup throws, version stays null and the suffix ends in "null".
        // For example, user agent "UA" with meta-data "2.1" becomes "UA" followed by the SDK tag
        // and "2.1".
        String userAgent = browser_WV.getSettings().getUserAgentString();
        String version = null;
        try {
            ApplicationInfo appInfo = Platform.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(Platform.getInstance().getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            version = appInfo.metaData.getString("game_sdk_version_guaimao", "1.0.0");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        browser_WV.getSettings().setUserAgentString(
                userAgent + "/GM88SDK_" + version);
        browser_WV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Routes each navigation by what was touched. Anchor and image-anchor hits go to
                // an external app, unknown hits let the WebView load normally, and any other hit
                // or a null result loads the URL in this WebView.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit != null) {
                    int hitType = hit.getType();
                    if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE
                            || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // The view intent can fail when no app handles the URL. The exception is
                        // only printed, and the page stays as it was.
                        Intent i = new Intent(
                                "android.intent.action.VIEW");
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse(url));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        // Returning false hands this load back to the WebView itself. Every other
                        // branch returns true because the URL has already been dealt with.
                        return false;
                    } else {
                        view.loadUrl(url);
                    }
                } else
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The icons are refreshed after each finished page because the history changes
                // only through navigation.
                back_IV.setEnabled(browser_WV.canGoBack());
                forward_IV.setEnabled(browser_WV.canGoForward());
            }
        });
        browser_WV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar_NPB.setProgress(newProgress);
                // The bar is hidden at 100, and this class has no call that makes it visible
                // again.
                if (newProgress >= 100) {
                    progressBar_NPB.setVisibility(View.GONE);
                }
            }
        });
        // With no entity, nothing is loaded and the WebView stays blank.
        if (entity != null) {
            if (TextUtils.isEmpty(entity.more_url))
                curUrl = "http://www.gm88.com";
            else
                curUrl = entity.more_url;
            browser_WV.loadUrl(curUrl);
        }
        // Downloads are not handled in the WebView. The download URL goes to an external app, and
        // a missing handler is only logged.
        browser_WV.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Page scripts reach the object below as Native.openInSystemBrowser(url).
        browser_WV.addJavascriptInterface(new Open(), "Native");
    }

    @Override
    public void onClick(View v) {
        // The home button behaves like return: both go through onBackPressed.
        if (v.getId() == return_RL.getId() || v.getId() == home_LL.getId()) {
            onBackPressed();
        } else if (v.getId() == back_LL.getId() || v.getId() == back_IV.getId()) {
            // Back and forward act only when the history allows them, so taps at either end of the
            // history do nothing.
            if (browser_WV.canGoBack())
                browser_WV.goBack();
        } else if (v.getId() == forward_LL.getId() || v.getId() == forward_IV.getId()) {
            if (browser_WV.canGoForward())
                browser_WV.goForward();
        } else if (v.getId() == refresh_LL.getId()) {
            browser_WV.reload();
        } else if (v.getId() == whole_RL.getId()) {
            // The outer layout closes the whole activity rather than stepping back in the browser.
            finishActivity();
        } else if (v.getId() == content_LL.getId()) {

        }

    }

    class Open {
        @JavascriptInterface
        public void openInSystemBrowser(String url) {
            // Builds the same browsable view intent as the link and download paths above.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }
}
