/*
 * Default IPurchaseView for the purchase fragments: loading, toasts, context and closing all go
 * through the host baseActivity. The result callbacks do nothing, getCoins returns 0 and
 * getCouponId returns null until a subclass overrides them. Subclasses set purchase, which
 * getPurchase returns.
 */
package com.game.sdk.reconstract.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.IPurchaseView;

import java.util.List;

public class PurchaseBaseFragment extends BaseFragment implements IPurchaseView {

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    public final String TAG = getClass().getName();
    /**
     * Filled in by subclasses, for example from their fragment arguments; it stays null until
     * then.
     */
    protected Purchase purchase;

    @Override
    public Context getContext() {
        // Returns the host activity instead of the fragment's own context, so the presenter always
        // works with the activity.
        return baseActivity;
    }

    @Override
    public void showLoading(String msg) {
        baseActivity.showLoading(msg);
    }

    @Override
    public void dismissLoading() {
        // Only dismissLoading checks for a null baseActivity, so calling it without a host does
        // nothing.
        if (baseActivity != null){
            baseActivity.dismissLoading();
        }
    }

    @Override
    public Purchase getPurchase() {
        if(purchase!=null){
            return purchase;
        }
        return null;
    }

    @Override
    public void closeActivity() {
        baseActivity.finish();
    }

    @Override
    public void showToast(String msg) {
        // A null or empty message shows no toast.
        if(TextUtils.isEmpty(msg))return;
        Toast.makeText(baseActivity,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public double getCoins() {
        return 0;
    }

    @Override
    public void setCoins(int coins) {

    }

    @Override
    public void showNotEnoughCoinView() {
    }

    @Override
    public void onLoadCouponListResult(List<CouponItemEntity> entity, CouponItemEntity targetEntity) {

    }

    @Override
    public void onPaySuccess(String orderId, String balance) {

    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void onPayCancle() {

    }

    @Override
    public void onLoadUserInfoSuccess() {

    }

    @Override
    public String getCouponId() {
        return null;
    }


}
