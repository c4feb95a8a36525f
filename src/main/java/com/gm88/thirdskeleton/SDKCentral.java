/*
 * Singleton adapter that carries game requests to the platform SDK and sends results back to the
 * game. It holds the game's GmListener and current Activity. Payment calls build an SDKPayInfoBean
 * through SDKUtil and hand it to SDKPay, role reports and lifecycle events go to Platform, and
 * configuration getters read SDKConfigManager through the stored Activity. Results return through
 * makeCallBack, which wraps a code and payload in a Message for the listener. setListener has to
 * run before init, since init does nothing without a listener; init stores the Activity that the
 * platform calls and getters use.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.game.sdk.Platform;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKCentral implements ISDKCentral {

    private static final String TAG = SDKCentral.class.toString();

    /**
     * Created lazily by getInstance with no locking; the private constructor leaves getInstance as
     * the only way to obtain an instance.
     */
    private static SDKCentral mInstance = null;

    /**
     * Set by setActivity or init. It is read through getActivity by lifecycle forwarding and the
     * configuration getters, and directly by quitDialog; all of these see null before either call.
     */
    private Activity mActivity ;

    /**
     * Written by the init listener in SDKInit: true on success, false on failure.
     */
    private boolean initSucc = false;

    private GmListener mListener ;

    private SDKCentral(){}

    public static SDKCentral getInstance(){
        if(mInstance == null){
            mInstance = new SDKCentral();
        }
        return mInstance;
    }

    public static Activity getActivity(){
        return SDKCentral.getInstance().mActivity;
    }

    @Override
    public void setListener(GmListener listener) {
        // A null listener is logged and ignored, keeping any earlier listener.
        if (listener==null) {
            SDKLog.d(TAG,"回调不能为空，请设置listener");
            return;
        }
        mListener = listener;
    }

    public boolean isInitSucc() {
        return initSucc;
    }

    public void setInitSucc(boolean initSucc){
        this.initSucc = initSucc;
    }

    @Override
    public void setActivity(Activity activity) {
        // Null is ignored, so a previously stored Activity is kept.
        if (activity==null) {
            SDKLog.d(TAG,"[setActivity]  activity is null");
            return;
        }
        mActivity = activity;
    }

    @Override
    public void initApplication(Application application){
        SDKLog.d(TAG,"init Application ... ");
        SDKInit.initApplication(application);
    }

    @Override
    public String getChannel(Activity activity){
        return "";
    }

    @Override
    public boolean requestPermissions(Activity activity){
        return false;
    }

    @Override
    public void initGM(Context context) {

    }

    protected GmListener getListener() {
        return mListener;
    }

    @Override
    public void attachBaseContext(Context base){
        SDKInit.attachBaseContext(base);
    }

    @Override
    public void init(Activity activity) {
        // Without a listener, init returns before storing the activity or starting platform setup,
        // so no init result can reach the game.
        if (!hasSetListener()) {
            return;
        }
        SDKLog.d(TAG,"init ... ");

        // Stored before SDKInit.init, which reads it back through getActivity and returns early if
        // it is null.
        mActivity = activity;
        SDKInit.init();
    }

    private boolean hasSetListener() {
        if (mListener == null) {
            SDKLog.w(TAG,"did not set the listener. init failed");
            return false;
        }
        return true;
    }

    @Override
    public void pay(Map<String, String> payInfo) {
        SDKLog.d(TAG,"pay with map params...");
        // Both overloads convert the request with SDKUtil and pass the bean to SDKPay; the JSON
        // overload may pass a partly filled bean after a parse error.
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(payInfo));
    }

    @Override
    public void pay(String payInfo) {
        SDKLog.d(TAG,"pay with json params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(payInfo));
    }

    @Override
    public void onStart() {
        SDKLog.d(TAG,"onStart");
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG,"onResume");
        // Uses the stored Activity, which is null until setActivity or init has run.
        Platform.getInstance().floatResume(SDKCentral.getActivity());
    }

    @Override
    public void onRestart() {
        SDKLog.d(TAG,"onRestart");
    }

    @Override
    public void onAttachedToWindow() {
        SDKLog.d(TAG,"onAttachedToWindow");
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG,"onPause");
        Platform.getInstance().onPause(SDKCentral.getActivity());
    }

    @Override
    public void onStop() {
        SDKLog.d(TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        SDKLog.d(TAG,"onDestroy");
        // Destroying the host Activity also exits the platform SDK.
        Platform.getInstance().exit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.d(TAG,"onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG,"onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Platform.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        SDKLog.d(TAG,"onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed() {
        SDKLog.d(TAG,"onBackPressed");
        // Back presses always show the quit dialog through quitDialog.
        quitDialog();
    }

    @Override
    public void getSysSetting() {

    }

    @Override
    public int getPlayTimeLeft() {
        return Platform.getInstance().userPlayTimeLeft();
    }

    @Override
    public void getRealNameCheck() {
        Platform.getInstance().realNameCheck();
    }

    public void quitDialog(){
        // Posts to the UI thread of the stored Activity, so setActivity or init must have run
        // first.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 弹出退出对话框
                GM.showQuitDialg();
            }
        });
    }


    @Override
    public void submitRoleInfo(Map<String,String> data) {
        // dataType must be present: a null value makes the string switch below throw
        // NullPointerException.
        String dataType = data.get("dataType"); //角色具体状态 1：角色进入 2：创建角色 3：升级 4：退出角色 5：完成新手引导
        String game_level = data.get("roleLevel"); //角色等级
        String role_name = data.get("roleName"); //角色名
        String role_id = data.get("roleId"); //角色id
        SDKLog.d(TAG,"dataType -->" + dataType + "/t  game_level-->" + game_level + "/t role_name-->" + role_name + "/t role_id-->" + role_id);
        if ((role_name == null || role_name.isEmpty() || role_name.equals("")) && SDKUser.getInstance().getUserInfo() != null) {
            // Falls back to the platform nickname when no role name is given and a user is
            // logged in; otherwise the role is updated without a name.
            role_name = SDKUser.getInstance().getUserInfo().getGmUserName();
        }
        String server_id = data.get("zoneName"); //角色所在的服务器

        final int ROLEINFO_ENTERING = 1;
        final int ROLEINFO_CREAT = 2;
        final int ROLEINFO_UPGRADE = 3;
        final int _ROLEINFO_EXIT = 4;
        final int OVER_GUIDE = 5;

        int roleState = -1;
        // Maps the text code to a state; anything outside "1" to "5" leaves -1, which the second
        // switch ignores.
        switch (dataType){
            case "1" :
                roleState = ROLEINFO_ENTERING;
                break;
            case "2" :
                roleState = ROLEINFO_CREAT;
                break;
            case "3" :
                roleState = ROLEINFO_UPGRADE;
                break;
            case "4" :
                roleState = _ROLEINFO_EXIT;
                break;
            case "5" :
                roleState = OVER_GUIDE;
                break;
            default:
                break;
        }
        // Only creation ("2") and finished guide ("5") trigger extra platform calls. For example,
        // "2" calls creatRole and then updateRole, while "7" goes straight to updateRole.
        switch (roleState){
            case ROLEINFO_ENTERING://角色进入
                SDKLog.d(TAG,"ROLEINFO_ENTERING");
                break;
            case ROLEINFO_CREAT://创建角色
                Platform.getInstance().creatRole();
                break;
            case ROLEINFO_UPGRADE://升级
                SDKLog.d(TAG,"ROLEINFO_UPGRADE");
                break;
            case _ROLEINFO_EXIT://退出角色
                SDKLog.d(TAG,"_ROLEINFO_EXIT");
                break;
            case OVER_GUIDE:
                Platform.getInstance().overBeginnerGuide();
                break;
            default:
                break;
        }
        // Runs for every dataType, with zoneName sent as the server id.
        Platform.getInstance().updateRole(game_level,role_name,server_id,role_id);
    }

    @Override
    public void submitRoleInfo(String data) {
        Map<String, String> roleInfo = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString coerces non-string values, so {"dataType":2} yields the string "2"
                // expected by the map overload.
                roleInfo.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // Input that is not a JSON object is logged and nothing is submitted.
            SDKLog.e(TAG, "submitRoleInfo: not a JSON object: " + data);
            return;
        }
        submitRoleInfo(roleInfo);
    }

    @Override
    public void quit() {
        // Only notifies the game with code 500 and payload game_exit; nothing is closed here.
        makeCallBack(500, "game_exit");
    }

    @Override
    public void setShareBitmap(Bitmap bitmap) {

    }

    /**
     * 获取appid
     * @return
     */
    @Override
    public String getAppId(){
        // Reads configuration through the stored Activity, so this depends on setActivity or init
        // having run.
        return SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId();
    }

    /**
     * 获取appkey
     * @return
     */
    @Override
    public String getAppKey(){
        return SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppKey();
    }

    @Override
    public String getChannelId() {
        return SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId();
    }

    /**
     * 获取用户id
     * @return
     */
    @Override
    public String getUserId(){

        // Returns an empty string rather than null when not logged in or when no user info is
        // stored; buildOrderParams then sends an empty gss_uid.
        if(!SDKUser.getInstance().isLogin()){
            SDKLog.w(TAG,"user is not on login success status");
            return "";
        }
        SDKUserInfo user = SDKUser.getInstance().getUserInfo();
        if (user == null) {
            SDKLog.w(TAG,"userInfo is null");
            return "";
        }
        return user.getGmUserUid();
    }

    /**
     * Delivers synchronously on the calling thread, so platform events reach the listener on
     * whatever thread invoked them. With no listener, the message is dropped.
     */
    protected static void makeCallBack(int msgCode, Object msgObj) {
        if (SDKCentral.getInstance().getListener()==null) {
            SDKLog.w(TAG,"game did not set the listener...");
            return;
        }

        Message msg = new Message();
        msg.what = msgCode;
        msg.obj = msgObj;
        SDKCentral.getInstance().getListener().onCallBack(msg);
    }
}
