/*
 * Runs in-game purchases. Each start method stores the caller's callback and Purchase in this
 * singleton and posts an order.create request with the purchase, coupon and device identifiers. It
 * then hands the server's order data to the matching route: native Alipay through a Handler,
 * WeChat through a web URL, the ipaynow plugin through an AsyncTask, or a sandbox that reports
 * success at once. Results arrive through the Handler, onIpaynowTransResult or the HTTP callbacks
 * and go to the ThirdPayCallback, the global purchase callback in CallbackManager, or both. The
 * purchase, orderId, orderSn and thirdPayCallback fields are shared, so a payment started before
 * the previous one reports back overwrites them. Platform-coin and promote-point payments and a
 * bind-info query go straight through HttpProxy.
 */
package com.game.sdk.reconstract.manager;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.WeChatPayManager;
import com.game.sdk.reconstract.model.AliOrderEntity;
import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.model.CoinPayResultEntity;
import com.game.sdk.reconstract.model.OrderParamsEntity;
import com.game.sdk.reconstract.model.OrderResultEntity;
import com.game.sdk.reconstract.model.PaymentMethodEntity;
import com.game.sdk.reconstract.model.PromotePointPayResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.WeChatOrderResultEntity;
import com.game.sdk.reconstract.pay.AliPayNative;
import com.game.sdk.reconstract.pay.PayResult;
import com.game.sdk.reconstract.pay.WeChatPayWeb;
import com.game.sdk.reconstract.presenter.PurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.gm88.gmutils.SDKLog;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ReceivePayResult so the ipaynow plugin can report into this same instance; GetMessage
 * registers PurchaseManager.this as the receiver.
 */
public class PurchaseManager implements ReceivePayResult {
    private static final String TAG = PurchaseManager.class.getName();
    private static PurchaseManager instance;
    /**
     * Query string built from the ipaynow order parameters in createIpaynowOrder and read by
     * GetMessage; it is rebuilt for every ipaynow order.
     */
    private StringBuilder requestMessage;
    /**
     * The only Message.what value mHandler acts on; messages with any other value fall into the
     * default branch and are dropped.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Set by every start method and read by the failure branches and onIpaynowTransResult, so it
     * always belongs to the most recently started payment.
     */
    private ThirdPayCallback thirdPayCallback;
    /**
     * Read by mHandler and paySuccessAndNotify after the network round trip, so each entry point
     * sets it before the request is posted.
     */
    private Purchase purchase;
    /**
     * Alipay order string from the server, handed unchanged to AliPayNative.doPay.
     */
    private String orderInfo;
    /**
     * Order identifier reported to callbacks; replaced by each successful order or pay response
     * that carries one.
     */
    private String orderId;
    /**
     * Order serial used for the Tracking and Thinking order events and for the success event in
     * paySuccessAndNotify.
     */
    private String orderSn;
    /**
     * Set to the payment code when an official Alipay or WeChat payment starts and cleared to an
     * empty string once the server returns an order.
     */
    private String payType;
    /**
     * This field and the two below are plain holders behind a getter and setter; no method in this
     * class reads them.
     */
    private String WeChatUrl;
    private String AliPayMethod;
    private String WechatPayMenthod;

    public String getAliPayMethod() {
        return AliPayMethod;
    }

    public String getWechatPayMenthod() {
        return WechatPayMenthod;
    }

    public void setAliPayMethod(String aliPayMethod) {
        AliPayMethod = aliPayMethod;
    }

    public void setWechatPayMenthod(String wechatPayMenthod) {
        WechatPayMenthod = wechatPayMenthod;
    }

    public String getWeChatUrl() {
        return WeChatUrl;
    }

