package com.game.sdk.reconstract.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.share.ShareBean;
import com.game.sdk.reconstract.share.SharePlatform;
import com.game.sdk.reconstract.ui.usercenter.SelectPhotoDialog;
import com.game.sdk.reconstract.utils.Thinking;
import com.qq.e.comm.util.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NewH5Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;//返回按钮
    private RelativeLayout rlTitle;//标题的父布局
    private WebView mWebView;
    /**
     * Holds at most one pending chooser callback. Every path that answers it sets it back to null,
     * so each callback is answered once.
     */
    public ValueCallback<Uri[]> uploadMessage;//把选择的文件回传给H5
    /** The address this screen was opened with; only pages of its origin get the login token. */
    private String openedUrl = "";
    /**
     * The page whose load started last and the page last committed; both are written on the UI
     * thread and read on the JavaScript bridge thread in getUserInfo.
     */
    private volatile String startedUrl = "";
    private volatile String shownUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutByName("fragment_webview_gm"));
        mWebView = (WebView) findViewById(getIdByName("webview"));
        rlBack = (RelativeLayout) findViewById(getIdByName("webview_return"));
        rlTitle = (RelativeLayout) findViewById(getIdByName("webview_ll_title"));
        rlBack.setOnClickListener(this);
        //获取传过来的值
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // If the extra is missing this is null, and isSameOrigin then returns false, so no page
        // gets the token.
        openedUrl = url;
        // Defaults to false, so the title bar stays visible unless the caller asks to hide it.
        boolean titleHide = intent.getBooleanExtra("titleHide", false);
        if (titleHide) {
            rlTitle.setVisibility(View.GONE);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        String ua = mWebView.getSettings().getUserAgentString();
        // Appends a marker to the stock user agent. For example, with SDK version 3.0 the agent
        // ends in "/gmsdk-v3.0", which lets pages detect that they run inside the SDK.
        ua += "/gmsdk" + "-v" + Config.getSDKVersion();
        mWebView.getSettings().setUserAgentString(ua);
        // The page reaches the JSInterface methods below as window.gmbridge.close(), share(...),
        // getUserInfo() and usercenter().
        mWebView.addJavascriptInterface(new JSInterface(), "gmbridge");
        if (Thinking.getInstance() != null) {
            Thinking.getInstance().setJsBridge(mWebView);
        }
        // setMixedContentMode exists only from API 21. With NEVER_ALLOW, an https page cannot load
        // http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebViewClient mWebClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦住url
                if (url.startsWith("gmsdk://close_webview")) {
                    finish();
                    return true;
                }
                // Any URL beginning with "sms" is handed to the system messaging app, and the
                // WebView does not load it.
                if (url.startsWith("sms")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Either way the URL stays in this WebView. With UNKNOWN_TYPE (the last touch hit
                // no recognized element) the WebView loads it by itself. Otherwise the code
                // reloads it explicitly and consumes the event.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    int hitType = hitTestResult.getType();
                    if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated before the new page commits, so during a load startedUrl can differ from
                // shownUrl. getUserInfo requires both to match the opened origin.
                startedUrl = url;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                shownUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // All three exits (either button, or back on key up) call handler.cancel() and
                // never proceed(), so a page with a certificate error does not load.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewH5Activity.this);
                builder.setMessage("SSL错误");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        // Set before loadUrl so the first page's onPageStarted is already recorded into
        // startedUrl.
        mWebView.setWebViewClient(mWebClient);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A new chooser request while one is pending first answers the old callback with
                // null, so the earlier call completes.
                if (uploadMessage != null) {
                    try {
                        uploadMessage.onReceiveValue(null);
                    } catch (Exception e) {
                    }
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                final SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(NewH5Activity.this);
                selectPhotoDialog.show();
                // Only a cancel is answered here. A real pick is answered later in
                // onActivityResult, so the callback stays stored.
                selectPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            if (selectPhotoDialog.isCancel()) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // Returning true tells the WebView that this code will call filePathCallback
                // itself.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unlike the system back key, this button closes the screen even when the page has
        // history.
        if (v.getId() == rlBack.getId()) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        //判断h5如果有返回需求交给h5
        boolean webViewGoBack = mWebView.canGoBack();
        // Steps back through the WebView's history first, and finishes only when there is none
        // left.
        if (webViewGoBack) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("NewH5Activity", "onActivityResult " + requestCode + "|" + resultCode);
        // For a gallery pick, parseResult turns the returned Intent's data into the Uri array the
        // page expects.
        if (requestCode == SelectPhotoDialog.REQUEST_CODE_LOCAL && resultCode == RESULT_OK) {
            if (uploadMessage == null) return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        } else if (requestCode == SelectPhotoDialog.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (uploadMessage == null) return;
            // Some camera apps return an Intent and some return null after writing the photo to
            // the output location.
            if (intent != null) {
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            } else {
                // With no returned Intent, it assumes the photo was written to output_image.jpg at
                // the root of external storage.
                String mSavePath = Environment.getExternalStorageDirectory() + File.separator + "output_image.jpg";
                File outputImage = new File(mSavePath);
                Uri imageUri;
                // From Android N, the file is wrapped as a content Uri under the authority package
                // name + ".gmfileprovider". Earlier versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(NewH5Activity.this, getPackageName() + ".gmfileprovider", outputImage);
                } else {
                    imageUri = Uri.fromFile(outputImage);
                }
                uploadMessage.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // Any other request code, or a result that is not RESULT_OK, answers the page with
            // null so its chooser completes.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }

        }
        // Cleared on every branch, so a later chooser request starts with no pending callback.
        uploadMessage = null;
    }

    /**
     * True when url has the scheme, host and port of trusted, ignoring case; empty input gives false.
     */
    static boolean isSameOrigin(String url, String trusted) {
        // Uri.parse does not reject odd input, so the empty check is the only early exit.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(trusted)) {
            return false;
        }
        Uri expected = Uri.parse(trusted);
        Uri actual = Uri.parse(url);
        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getPort() == actual.getPort();
    }

    private final class JSInterface {
        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void share(String params) {
            try {
                // params must be a JSON object string. Missing keys become empty strings through
                // optString, and malformed JSON is caught below, so nothing is tracked or shared.
                JSONObject jsonObject = new JSONObject(params);
                ShareBean bean = new ShareBean();
                String content = jsonObject.optString("content");
                bean.setMsg(content);
                String title = jsonObject.optString("title");
                bean.setTitle(title);
                String img = jsonObject.optString("img");
                bean.setImgpath(img);
                String video = jsonObject.optString("video");
                bean.setVideoPath(video);
                String url = jsonObject.optString("url");
                bean.setUrl(url);
                // Builds the tracking event, with booleans for whether an image or a video path
                // was given, before the share itself starts.
                JSONObject object = new JSONObject();
                object.put("source", "community");
                if (!TextUtils.isEmpty(title)) {
                    object.put("shareTitle", title);
                }
                if (!TextUtils.isEmpty(title)) {
                    object.put("shareTitle", title);
                }
                object.put("shareText", content);
                object.put("shareIsImage", !StringUtil.isEmpty(img));
                object.put("shareIsVideo", !StringUtil.isEmpty(video));
                object.put("shareUrl", url);
                Thinking.track("share", object);
                SharePlatform.share(NewH5Activity.this, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //返回用户信息
        @JavascriptInterface
        public String getUserInfo() {
            JSONObject jsonObject = new JSONObject();
            boolean isShare = true;
            try {
                // share is true only if all three share SDK classes can be loaded. The first
                // missing one throws ClassNotFoundException, which is caught.
                Class.forName("com.tencent.connect.share.QQShare").getSimpleName();
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI").getSimpleName();
                Class.forName("com.sina.weibo.sdk.openapi.IWBAPI").getSimpleName();
            } catch (Exception e) {
                isShare = false;
                e.printStackTrace();
            }
            Log.i("NewH5Activity", "getuserinfo isShare:" + isShare);
            try {
                jsonObject.put("gameId", Config.getGameId());
                // The login token goes only to a page of the opened address's origin, both the page
                // being loaded and the page shown.
                if (isSameOrigin(startedUrl, openedUrl) && isSameOrigin(shownUrl, openedUrl)) {
                    jsonObject.put("token", UserModel.getInstance().getToken());
                }
                // The same reporting app id and URL are passed to the page, along with the gameId
                // already put above.
                jsonObject.put("appId", ConfigManager.getInstance().getThinkingAppid(NewH5Activity.this));
                jsonObject.put("serverUrl", ConfigManager.getInstance().getThinkingReportUrl(NewH5Activity.this));
                jsonObject.put("share", isShare);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("NewH5Activity", "getuserinfo done");
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void usercenter() {
            // Opens the user center and then closes this screen.
            Platform.getInstance().showUserCenter(NewH5Activity.this);
            finish();
        }
    }
}
