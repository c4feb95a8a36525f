/*
 * Shows the payment page for the purchase held by ConfigManager, lets the user pick a pay channel
 * and a coupon, and hands the payment to NewPurchasePresenter. A channel click stores its code in
 * selectType, then checkIdCard and goToPay decide whether the user must first bind ID card info in
 * BindIdCardActivity or can pay now. A "bc_for_pay_info_bind_close" broadcast later retries
 * goToPay with the same selectType. Coupon state lives in defaultCoupon, set by the coupon list
 * load or the "bc_for_purchase_update_coupon" broadcast and read by calculatePrice, getCouponId
 * and the confirm dialog. Presenter callbacks show the success dialog and report the result
 * through PluginDataUtils.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;
import com.game.sdk.reconstract.listeners.WeChatPayListener;
import com.game.sdk.reconstract.listeners.WeChatPayManager;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.views.PayChannelItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 支付信息
 */
public class PayInfoFragment extends PurchaseBaseFragment implements View.OnClickListener, DialogGeneralButtonClickListener {

    private static final String TAG = PayInfoFragment.class.getName();

    private TextView productName_TV;
    private TextView price_TV;
    private TextView coupon_TV;
    private RelativeLayout saveCost_LL;
    private RelativeLayout close_RL;

    private PayChannelItemView alipay_PIV;
    private PayChannelItemView wechat_PIV;
    private PayChannelItemView coin_PIV;
    private PayChannelItemView sandbox_PTV;

    /**
     * Coupons that match this purchase, replaced on each load that returns a non-null list. They
     * are handed to the coupon selection fragment and decide whether the coupon row is shown.
     */
    private List<CouponItemEntity> matchConditionCoupons = new ArrayList<>();
    /**
     * Code of the payment in progress, written by goToPay. It stays -1 until a channel is picked
     * and is read by the confirm listener, getPayType and showSuccessDialog.
     */
    private int cur_pay_type = -1;

    private PurchaseConfirmDialogFragment.PurchaseDialogListener listener;
    private PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener successDialogListener;
    /**
     * Coupon whose deduct_amount is taken off the price and whose pay_coupon_id getCouponId
     * returns; null means no deduction and id "0".
     */
    private CouponItemEntity defaultCoupon;
    private CouponItemEntity hasSelectCoupon; // 选中的优惠券

    private NewPurchasePresenter newPurchasePresenter;