    public void setWeChatUrl(String weChatUrl) {
        WeChatUrl = weChatUrl;
    }

    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that first calls getInstance; AliPayNative.doPay is given this Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // In success and failure alike, the registered WeChat pay listener, if
                        // any, gets onClosed before the outcome is reported.
                        if (WeChatPayManager.getWeChatPayListener() != null) {
                            WeChatPayManager.getWeChatPayListener().onClosed();
                        }
                        // Notifies the global purchase callback with orderId and purchase;
                        // thirdPayCallback is not called on this Alipay path.
                        paySuccessAndNotify();
                        ULogUtil.d(TAG, "支付成功");
                        // The coin count is passed as a float, e.g. 60 coins are reported as 60.0.
                        PluginDataUtils.getInstance().paySucc("alipay", (float)purchase.getCoins(), purchase.getProductName());
                    } else {
                        if (WeChatPayManager.getWeChatPayListener() != null) {
                            WeChatPayManager.getWeChatPayListener().onClosed();
                        }
                        // Any status other than "9000", null or empty included, lands here and
                        // passes the raw result text to the global fail callback.
                        payFailAndNotify(resultInfo);
                        ULogUtil.d(TAG, "支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Lazily creates the single instance on the first call; every start method and callback works
     * on this one object's fields.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private PurchaseManager() {
    }


    /**
     * 获取支付方式
     */
    public static void getPayMethod(final HttpRequestCallback callback) {
        // Reads the token straight from getUser, so a logged-in user is expected; the order
        // methods instead fall back to an empty token.
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.payment_method");
        params.put("promote", Config.getPromote());
        params.put("game_id", Config.getGameId());
        params.put("token", UserModel.getInstance().getUser().getToken());
        // Only relays the parsed PaymentMethodEntity or the error text to the caller; nothing is
        // stored.
        HttpProxy.post(params, PaymentMethodEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callback.onSuccess(obj);
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                callback.onFail(errorMsg);
            }
        });


    }

    /**
     * 支付宝支付
     *
     * @param purchase
     * @param couponId
     */
    public void startAlipay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        // Stores callback and purchase first because the asynchronous response and mHandler read
        // them from the fields.
        thirdPayCallback = callback;
        this.purchase = purchase;
        // getInstance() is this same object; the value is cleared again in createAliOrder's
        // success branch.
        getInstance().payType = "official_alipay";
        createAliOrder(purchase, couponId);
    }

    /**
     * 现在支付（ipaynow）SDK
     * 支付宝
     *
     * @param purchase
     * @param couponId
     * @param callback
     */
    public void startIpaynowAlipay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        thirdPayCallback = callback;
        this.purchase = purchase;
        // "12" is the channel code that getPayType labels "alipay"; it is also sent to the server
        // as payChannelType.
        createIpaynowOrder(purchase, couponId, "12");
    }

    /**
     * 微信支付
     *
     * @param purchase
     * @param couponId
     */
    public void startWeChatPay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        thirdPayCallback = callback;
        this.purchase = purchase;
        getInstance().payType = "official_weixin";
        createWechatOrder(purchase, couponId);
    }

    /**
     * 现在支付（ipaynow）SDK
     * 微信支付
     *
     * @param purchase
     * @param couponId
     * @param callback
     */
    public void startIpaynowWeChatPay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        thirdPayCallback = callback;
        this.purchase = purchase;
        // "13" is the code getPayType labels "weixinpay".
        createIpaynowOrder(purchase, couponId, "13");
    }

    /**
     * 沙盒测试-支付
     *
     * @param purchase
     * @param couponId
     * @param callback
     */
    public void startSandboxPay(Purchase purchase, String couponId, ThirdPayCallback callback) {
        thirdPayCallback = callback;
        this.purchase = purchase;
        // No payType is set; the sandbox route reports success as soon as the server accepts the
        // order.
        createSandboxOrder(purchase, couponId);
    }

    /**
     * 传购买商品详情给服务器，创建订单
     */
    public void createAliOrder(final Purchase purchase, String couponId) {
        // Shares its body with the WeChat and sandbox order.create calls; payment_code differs,
        // and WeChat adds outputType.
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        // An empty token is sent when no user is logged in instead of stopping locally.
        params.put("token", UserModel.getInstance().isLogin() ? UserModel.getInstance().getUser().getToken() : "");
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("server_id", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        // A null or empty coupon id is sent as "0".
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);
        params.put("payment_code", "official_alipay");
        // The Tracking device id is added only when known; a null or "unknown" value leaves the
        // key out.
        if (Tracking.getDeviceId() != null && !"unknown".equals(Tracking.getDeviceId())) {
            params.put("rydeviceid", Tracking.getDeviceId());
        }
        params.put("imei", GlobalUtil.getIMEI(Platform.getInstance().getContext()));
        // Android ID comes from Settings.Secure and may be null; it is sent along with IMEI, MAC
        // and brand.
        params.put("androidid", Settings.Secure.getString(Platform.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("mac", GlobalUtil.getMacFromHardware());
        params.put("devicetype", Build.BRAND);
        GlobalUtil.testParams(params);

        HttpProxy.post(params, AliOrderEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                ULogUtil.d(TAG, "onSuccess");

                super.onSuccess(obj);
                // The reply carries the Alipay order string plus the server's order_id and
                // order_sn, which replace the shared fields.
                AliOrderEntity aliOrderEntity = (AliOrderEntity) obj;
                orderInfo = aliOrderEntity.channel_order_info;
                orderId = aliOrderEntity.order_id;
                orderSn = aliOrderEntity.order_sn;
                // Cleared once an order exists, before Alipay is opened.
                getInstance().payType = "";
                // Launches Alipay with the server's order string; the outcome comes back to
                // mHandler.
                AliPayNative.getInstance().doPay(orderInfo, mHandler);
                PluginDataUtils.getInstance().createOrder("alipay", (float)purchase.getCoins(), purchase.getProductName());
                //Thinking
                {
                    // Order creation is recorded by orderSn in CNY, with the coin count as the
                    // amount.
                    Tracking.setOrder(orderSn, "CNY", (float) purchase.getCoins());
                    Thinking.trackPayOrder(orderSn, purchase.getCoins(), purchase.getRoleid(), purchase.getServerid());

                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                ULogUtil.d(TAG, "onFail" + errorMsg);
                GlobalUtil.shortToast(errorMsg);
                // The user sees a toast and only thirdPayCallback hears of the failure; the global
                // purchase callback is not notified.
                thirdPayCallback.payFailed(errorMsg);
            }
        });
    }

    /**
     * 现在支付（ipaynow）下单并调起支付
     *
     * @param purchase
     * @param couponId
     * @param payChannelType
     */
    public void createIpaynowOrder(final Purchase purchase, String couponId, final String payChannelType) {
        // payChannelType is sent to the server and reused afterwards to label the order for
        // PluginDataUtils.
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        params.put("ipaynow_version", "1.0.3");
        params.put("token", UserModel.getInstance().isLogin() ? UserModel.getInstance().getUser().getToken() : "");
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("server_id", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);
        params.put("payChannelType", payChannelType);
        if (Tracking.getDeviceId() != null && !"unknown".equals(Tracking.getDeviceId())) {
            params.put("rydeviceid", Tracking.getDeviceId());
        }
        params.put("imei", GlobalUtil.getIMEI(Platform.getInstance().getContext()));
        params.put("androidid", Settings.Secure.getString(Platform.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("mac", GlobalUtil.getMacFromHardware());
        params.put("devicetype", Build.BRAND);
        GlobalUtil.testParams(params);

        HttpProxy.post(params, OrderResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);

                OrderResultEntity orderResultEntity = (OrderResultEntity) obj;
                // The server returns the ipaynow parameters, signature included, inside
                // channel_order_info.params.
                OrderParamsEntity params = orderResultEntity.channel_order_info.params;

                // Pairs are joined in a fixed order with values appended as they are, e.g.
                // appId=A&mhtOrderNo=N&...&mhtSignType=S, with no '&' after the last pair.
                requestMessage = new StringBuilder();
                requestMessage.append("appId=").append(params.appId).append("&");
                requestMessage.append("mhtOrderNo=").append(params.mhtOrderNo).append("&");
                requestMessage.append("mhtOrderName=").append(params.mhtOrderName).append("&");
                requestMessage.append("mhtOrderType=").append(params.mhtOrderType).append("&");
                requestMessage.append("mhtCurrencyType=").append(params.mhtCurrencyType).append("&");
                requestMessage.append("mhtOrderAmt=").append(String.valueOf(params.mhtOrderAmt)).append("&");
                requestMessage.append("mhtOrderDetail=").append(params.mhtOrderDetail).append("&");
                requestMessage.append("funcode=").append(params.funcode).append("&");
                requestMessage.append("deviceType=").append(params.deviceType).append("&");
                requestMessage.append("version=").append(params.version).append("&");
                requestMessage.append("mhtOrderStartTime=").append(params.mhtOrderStartTime).append("&");
                requestMessage.append("notifyUrl=").append(params.notifyUrl).append("&");
                requestMessage.append("mhtCharset=").append(params.mhtCharset).append("&");
                requestMessage.append("payChannelType=").append(params.payChannelType).append("&");
                requestMessage.append("mhtSignature=").append(params.mhtSignature).append("&");
                requestMessage.append("mhtSignType=").append(params.mhtSignType);
                // Saved before the plugin starts so onIpaynowTransResult can report them.
                orderId = orderResultEntity.order_id;
                orderSn = orderResultEntity.order_sn;
                // A new task per order, since an AsyncTask instance runs only once; it reads
                // requestMessage off the main thread and calls the plugin in onPostExecute.
                GetMessage getMessage = new GetMessage();
                getMessage.execute();

                // getPayType turns the channel code into a label, e.g. "13" gives "weixinpay".
                PluginDataUtils.getInstance().createOrder(getPayType(payChannelType), (float)purchase.getCoins(), purchase.getProductName());

                //Thinking
                {
                    Tracking.setOrder(orderSn, "CNY", (float) purchase.getCoins());
                    Thinking.trackPayOrder(orderSn, purchase.getCoins(), purchase.getRoleid(), purchase.getServerid());

                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                GlobalUtil.shortToast(errorMsg);
                // Same failure handling as the Alipay order: toast plus payFailed, with no global
                // callback.
                thirdPayCallback.payFailed(errorMsg);
            }
        });
    }

    /**
     * 传购买商品详情给服务器，创建订单
     */
    public void createWechatOrder(final Purchase purchase, String couponId) {
        // Same order.create body as Alipay but with payment_code official_weixin and outputType
        // "5".
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        params.put("token", UserModel.getInstance().isLogin() ? UserModel.getInstance().getUser().getToken() : "");
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("server_id", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);
        params.put("payment_code", "official_weixin");
        if (Tracking.getDeviceId() != null && !"unknown".equals(Tracking.getDeviceId())) {
            params.put("rydeviceid", Tracking.getDeviceId());
        }
        params.put("outputType", "5");
        params.put("imei", GlobalUtil.getIMEI(Platform.getInstance().getContext()));
        params.put("androidid", Settings.Secure.getString(Platform.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("mac", GlobalUtil.getMacFromHardware());
        params.put("devicetype", Build.BRAND);
        GlobalUtil.testParams(params);
        HttpProxy.post(params, WeChatOrderResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                ULogUtil.d(TAG, "onSuccess");
                super.onSuccess(obj);
                WeChatOrderResultEntity weChatOrderResultEntity = (WeChatOrderResultEntity) obj;
                orderId = weChatOrderResultEntity.order_id;
                orderSn = weChatOrderResultEntity.order_sn;
                // The channel info carries the mweb_url that WeChatPayWeb opens; no Handler is
                // passed, so this method itself reports no payment result.
                WeChatOrderResultEntity.WeChatBean orderInfo = weChatOrderResultEntity.channel_order_info;
                ULogUtil.d(TAG, "url=" + orderInfo.getMweb_url());
                ULogUtil.d(TAG, "orderSn=" + orderSn);
                // Logged before the next line clears it, so it shows "official_weixin" for a
                // payment begun by startWeChatPay.
                ULogUtil.d(TAG, "payType=" + PurchaseManager.getInstance().payType);
                getInstance().payType = "";
                WeChatPayWeb.getInstance().doPay(orderInfo.getMweb_url());
                // Labelled "weixinpay", the same label getPayType gives ipaynow channel "13".
                PluginDataUtils.getInstance().createOrder("weixinpay", (float)purchase.getCoins(), purchase.getProductName());
                //Thinking
                {
                    Tracking.setOrder(orderSn, "CNY", (float) purchase.getCoins());
                    Thinking.trackPayOrder(orderSn, purchase.getCoins(), purchase.getRoleid(), purchase.getServerid());

                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                ULogUtil.d(TAG, "onFail" + errorMsg);
                GlobalUtil.shortToast(errorMsg);
                thirdPayCallback.payFailed(errorMsg);
            }
        });
    }

    /**
     * 沙盒测试-支付
     *
     * @param purchase
     * @param couponId
     */
    public void createSandboxOrder(final Purchase purchase, String couponId) {
        // Same body with payment_code sandbox; the reply is parsed as AliOrderEntity.
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        params.put("token", UserModel.getInstance().isLogin() ? UserModel.getInstance().getUser().getToken() : "");
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("server_id", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);
        params.put("payment_code", "sandbox");
        if (Tracking.getDeviceId() != null && !"unknown".equals(Tracking.getDeviceId())) {
            params.put("rydeviceid", Tracking.getDeviceId());
        }
        params.put("imei", GlobalUtil.getIMEI(Platform.getInstance().getContext()));
        params.put("androidid", Settings.Secure.getString(Platform.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("mac", GlobalUtil.getMacFromHardware());
        params.put("devicetype", Build.BRAND);
        GlobalUtil.testParams(params);
        HttpProxy.post(params, AliOrderEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                SDKLog.d(TAG, " sandboxpay onSuccess:" + obj);
                super.onSuccess(obj);
                // Only the ThirdPayCallback is told of success; the global purchase callback and
                // Tracking.setOrder are not used here.
                thirdPayCallback.paySuccess(orderId, purchase);
                {
                    //Thinking
                    Thinking.trackPayOrder(((AliOrderEntity) obj).order_sn, purchase.getCoins(), purchase.getRoleid(), purchase.getServerid());

                }

            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                ULogUtil.d(TAG, "onFail" + errorMsg);
                GlobalUtil.shortToast(errorMsg);
                thirdPayCallback.payFailed(errorMsg);
            }
        });
    }

    /**
     * Labels ipaynow channel codes for PluginDataUtils; any code not listed falls back to
     * "alipay", the same as "12".
     */
    private String getPayType(String payChannelType) {
        switch (payChannelType) {
            case "11":
                return "unionpay";
            case "12":
                return "alipay";
            case "13":
                return "weixinpay";
            default:
                return "alipay";
        }
    }

    /**
     * Non-static inner task so it can read requestMessage and pass PurchaseManager.this as the
     * result receiver.
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            // Returns the text built before execute was called; the params argument is ignored.
            return requestMessage.toString();
        }

        @Override
        protected void onPostExecute(String commandMessage) {

            // Runs on the main thread; registers this manager for onIpaynowTransResult and starts
            // payment through the plugin held by PurchasePresenter.
            PurchasePresenter.mIpaynowPlugin.setCallResultReceiver(PurchaseManager.this).pay(commandMessage);
        }
    }

    /**
     * 推广积分支付
     *
     * @param purchase
     * @param callback
     */
    public void promotePointPay(Purchase purchase, final HttpRequestCallback callback) {
        // Uses the key serverid, not server_id as order.create does; no coupon or device
        // identifiers are sent.
        this.purchase = purchase;
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.pay_by_promote_coins");
        params.put("token", UserModel.getInstance().isLogin() ? UserModel.getInstance().getUser().getToken() : "");
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("serverid", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        params.put("game_id", Config.getGameId());

        HttpProxy.post(params, PromotePointPayResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // The caller hears the result first, then the global callback through
                // paySuccessAndNotify; thirdPayCallback is not used.
                callback.onSuccess(obj);
                if (obj != null) {
                    // A missing or empty order_id is stored as an empty string; with a null reply
                    // the previous orderId stays.
                    orderId = TextUtils.isEmpty(((PromotePointPayResultEntity) obj).order_id) ? "" : ((PromotePointPayResultEntity) obj).order_id;
                }
                paySuccessAndNotify();
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                callback.onFail(errorMsg);
                payFailAndNotify(errorMsg);
            }
        });
    }

    /**
     * 传购买商品详情给服务器，平台账户(猫币)支付
     */
    public void coinPay(Purchase purchase, String couponId, final HttpRequestCallback callback) {
        // A null purchase shows a toast and returns without calling either callback.
        if (purchase == null) {
            GlobalUtil.shortToast("支付信息非法~");
            return;
        }
        this.purchase = purchase;
        ULogUtil.d(TAG, "[支付前的猫币  :]" + UserModel.getInstance().getUser().getCoins());
        ULogUtil.d(TAG, "[支付了多少猫币  :]" + purchase.getCoins());
        ULogUtil.d(TAG, "[支付前的purchase.getDeveloperInfo()  :]" + purchase.getDeveloperInfo());
        Map<String, String> params = new HashMap<>();
        // Posts order.pay with the coin amount and coupon, using serverid as promotePointPay does.
        params.put("action", "order.pay");
        params.put("token", UserModel.getInstance().isLogin() ? UserModel.getInstance().getUser().getToken() : "");
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("serverid", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);

        HttpProxy.post(params, CoinPayResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callback.onSuccess(obj);
                if (obj != null) {
                    // Same orderId rule as promotePointPay: empty when absent, unchanged when the
                    // reply is null.
                    orderId = TextUtils.isEmpty(((CoinPayResultEntity) obj).order_id) ? "" : ((CoinPayResultEntity) obj).order_id;
                }
                ULogUtil.d(TAG, "[coinPay ... succ]");
                // Logs the balance returned by the server next to the one in UserModel, which this
                // method does not update.
                ULogUtil.d(TAG, "[支付成功后的猫币  (服务器返回):]" + ((CoinPayResultEntity) obj).coins);
                ULogUtil.d(TAG, "[支付成功后的猫币  (内存中):]" + UserModel.getInstance().getUser().getCoins());
                paySuccessAndNotify();
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                callback.onFail(errorMsg);
                ULogUtil.d(TAG, "[支付失败后的猫币  :]" + UserModel.getInstance().getUser().getCoins());
                ULogUtil.d(TAG, "[coinPay ... onFail]");
                // The caller is told first, then the global fail callback with the same message.
                payFailAndNotify(errorMsg);
            }
        });
    }


    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String errorMsg = responseParams.respMsg;

        Log.i("PurchaseManager", "respCode : " + respCode);
        Log.i("PurchaseManager", "errorCode : " + errorCode);
        Log.i("PurchaseManager", "errorMsg : " + errorMsg);

        if ("00".equalsIgnoreCase(respCode)) {
            if (thirdPayCallback != null) {
                thirdPayCallback.paySuccess(orderId, purchase);
                // Both the ThirdPayCallback and the global callback receive the orderId saved when
                // the order was created.
                paySuccessAndNotify();
            }
        } else if ("02".equalsIgnoreCase(respCode)) {
            if (thirdPayCallback != null) {
                thirdPayCallback.payCancel("errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                // The global callback gets onCancel with a fixed text rather than the plugin's
                // codes.
                CallbackManager.getPurchaseCallback().onCancel("pay cancel");
            }
        } else {
            if (thirdPayCallback != null) {
                thirdPayCallback.payFailed("errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                // The ThirdPayCallback gets both codes; the global callback gets only respMsg.
                payFailAndNotify(errorMsg);
            }
        }

    }

    @Override
    public void onPluginError(Throwable throwable) {

    }

    /**
     * 回调支付成功
     */
    private void paySuccessAndNotify() {
        // Reads the shared orderId, orderSn and purchase, so they must describe the payment being
        // reported; a null purchase would fail here.
        CallbackManager.getPurchaseCallback().onSuccess(orderId, purchase);
        Thinking.trackPayOrderSuccess(getInstance().orderSn, purchase.getCoins());

    }

    /**
     * 回调支付失败
     */
    private void payFailAndNotify(String errorMsg) {
        // Only the global callback is told; callers notify thirdPayCallback themselves where they
        // need to.
        CallbackManager.getPurchaseCallback().onFail(errorMsg);

    }

    /**
     * 获取绑定手机信息
     */
    public void getBindPhoneInfo(final HttpRequestCallback callback) {
        // The map holds only action and game_id; unlike the other relays, onError is forwarded
        // too.
        Map<String, String> params = new HashMap<>();
        params.put("action", "user.bindinfo");
        params.put("game_id", Config.getGameId());

        HttpProxy.post(params, BindPhoneInfoEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callback.onSuccess(obj);
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                callback.onFail(errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                callback.onError(errorMsg);
            }
        });
    }

    /**
     * 支付回调
     */
    public interface ThirdPayCallback {
        void payCancel(String errorMsg);

        void payFailed(String errorMsg);

        void paySuccess(String orderId, Purchase purchase);
    }
}
