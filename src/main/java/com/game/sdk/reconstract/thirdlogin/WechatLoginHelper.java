/*
 * Starts WeChat authorization for either a login or an account bind, and keeps the state that
 * WXEntryActivity reads when the answer arrives. It is a lazily created singleton. login() and
 * goToBind() record which flow is running in isBind, build a fresh API object for the configured
 * app id, and send a SendAuth request. WXEntryActivity later uses getApi() and isBind() to route
 * the result. The class also checks whether the WeChat app is installed and stores a listener for
 * other callers.
 */
package com.game.sdk.reconstract.thirdlogin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WechatLoginHelper {

    private static WechatLoginHelper mInstance;
    private IWXAPI api;
    private boolean isBind;
    private WeChatLoginListener weChatLoginListener;

    public static WechatLoginHelper getInstance() {
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (WechatLoginHelper.class) {
                if (mInstance == null) {
                    mInstance = new WechatLoginHelper();
                }
            }
        }
        return mInstance;
    }

    public interface WeChatLoginListener {
        void onSuccess();

        void onFail();


    }

    public void login() {
        // The flag is set before the app id check, so even a call that stops at the toast leaves
        // isBind false. goToBind does the same with true.
        isBind = false;
        if (!ConfigManager.getInstance().isHasWeixinAppID()) {
            GlobalUtil.shortToast("微信appid异常");
            return;
        }
        // Each call replaces any earlier API object, so getApi() returns the one for the most
        // recent request.
        api = WXAPIFactory.createWXAPI(GMSDK.getApplication(), ConfigManager.getInstance().getWeixinAppID(), false);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries the current time in milliseconds; for example, 1234 gives
        // "wechat1234". WXEntryActivity only logs it.
        req.state = "wechat" + System.currentTimeMillis();
        api.sendReq(req);

    }

    public void goToBind() {
        isBind = true;
        if (!ConfigManager.getInstance().isHasWeixinAppID()) {
            GlobalUtil.shortToast("微信appid异常");
            return;
        }
        api = WXAPIFactory.createWXAPI(GMSDK.getApplication(), ConfigManager.getInstance().getWeixinAppID(), false);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat" + System.currentTimeMillis();
        api.sendReq(req);

    }

    public boolean isBind() {
        return isBind;
    }

    /**
     * Returns null until login() or goToBind() has passed the app id check.
     */
    public IWXAPI getApi() {
        return api;
    }


    /**
     * Builds a list of every installed package name and looks for WeChat's package. If the package
     * manager returns null, the list stays empty and the result is false.
     */
    public static boolean isAppInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                packageNames.add(packageName);
            }
        }
        return packageNames.contains("com.tencent.mm");
    }

    public void setWeChatLoginListener(WeChatLoginListener weChatLoginListener) {
        this.weChatLoginListener = weChatLoginListener;
    }

    public WeChatLoginListener getWeChatLoginListener() {
        return weChatLoginListener;
    }
}
