/*
 * Shows a web page inside the user center, with a title, back, forward, refresh and home controls
 * and a load-progress bar. The page address and title come from an InnerUrlEntity passed in the
 * arguments. onCreateView finds the views and applies the red theme; onViewCreated first wires the
 * click listeners and the title, then configures the WebView and starts loading. The WebView
 * client loads links in place and updates the back and forward icons after each page, the chrome
 * client drives the progress bar, and downloads are handed to another app through an ACTION_VIEW
 * intent.
 */
package com.game.sdk.reconstract.ui;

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
import com.game.sdk.reconstract.model.InnerUrlEntity;
import com.game.sdk.reconstract.widget.NumberProgressBar;

public class InnerBrowserFragment extends UserBaseFragment implements View.OnClickListener {

    private RelativeLayout whole_RL,return_RL;
    private LinearLayout back_LL,forward_LL,refresh_LL,home_LL;
    private ImageView back_IV,forward_IV;
    private NumberProgressBar progressBar_NPB;
    private WebView browser_WV;
    private RelativeLayout title_RL;

    private LinearLayout content_LL;

    private String curUrl = "";

    private TextView title_TV;

    private InnerUrlEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvents reads entity.title, so a non-null entity is required before onViewCreated
        // runs; initWebView alone skips loading when the entity is null.
        entity = (InnerUrlEntity) getArguments().getSerializable("data_for_activity_detail_page_activity_entity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(getLayoutByName("fragment_user_center_activity_detail"), null, false);
        title_TV = (TextView) v.findViewById(getIdByName("tv_user_center_activity_detail_title"));

        return_RL = (RelativeLayout) v.findViewById(getIdByName("rl_user_center_activity_detail_return"));
        whole_RL = (RelativeLayout) v.findViewById(getIdByName("rl_user_center_activity_detail_whole"));

        back_IV = (ImageView) v.findViewById(getIdByName("iv_user_center_activity_detail_browser_backward"));
        forward_IV = (ImageView) v.findViewById(getIdByName("iv_user_center_activity_detail_browser_forward"));
        back_LL = (LinearLayout) v.findViewById(getIdByName("ll_user_center_activity_detail_browser_back"));
        forward_LL = (LinearLayout) v.findViewById(getIdByName("ll_user_center_activity_detail_browser_forward"));
        refresh_LL = (LinearLayout) v.findViewById(getIdByName("ll_user_center_activity_detail_browser_refresh"));
        home_LL = (LinearLayout) v.findViewById(getIdByName("ll_user_center_activity_detail_browser_home"));

        browser_WV = (WebView) v.findViewById(getIdByName("wv_user_center_activity_content"));
        progressBar_NPB = (NumberProgressBar) v.findViewById(getIdByName("npb_user_center_activity_detail_progress"));

        content_LL = (LinearLayout) v.findViewById(getIdByName("ll_user_center_activity_detail_content"));

        title_RL = (RelativeLayout) v.findViewById(getIdByName("rl_title_gm"));
        if(PluginDataUtils.getInstance().isWsyRed()){
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvents runs first, so the listeners and title are in place before the first load
        // begins; both use views found in onCreateView.
        initEvents();
        initWebView();
    }

    private void initEvents() {
        return_RL.setOnClickListener(this);
        whole_RL.setOnClickListener(this);
        back_LL.setOnClickListener(this);
        forward_LL.setOnClickListener(this);
        refresh_LL.setOnClickListener(this);
        home_LL.setOnClickListener(this);

        content_LL.setOnClickListener(this);



        title_TV.setText(entity.title);
    }

    private void initWebView(){

        // 允许https页面中加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setter exists only from API 21, so older devices keep their default
            // mixed-content behaviour.
            browser_WV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // JavaScript and DOM storage let script-driven pages run; the single-column layout and
        // overview mode fit wide pages to the screen width.
        browser_WV.getSettings().setJavaScriptEnabled(true);
        browser_WV.getSettings().setDomStorageEnabled(true);
        browser_WV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        browser_WV.getSettings().setLoadWithOverviewMode(true);

        String useragent = browser_WV.getSettings().getUserAgentString();

        String pmVersion = null;

        try {
            // The version is read from the host app's manifest meta-data, defaulting to 1.0.0 when
            // the key is missing; if the package lookup throws, pmVersion stays null and the
            // suffix below ends in the text null.
            pmVersion = Platform.getInstance().getContext().getPackageManager().
                    getApplicationInfo(Platform.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("game_sdk_version_guaimao","1.0.0");



        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The marker is appended to the stock user agent; with the meta-data key missing, the
        // agent ends in /GM88SDK_1.0.0.
        browser_WV.getSettings().setUserAgentString(useragent + "/GM88SDK_" + pmVersion);

        browser_WV.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 未知类型的跳转交给WebView默认处理，其余在当前WebView中加载
                WebView.HitTestResult hit = view.getHitTestResult();
                if (null != hit) {
                    int hitType = hit.getType();
                    if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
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
                // The icon state is refreshed only when a page finishes, so during a load the
                // icons still reflect the previous page's history.
                back_IV.setEnabled(browser_WV.canGoBack());
                forward_IV.setEnabled(browser_WV.canGoForward());
            }

        });
        browser_WV.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which the bar displays directly.
                progressBar_NPB.setProgress(newProgress);

                // The bar is hidden at 100 and shown again while a later page loads.
                if(newProgress >= 100){
                    progressBar_NPB.setVisibility(View.GONE);
                } else {
                    progressBar_NPB.setVisibility(View.VISIBLE);
                }

            }
        });

        browser_WV.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Download links are not fetched by the WebView; they are passed to whichever app
                // handles ACTION_VIEW for the URL, and a failure such as having no matching app is
                // caught and only logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    getContext().startActivity(intent);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // With no entity nothing is loaded; an empty url falls back to a fixed portal address,
        // otherwise the entity's url is loaded, and either one is kept in curUrl.
        if(entity != null) {
            if(TextUtils.isEmpty(entity.url)) {
                curUrl = "https://www.game-portal.example";
            } else {
                curUrl = entity.url;
            }

            browser_WV.loadUrl(curUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Return and home both close the whole activity rather than stepping back through the page
        // history.
        if(v.getId() == return_RL.getId() || v.getId() == home_LL.getId()) {
            finishActivity();
        } else if(v.getId() == back_LL.getId() || v.getId() == back_IV.getId()) {
            // The canGoBack and canGoForward guards make clicks at either end of the history do
            // nothing.
            if(browser_WV.canGoBack()) {
                browser_WV.goBack();
            }
        } else if(v.getId() == forward_LL.getId() || v.getId() == forward_IV.getId()) {
            if(browser_WV.canGoForward()) {
                browser_WV.goForward();
            }
        } else if(v.getId() == refresh_LL.getId()) {
            browser_WV.reload();
        } else  if(v.getId() == whole_RL.getId()) {
            // Tapping the surrounding whole_RL area closes the activity like return does;
            // content_LL has its own listener, so taps on the content are consumed there and never
            // reach whole_RL.
            finishActivity();
        } else  if(v.getId() == content_LL.getId()) {
            //拦截该View的点击事件，不退出
        }
    }

    class Open{
        @JavascriptInterface
        public void openInSystemBrowser(String url){
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url= Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

    }


}