    /**
     * Holds the last clicked channel so the delayed retry after the ID card bind page closes pays
     * with that same channel.
     */
    private int selectType = 1;//0 沙盒；1 支付宝；2 微信；3 币钱
    private boolean isShowBehind = true;
    private WeChatPayListener paylistener;
    private int gotopay = 0;
    private HashMap<String, String> map = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view is built because onViewCreated, calculatePrice and the pay
        // callbacks all use this purchase.
        purchase = ConfigManager.getInstance().getmPurchase();
        newPurchasePresenter = new NewPurchasePresenter(this);
        // Runs only when the user accepts the confirm dialog, and only showConfirmDialog attaches
        // it. The switch maps cur_pay_type to a presenter call: 1 Alipay, 2 WeChat, 3 coin, 0
        // sandbox.
        listener = new PurchaseConfirmDialogFragment.PurchaseDialogListener() {

            @Override
            public void onConfirm() {
                switch (cur_pay_type) {
                    case 1: // 支付宝
                        newPurchasePresenter.doPayByAlipay();
                        break;
                    case 2: // 微信
                        newPurchasePresenter.doPayByWechat();
                        break;
                    case 3: // 币钱
                        newPurchasePresenter.doPayByCoin();
                        break;
                    case 0: // 沙盒
                        newPurchasePresenter.doPayBySandbox();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // Registered through a static setter on WeChatPayManager, so when the WeChat pay flow
        // reports it has closed, the hosting activity is finished.
        paylistener = new WeChatPayListener() {
            @Override
            public void onClosed() {
                finishActivity();
            }
        };
        WeChatPayManager.setWeChatPayListener(paylistener);
        // Confirming the success dialog ends the purchase by finishing the hosting activity.
        successDialogListener = new PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener() {

            @Override
            public void onSuccessConfirm() {
                finishActivity();
            }

        };
    }

    private void showBindPhoneFragment() {
        final PurchaseBindPhoneFragment bindPhoneFragment = PurchaseBindPhoneFragment.getFragmentByName(baseActivity, PurchaseBindPhoneFragment.class);
        redirectFragment(bindPhoneFragment);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Layout and view ids are looked up by resource name through the base class instead of
        // generated constants.
        final View view = inflater.inflate(getLayoutByName("fragment_pay_info_guaimao"), null, false);
        productName_TV = (TextView) view.findViewById(getIdByName("tv_pay_info_product_name_guaimao"));
        price_TV = (TextView) view.findViewById(getIdByName("tv_pay_info_product_price_guaimao"));
        coupon_TV = (TextView) view.findViewById(getIdByName("tv_pay_info_save_cost_guaimao"));
        saveCost_LL = (RelativeLayout) view.findViewById(getIdByName("ll_pay_info_save_cost_guaimao"));

        alipay_PIV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_alipay_guaimao"));
        wechat_PIV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_wechat_guaimao"));
        coin_PIV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_coin_guaimao"));
        sandbox_PTV = (PayChannelItemView) view.findViewById(getIdByName("piv_pay_info_channel_item_sandboxPay_guaimao"));
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_close_gm"));

        if (PluginDataUtils.getInstance().isWsyRed()){
            productName_TV.setTextColor(0xffff5757);
        }

        // No coupon is loaded yet, so the coin item shows the full purchase coins, e.g. 30, or 0
        // when purchase is null.
        refreshCoinsTips();

        alipay_PIV.setOnClickListener(this);
        wechat_PIV.setOnClickListener(this);
        coin_PIV.setOnClickListener(this);
        sandbox_PTV.setOnClickListener(this);
        saveCost_LL.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        // When PluginDataUtils reports isWsy, the coin channel is hidden so it can't be clicked.
        if(PluginDataUtils.getInstance().isWsy()){
            coin_PIV.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Before coupons load, the price shows the undiscounted coins; an empty product name
        // becomes "".
        if (purchase != null) {
            productName_TV.setText(TextUtils.isEmpty(purchase.getProductName()) ? "" : purchase.getProductName());
            price_TV.setText(String.valueOf(purchase.getCoins()));
        }
        // Results come back through onLoadUserInfoSuccess and onLoadCouponListResult, which
        // refresh the coin tip and the sandbox item.
        newPurchasePresenter.doLoadUserInfo();
        newPurchasePresenter.doLoadCouponList();
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginDataUtils.getInstance().payPageView();
    }

    @Override
    public void onLoadCouponListResult(List<CouponItemEntity> matchCoupons, CouponItemEntity targetEntity) {
        if (matchCoupons != null) {
            matchConditionCoupons.clear();
            matchConditionCoupons.addAll(matchCoupons);
        }
        // The target becomes both default and selected coupon. For 30 coins and a coupon with
        // deduct_amount 5, the price shows 25 and the row "已优惠5元".
        if (targetEntity != null) {
            defaultCoupon = targetEntity;
            hasSelectCoupon = targetEntity;
            saveCost_LL.setVisibility(matchCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            coupon_TV.setText(String.format("已优惠%s元", String.valueOf(defaultCoupon.deduct_amount)));
            price_TV.setText(String.valueOf(purchase.getCoins() - defaultCoupon.deduct_amount));
        }

        // Refreshed after the coupon change so the coin item matches the discounted price.
        refreshCoinsTips();
    }

    @Override
    public void onClick(final View v) {
        // Each channel view maps to a code that checkIdCard and goToPay use: Alipay 1, WeChat 2,
        // coin 3, sandbox 0.
        if (v.getId() == alipay_PIV.getId()) {
            selectType = 1;
            checkIdCard(selectType);
        } else if (v.getId() == wechat_PIV.getId()) {
            selectType = 2;
            checkIdCard(selectType);
        } else if (v.getId() == coin_PIV.getId()) {
            selectType = 3;
            checkIdCard(selectType);
        } else if (v.getId() == sandbox_PTV.getId()) {
            selectType = 0;
            checkIdCard(selectType);
        } else if (v.getId() == saveCost_LL.getId()) {
            dismissLoading();
            goToCouponSelectFragment();
        }else if (v.getId() == close_RL.getId()) {
            // Closing tells the game's purchase callback that payment was cancelled before
            // finishing the activity.
            CallbackManager.getPurchaseCallback().onCancel("支付已取消");
            finishActivity();
        }

    }


    /**
     * With no binding needed it pays at once. With binding needed, EnableRealname "1" opens the
     * bind page and "0" pays anyway; null or any other value starts nothing, so the click has no
     * effect.
     */
    private void checkIdCard(int type) {
        if (!UserModel.getInstance().isNeedBindIdCardInfo()) {
            goToPay(type);
        } else if (ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname() != null && ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname().equals("1")) {
            goToBindIdCardInfo();
        } else if (ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname() != null && ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname().equals("0")) {
            goToPay(type);
        }
    }

    private void goToBindIdCardInfo() {
        Intent intent = new Intent();
        intent.setClass(baseActivity, BindIdCardActivity.class);
        baseActivity.startActivity(intent);
    }

    /**
     * Each branch records cur_pay_type first, so later callbacks know the channel. Binding is
     * checked again here because this method is also reached from the delayed retry after the bind
     * page closes, and the user may still lack ID card info.
     */
    private void goToPay(int type) {
        dismissLoading();
        switch (type) {
            case 1: // 支付宝
                cur_pay_type = 1;
                checkPurchaseParams();
                if (ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname() != null && ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname().equals("1")) {
                    if (!UserModel.getInstance().isNeedBindIdCardInfo()) {
                        // Method "0" goes through the Ipaynow presenter call and "1" through the
                        // direct one; any other value starts no payment.
                        if (PurchaseManager.getInstance().getAliPayMethod().equals("0")) {
                            newPurchasePresenter.doPayByIpaynowAlipay();
                        } else if (PurchaseManager.getInstance().getAliPayMethod().equals("1")) {
                            newPurchasePresenter.doPayByAlipay();
                        }
                    } else {
                        goToBindIdCardInfo();
                    }
                } else {
                    if (PurchaseManager.getInstance().getAliPayMethod().equals("0")) {
                        newPurchasePresenter.doPayByIpaynowAlipay();
                    } else if (PurchaseManager.getInstance().getAliPayMethod().equals("1")) {
                        newPurchasePresenter.doPayByAlipay();
                    }
                }
                break;
            case 2: // 微信
                cur_pay_type = 2;
                checkPurchaseParams();
                if (ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname() != null && ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname().equals("1")) {
                    if (!UserModel.getInstance().isNeedBindIdCardInfo()) {
                        // Same rule as Alipay: "0" selects the Ipaynow call, "1" the direct WeChat
                        // call, anything else starts nothing.
                        if (PurchaseManager.getInstance().getWechatPayMenthod().equals("0")) {
                            newPurchasePresenter.doPayByIpaynowWechat();
                        } else if (PurchaseManager.getInstance().getWechatPayMenthod().equals("1")) {
                            newPurchasePresenter.doPayByWechat();
                        }
                    } else {
                        goToBindIdCardInfo();
                    }
                } else {
                    if (PurchaseManager.getInstance().getWechatPayMenthod().equals("0")) {
                        newPurchasePresenter.doPayByIpaynowWechat();
                    } else if (PurchaseManager.getInstance().getWechatPayMenthod().equals("1")) {
                        newPurchasePresenter.doPayByWechat();
                    }
                }
                break;
            case 3: // 币钱
                cur_pay_type = 3;
                checkPurchaseParams();
                calculatePrice();
                ULogUtil.d(TAG, "isNeedBindIdCardInfo --- > " + UserModel.getInstance().isNeedBindIdCardInfo());
                if (ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname() != null && ConfigManager.getInstance().getmGetIdCardInfoEty().getEnableRealname().equals("1")) {
                    if (!UserModel.getInstance().isNeedBindIdCardInfo()) {
                        // Compares the discounted price with the user's coin balance, parsed from
                        // a string. For a price of 25, a balance of "20" opens the no-balance
                        // dialog and "30" opens the confirm dialog; coin payment only starts from
                        // that dialog's onConfirm.
                        if (calculatePrice() > Double.parseDouble(UserModel.getInstance().getCoin())) {
                            showNoBalanceDialog();
                        } else {
                            showConfirmDialog();
                        }
                    } else {
                        goToBindIdCardInfo();
                    }
                } else {
                    if (calculatePrice() > Double.parseDouble(UserModel.getInstance().getCoin())) {
                        showNoBalanceDialog();
                    } else {
                        showConfirmDialog();
                    }
                }
                break;
            // Sandbox pays at once, with no real-name or confirm step in this method.
            case 0: // 沙盒
                cur_pay_type = 0;
                checkPurchaseParams();
                calculatePrice();
                newPurchasePresenter.doPayBySandbox();
                break;
        }
    }

    /**
     * Price is purchase coins minus the default coupon's deduct_amount, or 0 without a purchase.
     * It is not clamped, so 3 coins with a 5 coupon yields -2.
     */
    private double calculatePrice() {
        double totalPrice = 0;
        if (purchase != null) {
            final double coins = purchase.getCoins();
            final int coupon = defaultCoupon == null ? 0 : defaultCoupon.deduct_amount;
            totalPrice = coins - coupon;
        }
        return totalPrice;
    }

    /**
     * The current coupon and the matching list go in as Serializable arguments. The user's choice
     * comes back through the "bc_for_purchase_update_coupon" broadcast handled in
     * onMessageReceive.
     */
    private void goToCouponSelectFragment() {
        final PurchaseCouponListFragment couponListFragment = new PurchaseCouponListFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("data_for_select_coupon_cur_selected_coupon", defaultCoupon);
        bundle.putSerializable("data_for_select_coupon_match_coupons", (Serializable) matchConditionCoupons);
        couponListFragment.setArguments(bundle);
        redirectFragment(couponListFragment);
    }

    @Override
    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public double getCoins() {
        return purchase.getCoins();
    }

    private void showConfirmDialog() {
        // Only the coin channel uses this confirm step; for other codes nothing is shown.
        if (cur_pay_type == 3) {
            final PurchaseConfirmDialogFragment dialogFragment = new PurchaseConfirmDialogFragment();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("data_for_purchase_entity", purchase);
            if (cur_pay_type == 1 || cur_pay_type == 2) {
                bundle.putInt("data_for_purchase_confirm_type", 1);
            } else {
                bundle.putInt("data_for_purchase_confirm_type", 2);
            }
            bundle.putInt("data_for_purchase_confirm_type", 1);

            // The deduction is passed only when a coupon is set, so the dialog can show the
            // reduced amount.
            if (defaultCoupon != null) {
                bundle.putDouble("data_for_purchase_confirm_decut_amount", defaultCoupon.deduct_amount);
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setListener(listener);
            dialogFragment.show(getActivity().getFragmentManager(), "purchaseConfirm");
        }
    }

    /**
     * Success type 1 is used for Alipay and WeChat and 2 for coin and sandbox; the balance string
     * from the pay result is passed through.
     */
    private void showSuccessDialog(String balance) {
        final PurchaseSuccessDialogFragment successDialogFragment = new PurchaseSuccessDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("data_for_purchase_entity", purchase);
        if (cur_pay_type == 1 || cur_pay_type == 2) {
            bundle.putInt("data_for_purchase_success_type", 1);
        } else {
            bundle.putInt("data_for_purchase_success_type", 2);
        }
        bundle.putString("data_for_purchase_success_balance", balance);
        successDialogFragment.setArguments(bundle);
        successDialogFragment.setListener(successDialogListener);
        successDialogFragment.show(baseActivity.getFragmentManager(), "purchaseSuccess");
    }

    @Override
    public void onPaySuccess(String orderId, final String balance) {
        ULogUtil.d(TAG, "[onPaySuccess....]");
        super.onPaySuccess(orderId, balance);

        // The dialog opens 800 ms later through a Handler on the calling thread's looper, after
        // the base class has handled the success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayInfoFragment.this.showSuccessDialog(balance);
            }
        }, 800);

        // Reports the channel name, the undiscounted coins and the product name.
        PluginDataUtils.getInstance().paySucc(getPayType(),(float) purchase.getCoins(),purchase.getProductName());
    }

    /**
     * Maps 2 to "wechatpay" and 3 to "coinpay"; every other code, including sandbox 0 and the
     * initial -1, reports "alipay".
     */
    private String getPayType() {
        String payType = "alipay";
        switch (cur_pay_type) {
            case 2:
                payType = "wechatpay";
                break;
            case 3:
                payType = "coinpay";
                break;
            default:
                payType = "alipay";
                break;
        }
        return payType;
    }

    @Override
    public void onPayFailed() {
        super.onPayFailed();
        ULogUtil.d(TAG, "[onPayFailed]...");
        // Failure is reported with the same channel name, coins and product name as success.
        PluginDataUtils.getInstance().payFailed(getPayType(), (float) purchase.getCoins(), purchase.getProductName());
    }

    @Override
    public void onPayCancle() {
        super.onPayCancle();
        ULogUtil.d(TAG, "[onPayCancle....]");
    }

    @Override
    public String getCouponId() {
        if (defaultCoupon != null) {
            return defaultCoupon.pay_coupon_id;
        } else {
            return "0";
        }
    }

    @Override
    public String[] listReceiveActions() {
        return new String[]{"bc_for_purchase_update_coupon", "bc_for_pay_info_bind_close"};
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        if ("bc_for_purchase_update_coupon".equals(action)) {
            // A missing extra means the user cleared the coupon, so the text shows a deduction of
            // 0 and the full price.
            hasSelectCoupon = (CouponItemEntity) intent.getSerializableExtra("data_for_purchase_coupon_entity");
            saveCost_LL.setVisibility(matchConditionCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            coupon_TV.setText(String.format("已优惠%s元", String.valueOf(hasSelectCoupon == null ? 0 : hasSelectCoupon.deduct_amount)));
            price_TV.setText(String.valueOf(purchase.getCoins() - (hasSelectCoupon == null ? 0 : hasSelectCoupon.deduct_amount)));
            // A placeholder with amount 0 and id "0" is stored instead of null. calculatePrice
            // then gives the full price and getCouponId gives "0", as with no coupon.
            if (hasSelectCoupon == null) {
                defaultCoupon = new CouponItemEntity();
                defaultCoupon.pay_coupon_id = "0";
                defaultCoupon.deduct_amount = 0;
            } else {
                defaultCoupon = hasSelectCoupon;
            }
            refreshCoinsTips();
        } else if ("bc_for_pay_info_bind_close".equals(action)) {

            // Sent when the bind page closes; after 300 ms it retries goToPay with the channel the
            // user clicked last.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToPay(selectType);
                }
            }, 300);
        }
    }

