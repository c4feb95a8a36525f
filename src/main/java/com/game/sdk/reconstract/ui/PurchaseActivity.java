/*
 * Hosts the payment flow and picks its first screen. onCreate sets up the pay methods, takes the
 * pending Purchase from ConfigManager and requests the user info. If the user needs binding and
 * the bind config is open with bindType 1, the bind-phone screen comes first; every other result,
 * failures included, goes straight to payment. showPurchaseProcessView chooses
 * PromotePointPayFragment when the promote point balance is above zero and PayInfoFragment
 * otherwise. Pressing back with an empty back stack reports a cancel to the purchase callback.
 */
package com.game.sdk.reconstract.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.PurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class PurchaseActivity extends BaseActivity {

    /**
     * Taken from ConfigManager in onCreate and handed to whichever payment fragment is shown.
     */
    Purchase purchase;
    /**
     * Set only when the bind-info request succeeds and stays null otherwise; fragments read it
     * through getPhoneInfoEntity.
     */
    BindPhoneInfoEntity phoneInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Run before the user info request, so the pay methods are set up before any payment
        // screen can be shown.
        PurchasePresenter.initNowPay(this); // 初始化支付方式;

        purchase = ConfigManager.getInstance().getmPurchase(); // 支付的详情
        // 获取当前用户信息 是否绑定了手机号
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();
                User user = (User) data;
                // Stored before the payment screen is chosen, because showPurchaseProcessView
                // reads the promote point balance from UserModel.
                UserModel.getInstance().setUserInfo(user);
                // Only users flagged as needing binding cause the second, bind-config request.
                if(user.need_bind){
                    // 支付前获取配置 ，判断是否需要绑定手机号
                    PurchaseManager.getInstance().getBindPhoneInfo(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            dismissLoading();
                            phoneInfoEntity = (BindPhoneInfoEntity) data;
                            // Both conditions are needed; for example isOpenBind true with
                            // bindType 2 skips binding and goes to payment.
                            if(phoneInfoEntity.isOpenBind && phoneInfoEntity.bindType == 1){
                                // 显示绑定手机号界面
                                showBindPhoneView();
                            }else {
                                // 不需要先绑定手机号 直接进入支付流程
                                showPurchaseProcessView();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            dismissLoading();
                            // A failed bind-config request does not block payment; the flow simply
                            // goes on without binding.
                            showPurchaseProcessView();
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            dismissLoading();
                            showPurchaseProcessView();
                        }
                    });
                }else {
                    // 已经绑定手机号 进入支付流程
                    showPurchaseProcessView();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismissLoading();
                // A failed user info request shows its message but still opens payment, using
                // whatever balance UserModel already holds.
                GlobalUtil.shortToast(msg);
                showPurchaseProcessView();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                GlobalUtil.shortToast(msg);
                showPurchaseProcessView();
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面Start
        PluginDataUtils.getInstance().onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计页面End
        PluginDataUtils.getInstance().onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

        }
    }


    /**
     * 进入支付流程
     * */
    private void showPurchaseProcessView(){
        // Used for the first screen: with no current fragment, the chosen fragment is installed
        // through initFragment.
        showPurchaseProcessView(null,false);
    }

    /**
     * 进入支付流程
     * */
    public void showPurchaseProcessView(Fragment curFragment,boolean isRedirect){
        String userPromotePoint = UserModel.getInstance().getUserPromotePoint();
        // The balance string is compared as a number; for example "0" or "0.00" leads to
        // PayInfoFragment, while "12.5" leads to PromotePointPayFragment.
        if (Double.parseDouble(userPromotePoint) > 0) {
            PromotePointPayFragment promotePointPayFragment =
                    PromotePointPayFragment.getFragmentByName(PurchaseActivity.this, PromotePointPayFragment.class);
            Bundle bundle = new Bundle();
            // The two fragments read the purchase under different keys: "purchase" here and
            // "data_for_purchase_entity" for PayInfoFragment.
            bundle.putSerializable("purchase", purchase);
            promotePointPayFragment.setArguments(bundle);
            // Redirects only when asked to and when a current fragment is given; otherwise the new
            // fragment is installed as the first one.
            if(isRedirect&&curFragment!=null){
                redirectFragment(curFragment,promotePointPayFragment);
            }else {
                initFragment(promotePointPayFragment);
            }
        } else {
            PayInfoFragment payInfoFragment = PayInfoFragment.getFragmentByName(PurchaseActivity.this, PayInfoFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_for_purchase_entity", purchase);
            payInfoFragment.setArguments(bundle);
            if(isRedirect&&curFragment!=null){
                redirectFragment(curFragment,payInfoFragment);
            }else {
                initFragment(payInfoFragment);
            }
        }
    }

    /**
     * 显示绑定手机号界面
     * */
    private void showBindPhoneView(){
        // Shown with no arguments; the bind screen can read the purchase and bind config through
        // this activity's getters.
        PurchaseBindPhoneFragment bindPhoneFragment =
                PurchaseBindPhoneFragment.getFragmentByName(PurchaseActivity.this,PurchaseBindPhoneFragment.class);
        initFragment(bindPhoneFragment);
    }

    public BindPhoneInfoEntity getPhoneInfoEntity() {
        return phoneInfoEntity;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public void onBackPressed() {
        // With no fragment on the back stack, back cancels the purchase through the callback and
        // closes the activity; otherwise it only pops the top fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0){
            CallbackManager.getPurchaseCallback().onCancel("支付已取消");
            finish();
        }else{
            getSupportFragmentManager().popBackStack();
        }

    }
}
