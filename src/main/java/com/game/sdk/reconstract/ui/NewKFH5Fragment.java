/*
 * Shows the customer-service web page in a WebView inside a fragment. The page can close the host
 * activity through a JavaScript object named gmservice. The address is fixed and is chosen once,
 * when the view is set up.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.utils.ULogUtil;

public class NewKFH5Fragment extends UserBaseFragment {
    private static final String TAG = NewKFH5Fragment.class.getName();

    private WebView KF_WV;

    static private final String KF_DEBUG_URL = "https://demo.sdk.example/kefu/?type=v3 ";
    static private final String KF_RELEASE_URL = "https://m.sdk.example/kefu/?type=v3";
    static private final String KF_RELEASE_WSY_URL = "https://m.sdk.example/kefu/?type=v3&title=客服";

    private String curUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutByName("gm_new_view_kf"), null, false);
        KF_WV = (WebView) rootView.findViewById(getIdByName("wv_kf_guaimao"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvents();
        initWebView();
    }

    private void initEvents() {

    }

    private void initWebView() {
        KF_WV.getSettings().setJavaScriptEnabled(true);
        KF_WV.getSettings().setDomStorageEnabled(true);
        KF_WV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        KF_WV.getSettings().setLoadWithOverviewMode(true);
        // Exposed to the page as window.gmservice, whose close() ends the host activity.
        KF_WV.addJavascriptInterface(new gmservice(), "gmservice");
        KF_WV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded back into this same WebView, so navigation
                // never leaves the fragment.
                KF_WV.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        KF_WV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        // Debug builds use the demo host. A release build uses the address with the title
        // parameter when isWsy() is true, and the plain release address otherwise.
        if (Config.isDebug()) {
            curUrl = KF_DEBUG_URL;
        } else {
            if(PluginDataUtils.getInstance().isWsy()){
                curUrl = KF_RELEASE_WSY_URL;
            }else{
                curUrl = KF_RELEASE_URL;
            }
        }
        KF_WV.loadUrl(curUrl);
    }

    /**
     * Its methods run on the WebView's JavaScript bridge thread.
     */
    public class gmservice {
        @JavascriptInterface
        public void close() {
            ULogUtil.d(TAG, "[window.gmservice.close]....");
            finishActivity();
        }
    }
}
