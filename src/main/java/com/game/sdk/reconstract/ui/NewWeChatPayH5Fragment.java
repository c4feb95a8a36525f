/*
 * Hosts a WeChat H5 payment page in a WebView, loading the URL stored in PurchaseManager, or
 * toasting a payment-parameter error when it is null or empty. The WebViewClient hands weixin pay
 * links to the system so the WeChat app can open them, and reloads every other navigation itself
 * with a Referer header chosen by Config.isDebug. The page reports the outcome through the
 * GMPayResult JavaScript bridge. Success or failure notifies the purchase callback, clears the
 * stored URL, informs the optional WeChat pay listener and closes the screen.
 */
package com.game.sdk.reconstract.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.WeChatPayManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.gm88.gmutils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class NewWeChatPayH5Fragment extends UserBaseFragment{

    private final static String TAG = NewWeChatPayH5Fragment.class.getName();

    private WebView PAY_WV;
    /**
     * Referer values sent with in-page navigations: the first in debug builds, the second
     * otherwise.
     */
    private String debugUrl = "https://demo.sdkvendor.example";
    private String releaseUrl = "https://m.sdkvendor.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(UserBaseFragment.getLayoutByName("gm_new_view_pay"), null, false);
        PAY_WV = (WebView)view.findViewById(UserBaseFragment.getIdByName("wv_pay_guaimao"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (PurchaseManager.getInstance().getWeChatUrl() != null && !PurchaseManager.getInstance().getWeChatUrl().equals("")){
            initWebView();
        }else {
            // error
            ToastHelper.toast(Platform.getInstance().getContext(),"支付参数错误");
        }
    }
    private void initWebView() {
        PAY_WV.getSettings().setJavaScriptEnabled(true);
        // Exposes GMPayResult to page scripts under the same name; only its @JavascriptInterface
        // methods can be called from JavaScript.
        PAY_WV.addJavascriptInterface(new GMPayResult(), "GMPayResult");
        PAY_WV.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The WebView cannot load the weixin scheme, so the link goes out as
                        // ACTION_VIEW; if no app handles it, a toast says WeChat is not installed.
                        if (url.startsWith("weixin://wap/pay?")){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastHelper.toast(Platform.getInstance().getContext(),"未安装微信");
                            }
                        } else {
                            // Other URLs are reloaded through loadUrl with extra headers so each
                            // request carries the Referer.
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            String refererUrl="";
                            if (Config.isDebug()) {
                                refererUrl=debugUrl;
                            }else {
                                refererUrl=releaseUrl;
                            }
                            extraHeaders.put("Referer",refererUrl);
                            PAY_WV.loadUrl(url, extraHeaders);
                        }
                        // True for every URL, so the WebView never follows a navigation on its
                        // own; each one goes through the branches above.
                        return true;
                    }
                });
        PAY_WV.loadUrl(PurchaseManager.getInstance().getWeChatUrl());
    }
     /**
      * Android calls these bridge methods on a background thread, not the UI thread.
      */
     public class GMPayResult{
        @JavascriptInterface
         public void paySucc(){
             // Success is reported with an empty string and null data. Clearing the URL means a
             // later open of this fragment shows the error toast instead of reloading a finished
             // order.
             CallbackManager.getPurchaseCallback().onSuccess("",null);
             PurchaseManager.getInstance().setWeChatUrl("");
             // The listener is optional, hence the null check before onClosed.
             if (WeChatPayManager.getWeChatPayListener()!=null){
                 WeChatPayManager.getWeChatPayListener().onClosed();
             }
             finishActivity();
         }
         @JavascriptInterface
         public void payFailed(){
             CallbackManager.getPurchaseCallback().onFail("pay failed...");
             PurchaseManager.getInstance().setWeChatUrl("");
             if (WeChatPayManager.getWeChatPayListener()!=null){
                 WeChatPayManager.getWeChatPayListener().onClosed();
             }
             finishActivity();
         }
         @JavascriptInterface
         public void payReload(){
             finishActivity();
             Intent intent = new Intent();
             intent.setClass(Platform.getInstance().getContext(),NewWeChatPayH5Activity.class);
             Platform.getInstance().getContext().startActivity(intent);
         }
    }


}
