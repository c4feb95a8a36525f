/*
 * Receives the result of a WeChat authorization request and turns it into an SDK login or an
 * account bind. onCreate passes the launching intent to the API object held by WechatLoginHelper,
 * which then calls back onReq or onResp. That object exists only after WechatLoginHelper.login()
 * or goToBind() has run. onResp wraps the authorization code in JSON and picks bind or login from
 * the helper's isBind flag, which is set by whichever of those two calls ran last.
 */
package com.game.sdk.reconstract.thirdlogin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WechatLoginHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("WXEntryActivity", "code:" + baseReq.transaction);
        Log.i("WXEntryActivity", "state:" + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types are ignored, and in that case this activity does not finish
        // itself here.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            String code = authResp.code;
            Log.i("WXEntryActivity", "code " + code);
            Log.i("WXEntryActivity", "country " + authResp.country);
            Log.i("WXEntryActivity", "state " + authResp.state);
            // The presenter receives the JSON text; for example, code abc becomes {"code":"abc"}.
            JSONObject openData = new JSONObject();
            try {
                openData.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoginPresenter loginPresenter = new LoginPresenter(null);
            if (WechatLoginHelper.getInstance().isBind()) {
                loginPresenter.bindByThird(openData.toString(), "wechat");
            } else {
                loginPresenter.loginByThird(openData.toString(), "wechat");
                // Only the login path also calls the one-key login manager's finishAuthActivity.
                // The bind path does not.
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
            // Runs after either branch, so this entry activity does not stay on the stack once the
            // auth response is handled.
            finish();
        }
    }
}
