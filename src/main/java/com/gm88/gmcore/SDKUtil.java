/*
 * Helpers shared by the channel adapter. They turn a game's payment request, given as JSON text or
 * as a map, into an SDKPayInfoBean. They also build signed parameter maps for order creation and
 * login verification, encode parameters as Base64 JSON, and copy login response fields into the
 * user info. Signing adds a random nonce to the map, sorts the keys, joins their values, appends a
 * key and takes an MD5. The central, user and pay modules are found by reflection on first use and
 * cached in static fields, so buildOrderParams, buildLoginVerifyParams and handlerLoginResult
 * depend on those classes being loadable.
 */
package com.gm88.gmcore;

import android.content.Context;
import android.util.Base64;

import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工具类
 *
 */
public class SDKUtil {

    private static final String TAG = SDKUtil.class.getName();

    /**
     * Module caches filled on the first call of the matching getter. While loading fails the field
     * stays null, the getter returns null and the next call tries again.
     */
    private static ISDKCentral mISDKCentral;

    private static ISDKUser mISDKUser;

    private static ISDKPay mISDKPay;

    /**
     * Reads each field with getString, so every key except ext and gameNotifyUrl is required;
     * those two default to an empty string when absent. Values are set in chain order, so if, say,
     * coinName is missing, productId through productDesc are already filled when the exception
     * leaves the chain.
     */
    public static SDKPayInfoBean buildSDKPayInfoBean(String payInfo){
        SDKPayInfoBean payInfoBean = new SDKPayInfoBean();
        try {
            JSONObject data = new JSONObject(payInfo);
            payInfoBean.setProductId(data.getString("productId"))
                    .setProductName(data.getString("productName"))
                    .setProductPrice(data.getString("productPrice"))
                    .setProductCount(data.getString("productCount"))
                    .setProductDes(data.getString("productDesc"))
                    .setCoinName(data.getString("coinName"))
                    .setCoinRate(data.getString("coinRate"))
                    .setRoleId(data.getString("roleId"))
                    .setRoleName(data.getString("roleName"))
                    .setRoleGrade(data.getString("roleGrade"))
                    .setRoleBalance(data.getString("roleBalance"))
                    .setVipLevel(data.getString("vipLevel"))
                    .setPartyName(data.getString("partyName"))
                    .setZoneId(data.getString("zoneId"))
                    .setZoneName(data.getString("zoneName"))
                    .setEXT(data.has("ext") ?data.getString("ext"):"")
                    .setGameNotifyUrl(data.has("gameNotifyUrl") ? data.getString("gameNotifyUrl"):"")
                    .setGameReceipts(data.getString("gameReceipts"))
            ;

        } catch (Exception e) {
            // Parse and missing-key errors are only logged; the caller always gets a bean back,
            // possibly empty or partly filled.
            SDKLog.e(TAG, "pay prepare error!!!" , e);
        }
        return payInfoBean;
    }
    /**
     * Same fields as the JSON overload but with no checks: an absent key sets that field to null.
     * This includes ext and gameNotifyUrl, which the JSON overload sets to an empty string
     * instead.
     */
    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String,String> payInfo){
        SDKPayInfoBean payInfoBean = new SDKPayInfoBean();
        payInfoBean.setProductId(payInfo.get("productId"))
                .setProductName(payInfo.get("productName"))
                .setProductPrice(payInfo.get("productPrice"))
                .setProductCount(payInfo.get("productCount"))
                .setProductDes(payInfo.get("productDesc"))
                .setCoinName(payInfo.get("coinName"))
                .setCoinRate(payInfo.get("coinRate"))
                .setRoleId(payInfo.get("roleId"))
                .setRoleName(payInfo.get("roleName"))
                .setRoleGrade(payInfo.get("roleGrade"))
                .setRoleBalance(payInfo.get("roleBalance"))
                .setVipLevel(payInfo.get("vipLevel"))
                .setPartyName(payInfo.get("partyName"))
                .setZoneId(payInfo.get("zoneId"))
                .setZoneName(payInfo.get("zoneName"))
                .setEXT(payInfo.get("ext"))
                .setGameNotifyUrl(payInfo.get("gameNotifyUrl"))
                .setGameReceipts(payInfo.get("gameReceipts"))
        ;
        return payInfoBean;
    }

    /**
     * Builds the order-creation parameters and signs them with appkey. sign runs while only the
     * seven data fields exist, adds nonce, and its result is stored under sign afterwards. Keys in
     * sorted order are game_receipts, gss_appid, gss_uid, item_id, item_name, item_price, nonce,
     * ts, so the digest input is those eight values joined in that order, followed by appkey. The
     * returned map holds nine entries.
     */
    public static Map<String,String> buildOrderParams(SDKPayInfoBean payInfo,String appkey){
        Map<String,String> params = new HashMap<String, String>();
        String appid = getSDKCentral().getAppId();
        String uid = getSDKCentral().getUserId();
        // Unix time in whole seconds; 1700000000123 ms becomes 1700000000.
        String ts = (System.currentTimeMillis() / 1000) + "";
        params.put("game_receipts", payInfo.getGameReceipts()); //本平台订单号
        params.put("gss_appid",appid);
        params.put("gss_uid",uid);              //用户ID
        params.put("item_id",payInfo.getProductId() );               //商品ID
        params.put("item_price", payInfo.getProductPrice());           //商品的支付金额
        params.put("item_name", payInfo.getProductName()  );              //商品的名称
        params.put("ts",ts);             //时间戳
        // The argument is evaluated before put, so sign is not part of its own digest, but the
        // nonce that sign inserts is.
        params.put("sign",sign(params,appkey));              //签名
        return params;
    }




    /**
     * Copies userid and username from a login response into the current user info. If
     * getUserInfo() returns null, a new object is stored in the user module and filled.
     */
    public static void handlerLoginResult(JSONObject data){
        try{
            SDKLog.d(TAG,"handlerLoginResult... ");
            SDKUserInfo mUserInfo = getSDKUser().getUserInfo();
            if(mUserInfo==null){
                mUserInfo = new SDKUserInfo();
                getSDKUser().setUserInfo(mUserInfo);
            }
            //  username: String; //用户名
            //  userid: String; //用户在本平台中的唯一ID
            mUserInfo.setGmUserUid(data.getString("userid"));
            mUserInfo.setGmUserName(data.getString("username"));
            if(data.has("extra")){
                //  extra: String，包含的参数：
                //  thirdid: String； //渠道方用户id
                String extra = data.getString("extra");
                // extra arrives as a JSON-encoded string inside the response, so it is parsed a
                // second time; thirdid inside it is optional.
                JSONObject extraData = new JSONObject(extra);
                if(extraData.has("thirdid")){
                    mUserInfo.setThirdUserUid(extraData.getString("thirdid"));
                }
            }

        }catch (Exception e){
            // A missing userid or username, or malformed extra, stops the copy at that point;
            // fields set earlier stay on the user info.
            SDKLog.e(TAG,"json error",e);
        }
    }

    public static void handlerSDKLoginFailed(){

    }

    public static void handlerSDKLoginCancel(){

    }



    /**
     * 登陆验证参数：gss_appid、deviceid、ts，再加上签名（含 nonce）
     */
    public static void buildLoginVerifyParams(Map<String,String> params ,String appKey,Context context){

        // Seconds since the epoch, as in buildOrderParams.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("gss_appid",getSDKCentral().getAppId());
        params.put("deviceid",DeviceInfo.getDeviceId(context));
        params.put("ts",time);
        // Writes into the caller's map, so after return it also holds nonce and sign. Any entries
        // the caller put in beforehand are included in the sorted digest.
        params.put("sign",sign(params,appKey));
    }
    /**
     * Packs all entries into one JSON object and Base64-encodes its bytes; on failure an empty
     * string is returned.
     */
    public static String getValidateInfo(Map<String,String> params){
        String result = "";
        try{
            JSONObject data = new JSONObject();
            for(String key: params.keySet()){
                data.put(key,params.get(key));
            }
            // Base64.DEFAULT inserts line breaks, and the character class strips whitespace and
            // asterisks, leaving a single-line string.
            result = Base64.encodeToString(data.toString().getBytes(), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
        }catch (Exception e){
            SDKLog.e(TAG,"json error",e);
        }
        return result;
    }

    /**
     * 对一组参数按key 排序 ，拼接所有value后加上signKey取md5
     * @param params
     * @param signKey
     * @return
     */
    public static String sign(Map<String, String> params,String signKey){
        // 1 获取随机串
        params.put("nonce", UCommUtil.getRandomStr(10));

        // 2 key 排序
        List<String> keyList = new ArrayList<String>();
        // Includes the nonce added above, so each call yields a different digest even for the same
        // inputs.
        keyList.addAll(params.keySet());
        Collections.sort(keyList);

        // 3 获取value
        StringBuffer strBf = new StringBuffer();
        for (String key : keyList) {
            // Only values are joined, without keys or separators; a null value is appended as the
            // text null.
            strBf.append(params.get(key));
        }

        // 4 最后加上key ，
        strBf.append(signKey);
        // Example: sorted values a and b with key K give the MD5 of abK, as computed by UCommUtil.
        return UCommUtil.md5(strBf.toString());
    }

    /**
     * 获取SDK模块
     * @return
     */
    public static ISDKCentral getSDKCentral(){
        // Loads the class by name and calls its getInstance; a missing class or method is logged
        // and null is returned.
        if(mISDKCentral == null){
            String className = "com.gm88.thirdskeleton.SDKCentral";
            try {
                Class module = Class.forName(className);
                Method getInstance = module.getDeclaredMethod("getInstance");
                // SDKCentral.getInstance is static, so the receiver passed to invoke is ignored
                // for it.
                mISDKCentral = (ISDKCentral) getInstance.invoke(module);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，model name:" + className, e);
            }
        }
        return mISDKCentral;
    }

    public static ISDKUser getSDKUser(){
        if(mISDKUser == null){
            String className = "com.gm88.thirdskeleton.SDKUser";
            try {
                Class module = Class.forName(className);
                Method getInstance = module.getDeclaredMethod("getInstance");
                // Same reflective lookup as getSDKCentral, cached in mISDKUser.
                mISDKUser = (ISDKUser) getInstance.invoke(module);            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，model name:" + className, e);
            }
        }
        return mISDKUser;
    }

    public static ISDKPay getSDKPay(){
        if(mISDKPay == null){
            String className = "com.gm88.thirdskeleton.SDKPay";
            try {
                Class module = Class.forName(className);
                Method getInstance = module.getDeclaredMethod("getInstance");
                // Same reflective lookup again, cached in mISDKPay.
                mISDKPay = (ISDKPay) getInstance.invoke(module);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，model name:" + className, e);
            }
        }
        return mISDKPay;
    }

}
