/*
 * Sends a pay-order request (command 1201) to the channel's pay URL and turns the server's reply
 * into an AbsSDKPlugin.PayResponse. requestPayOrder puts the order fields into one command table
 * and wraps it in a list as the PayRequest's data. It sends that with HttpSender, then passes a
 * new PayResponse to the PayResponseParser's handleResult. PayResponseParser reads the reply as a
 * JSON array and fills that response. The method returns null instead of a response when sending
 * or handling throws.
 */
package com.elbeto.sdk.pay;

import android.text.TextUtils;

import com.elbeto.sdk.core.config.ChannelConfig;
import com.elbeto.sdk.core.net.HttpSender;
import com.elbeto.sdk.core.net.ResultCallback;
import com.elbeto.sdk.union.base.BaseRequest;
import com.elbeto.sdk.union.base.BaseResponseParser;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayOrderClient {

    public AbsSDKPlugin.PayResponse requestPayOrder(String appUserId, long usdkAppId, int money, String appOrderId,
                                                    String serverId, String roleId, String roleName, String extendData,
                                                    String gmMopName, int lpt, int ai, int wi) {
        // Stays null when send or handleResult throws, so callers must check for null before
        // reading the result.
        AbsSDKPlugin.PayResponse payResponse = null;
        // The payload is a list of command tables; here it holds exactly one, which the parser
        // later matches by its cmd.
        ArrayList<Hashtable<String, Object>> Request4Server = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> command = new Hashtable<String, Object>();

        // Command 1201 must match the cmd the parser looks for, otherwise the reply entry is
        // skipped and the response reports failure.
        command.put("cmd", 1201);
        command.put("userid", appUserId);
        command.put("appid", usdkAppId);
        command.put("money", money);
        command.put("apporderid", appOrderId);
        command.put("serverid", serverId);
        command.put("role", roleId);
        command.put("rolename", roleName);
        command.put("ext", extendData);
        command.put("infojson", gmMopName);
        command.put("lpt", lpt);
        command.put("ai", ai);
        command.put("wi", wi);
        command.put("currency", "CNY");

        Request4Server.add(command);
        BaseRequest pr = new PayRequest();
        ResultCallback rcb = new PayResponseParser();
        // The data has to be attached before HttpSender.send, which receives the request object
        // itself.
        pr.setRequestData(Request4Server);
        try {
            HttpSender.send(pr, rcb);
            // The response object is created only after send returns without throwing, and the
            // callback fills it.
            payResponse = new AbsSDKPlugin.PayResponse();
            rcb.handleResult(payResponse);
        } catch (Exception e) {
            e.printStackTrace();
            payResponse = null;
        }
        return payResponse;
    }

    /**
     * Resolves the URL lazily: an empty url falls back to ChannelConfig.payUrl and is cached in
     * the field, while a url already set is kept.
     */
    class PayRequest extends BaseRequest {
        @Override
        public String getUrl() {
            if (TextUtils.isEmpty(this.url))
                this.url = ChannelConfig.payUrl;
            return this.url;
        }
    }

    /**
     * Reads the reply as a JSON array of {cmd, code, message, data} entries and records the
     * outcome of the 1201 entry on the given PayResponse.
     */
    class PayResponseParser extends BaseResponseParser<AbsSDKPlugin.PayResponse> {
        // 服务器返回值
        @Override
        protected void parseResult(AbsSDKPlugin.PayResponse payResponse, String str) {
            try {
                JSONArray retJSONArray = new JSONArray(str);
                for (int i = 0; i < retJSONArray.length(); i++) {
                    JSONObject entry = retJSONArray.getJSONObject(i);
                    // getInt and getString throw when a key is missing, even on entries with
                    // another cmd, which sends control to the catch and marks failure.
                    int cmd = entry.getInt("cmd");
                    int code = entry.getInt("code");
                    String message = entry.getString("message");
                    if (cmd == 1201) {
                        // Only code 1 counts as accepted; any other code copies the server message
                        // and stops parsing.
                        if (1 != code) {
                            payResponse.setSuccess(false);
                            payResponse.setMsg(message);
                            return;
                        }

                        // data, orderid, channelorderid and paydata are required and throw if
                        // absent, while ext and flag use optString and become "" when missing.
                        JSONObject dataJSONObject = entry.getJSONObject("data");

                        String orderId = dataJSONObject.getString("orderid");
                        String channelOrderId = dataJSONObject.getString("channelorderid");
                        String payData = dataJSONObject.getString("paydata");

                        String ext = dataJSONObject.optString("ext");
                        String flag = dataJSONObject.optString("flag");

                        // Fields are stored before the empty-orderid check, so a failed response
                        // still carries what the server sent.
                        payResponse.setOrderId(orderId);
                        payResponse.setChannelOrderId(channelOrderId);
                        payResponse.setPayData(payData);
                        payResponse.setExt(ext);
                        payResponse.setFlagMsg(flag);

                        // For example, data {"orderid":"", ...} with code 1 gives success false
                        // and the fixed message, ending the loop early.
                        if (TextUtils.isEmpty(orderId)) {
                            payResponse.setSuccess(false);
                            payResponse.setMsg("orderid为空");
                            return;
                        }
                    }
                }

                // Success needs the order id of a 1201 entry; an empty array or one with no 1201
                // entry is a failure.
                payResponse.setSuccess(!TextUtils.isEmpty(payResponse.getOrderId()));
            } catch (Exception e) {
                e.printStackTrace();
                // The message is not set on this path, so it keeps whatever an earlier step left.
                payResponse.setSuccess(false);
            }
        }
    }

}
