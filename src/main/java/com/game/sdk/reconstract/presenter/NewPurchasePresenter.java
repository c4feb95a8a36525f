/*
 * Connects a purchase screen to the coupon, payment and user-center managers. Coupon loading keeps
 * only coupons whose need_amount fits the coin balance read at construction, then picks a default
 * coupon for the view. Coin and promote-point payments run through HTTP callbacks that close the
 * loading, store the new balance in UserModel and report to the view. The Alipay, WeChat, Ipaynow
 * and sandbox paths pass this presenter as the ThirdPayCallback, so paySuccess, payFailed and
 * payCancel relay the result to the view.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.CoinPayResultEntity;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.model.PromotePointPayResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.ULogUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPurchasePresenter implements INewPurchasePresenter, PurchaseManager.ThirdPayCallback {
    private static final String TAG = NewPurchasePresenter.class.getName();
    private IPurchaseView purchaseView;
    private Purchase purchase;
    private Context mContext;
    private CouponManager couponManager;
    private double curCoins;
    /**
     * Reused for every coupon load: pickBestCoupon clears and refills it, and the view is handed
     * this same list object rather than a copy.
     */
    private List<CouponItemEntity> matchConditionCoupons = new ArrayList<>();

    /**
     * curCoins is read only once here, so coupon filtering uses the balance at construction time.
     * If getCoins throws, the view is set to 0 and curCoins keeps its default of 0.0, so only
     * coupons with need_amount of 0 or less can match.
     */
    public NewPurchasePresenter(IPurchaseView purchaseView) {
        this.purchaseView = purchaseView;
        this.mContext = purchaseView.getContext();
        this.couponManager = new CouponManager();
        this.purchase = purchaseView.getPurchase();
        try {
            this.curCoins = purchaseView.getCoins();
        } catch (Exception e) {
            purchaseView.setCoins(0);
        }
    }

    /**
     * 加载优惠券列表
     */
    @Override
    public void doLoadCouponList() {
        // On success the list is filtered and the best coupon chosen before the view is called, so
        // the view gets both the matching list and its default.
        CouponManager.getCouponList(new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                //剔除不可用的优惠券
                CouponItemEntity defaultCoupon = pickBestCoupon((CouponListResultEntity) data);
                purchaseView.onLoadCouponListResult(matchConditionCoupons, defaultCoupon);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A failed load only shows the message; the view's coupon callback is not called.
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * 推广币支付
     */
    @Override
    public void doPayByPromotePoint() {
        // Uses the Purchase captured in the constructor, while the coin and third-party paths read
        // purchaseView.getPurchase() at call time, and it sends no coupon id.
        PurchaseManager.getInstance().promotePointPay(purchase, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                //创建订单成功，关闭loading
                purchaseView.dismissLoading();
                // A null result (no body) still reports the payment, with an empty order id and
                // balance.
                PromotePointPayResultEntity resultEntity = (PromotePointPayResultEntity) data;
                if (resultEntity != null) {
                    UserModel.getInstance().saveUserPromoteCoin(resultEntity.promote_coins);
                }
                purchaseView.onPaySuccess(resultEntity != null ? String.valueOf(resultEntity.order_id) : "", resultEntity != null ? resultEntity.promote_coins : "");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                //关闭loading
                purchaseView.dismissLoading();
                GlobalUtil.shortToast(msg);
                purchaseView.onPayFailed();
            }
        });
    }

    /**
     * 置换币支付
     */
    @Override
    public void doPayByCoin() {
        ULogUtil.d(TAG, "[doPayByCoin   ...start]");
        // The coupon the user picked in the view goes with the coin payment request.
        PurchaseManager.getInstance().coinPay(purchaseView.getPurchase(), purchaseView.getCouponId(), new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                ULogUtil.d(TAG, "[doPayByCoin ....   succ]");
                super.onSuccess(data);
                //创建订单成功，关闭loading
                purchaseView.dismissLoading();
                // As in the promote-point path, a null result still reports the payment.
                CoinPayResultEntity resultEntity = (CoinPayResultEntity) data;
                if (resultEntity != null) {
                    UserModel.getInstance().saveUserCoins(resultEntity.coins);
                }
                purchaseView.onPaySuccess(resultEntity != null ? String.valueOf(resultEntity.order_id) : "", resultEntity != null ? resultEntity.coins : "");
            }

            @Override
            public void onFail(String msg) {
                ULogUtil.d(TAG, "[doPayByCoin ....   onFail]");
                super.onFail(msg);
                // Both failure kinds here only close the loading and show the message.
                purchaseView.dismissLoading();
                GlobalUtil.shortToast(msg);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ULogUtil.d(TAG, "[doPayByCoin ....   onError]");
                //关闭loading
                purchaseView.dismissLoading();
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * 支付宝支付
     */
    @Override
    public void doPayByAlipay() {
        // Passing this as the callback sends the channel's outcome to paySuccess, payFailed or
        // payCancel below.
        PurchaseManager.getInstance().startAlipay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
    }

    /**
     * 微信支付
     */
    @Override
    public void doPayByWechat() {
        PurchaseManager.getInstance().startWeChatPay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
    }

    /**
     * Ipaynow 支付宝支付
     */
    @Override
    public void doPayByIpaynowAlipay() {
        PurchaseManager.getInstance().startIpaynowAlipay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
    }

    /**
     * Ipaynow 微信支付
     */
    @Override
    public void doPayByIpaynowWechat() {
        PurchaseManager.getInstance().startIpaynowWeChatPay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
    }
    
    /**
     * 沙盒支付模式
     */
	public void doPayBySandbox() {
        PurchaseManager.getInstance().startSandboxPay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
		
	}

    /**
     * 加载用户信息
     */
    @Override
    public void doLoadUserInfo() {
        // Only success is handled; the returned User is merged into UserModel first, and
        // UserModel's user is then written to file.
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                User userInfoEntity = (User) data;
                UserModel.getInstance().setUserInfo(userInfoEntity);

                FileUserInfoManager.getInstance().saveUser(UserModel.getInstance().getUser());
                //通知界面更新用户信息
                if (purchaseView != null) {
                    // purchaseView is checked here because the callback can arrive later than the
                    // request.
                    purchaseView.onLoadUserInfoSuccess();
                }
            }
        });
    }

    @Override
    public void doLoadBindPhoneInfo() {
    }


    /***
     * 最佳优惠券选择逻辑
     */
    private CouponItemEntity pickBestCoupon(CouponListResultEntity data) {
        // Returns null for a missing or empty list; in that case matchConditionCoupons is
        // cleared too.
        CouponItemEntity entity = null;
        matchConditionCoupons.clear();
        if (data == null || data.list == null || data.list.size() <= 0) {
            return entity;
        }
        // The loop walks a copy of the server list, so the source list in the response is not
        // touched.
        List<CouponItemEntity> couponList = new ArrayList<>();
        couponList.addAll(data.list);
        for (CouponItemEntity couponItemEntity : couponList) {
            // Example: with curCoins 50, coupons needing 30 and 50 pass, and one needing 60 is
            // dropped.
            if (couponItemEntity.need_amount <= curCoins) {
                //剔除不可用的优惠券
                matchConditionCoupons.add(couponItemEntity);
            }
        }
        //循环选出合适的优惠券, 比较优惠券的优惠额和优惠券的条件，以优惠额更高优先，相同优惠额情况下需要条件更高的优先
        for (int i = 0; i < matchConditionCoupons.size(); i++) {
            // The first match seeds the choice; a later coupon replaces it only if it deducts
            // more, or deducts the same and needs more. Example: (need 30, deduct 5) then (need
            // 50, deduct 5) picks the second. If both values are equal, the earlier coupon stays.
            // If nothing matches, the method returns null.
            if (i == 0) {
                entity = matchConditionCoupons.get(i);
            } else {
                if (entity.deduct_amount < matchConditionCoupons.get(i).deduct_amount) {
                    entity = matchConditionCoupons.get(i);
                } else if (entity.deduct_amount == matchConditionCoupons.get(i).deduct_amount && entity.need_amount < matchConditionCoupons.get(i).need_amount) {
                    entity = matchConditionCoupons.get(i);
                }
            }
        }
        return entity;
    }
    
    
    //以下是为第三方平台进行回调
    @Override
    public void paySuccess(String orderId,Purchase purchase) {
    	// Third-party channels report no balance, so the view gets an empty string for it; the
    	// Purchase argument is not used.
    	this.purchaseView.onPaySuccess(orderId,"");
    }

    @Override
    public void payFailed(String msg) {
    	// The failure and cancel messages are not passed to the view.
    	this.purchaseView.onPayFailed();
    }

    @Override
    public void payCancel(String msg) {
    	this.purchaseView.onPayCancle();
    }
}