    /**
     * The coin item shows the discounted price, so it must be refreshed after every coupon or user
     * info change.
     */
    private void refreshCoinsTips() {
        final double needCoins = calculatePrice();
        coin_PIV.setData(needCoins);
    }

    /**
     * Only test accounts see the sandbox channel. It runs after user info loads, so until then the
     * item keeps its layout visibility.
     */
    private void setNeedSandboxPay() {
        if (UserModel.getInstance().getUser().isTest_account()) {
            sandbox_PTV.setVisibility(View.VISIBLE);
        } else {
            sandbox_PTV.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment itself is the dialog listener. Confirm opens the pay bill page and cancel only
     * logs.
     */
    private void showNoBalanceDialog() {
        final QuickLoginTipsDialogFragment tipsDialogFragment = new QuickLoginTipsDialogFragment();
        tipsDialogFragment.setListener(this);
        tipsDialogFragment.show(baseActivity.getFragmentManager(), "quick_tips");
    }

    @Override
    public void onConfirm() {
        // Opens the pay bill URL from Config with the user's session id appended.
        GlobalUtil.openUrl(baseActivity, Config.getPaybill() + UserModel.getInstance().getSid());
    }

    @Override
    public void onCancel() {
        ULogUtil.d(TAG, "[onCancel] ....");
    }

    @Override
    public void onLoadUserInfoSuccess() {
        super.onLoadUserInfoSuccess();
        // The sandbox visibility is set only here, once the user record is known.
        refreshCoinsTips();
        setNeedSandboxPay();
    }

    /**
     * Shows a short toast when there is no purchase to pay for.
     */
    private void checkPurchaseParams() {
        if (getPurchase() == null) {
            GlobalUtil.shortToast("支付信息不合法~");
            return;
        }
    }

}
