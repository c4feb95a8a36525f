/*
 * Shows a payment screen that pays for a purchase with the user's promote point balance. onCreate
 * reads the Purchase from the "purchase" argument, then builds the presenter and two dialog
 * listeners. onCreateView finds the views and sends their clicks to onClick, and onViewCreated
 * fills in the product name, the coin price and the balance. Confirm opens a confirmation dialog
 * whose onConfirm calls the presenter's doPayByPromotePoint. A reported success opens a success
 * dialog whose confirm finishes the activity, and the other-pay row switches to PayInfoFragment.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * Description:只有推广币支付界面
 */
public class PromotePointPayFragment extends PurchaseBaseFragment implements View.OnClickListener{

    /**
     * Set in onCreateView and read in onViewCreated and onClick, so these are null until the view
     * has been inflated.
     */
    private TextView productName_TV;
    private TextView price_TV;
    private TextView balance_TV;
    private TextView cancel_TV;
    private TextView confirm_TV;
    private LinearLayout otherPay_LL;

    /**
     * Given to the confirmation dialog in showConfirmDialog; only its confirm starts a payment,
     * and cancel leaves this screen as it is.
     */
    private PurchaseConfirmDialogFragment.PurchaseDialogListener listener;
    /**
     * Given to the success dialog; confirming it ends the whole purchase activity, not just this
     * fragment.
     */
    private PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener successDialogListener;

    /**
     * Built with this fragment as its view, so the presenter works against this fragment's
     * getPurchase and getCoins overrides.
     */
    private NewPurchasePresenter newPurchasePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The key "purchase" matches what PurchaseActivity puts in the bundle. Any failure is
            // caught and leaves purchase null, which makes onViewCreated skip filling in the
            // fields.
            purchase = (Purchase) getArguments().getSerializable("purchase");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init
        newPurchasePresenter = new NewPurchasePresenter(PromotePointPayFragment.this);
        // Created in onCreate, before any dialog exists, so every confirmation dialog shown later
        // shares this one listener.
        listener = new PurchaseConfirmDialogFragment.PurchaseDialogListener() {
            @Override
            public void onConfirm() {
                newPurchasePresenter.doPayByPromotePoint();
            }

            @Override
            public void onCancel() {
            }
        };

        successDialogListener = new PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener() {
            @Override
            public void onSuccessConfirm() {
                finishActivity();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name at runtime; the view is inflated
        // without a parent and returned for the fragment manager to attach.
        View view = inflater.inflate(getLayoutByName("fragment_pay_by_promote_coin_guaimao"),null,false);

        productName_TV = (TextView) view.findViewById(getIdByName("tv_point_pay_fragment_product_name_guaimao"));
        price_TV = (TextView) view.findViewById(getIdByName("tv_point_pay_fragment_price_guaimao"));
        balance_TV = (TextView) view.findViewById(getIdByName("tv_point_pay_fragment_balance_guaimao"));
        cancel_TV = (TextView) view.findViewById(getIdByName("tv_point_pay_fragment_cancel_guaimao"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_point_pay_fragment_pay_guaimao"));

        otherPay_LL = (LinearLayout) view.findViewById(getIdByName("ll_point_pay_fragment_other_pay_type_guaimao"));

        cancel_TV.setOnClickListener(PromotePointPayFragment.this);
        confirm_TV.setOnClickListener(PromotePointPayFragment.this);
        otherPay_LL.setOnClickListener(PromotePointPayFragment.this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards the case where reading the argument failed in onCreate; the text views then keep
        // their layout defaults.
        if(purchase!=null){
            productName_TV.setText(purchase.getProductName());
            price_TV.setText(String.valueOf(purchase.getCoins()));

            // The balance is the same string PurchaseActivity parses when it chooses this screen
            // over PayInfoFragment.
            balance_TV.setText(UserModel.getInstance().getUserPromotePoint());
        }

    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is tested against each of the three clickable views in turn.
        if(v.getId()==cancel_TV.getId()){
            // just finish
            finishActivity();
        }
        if(v.getId()==confirm_TV.getId()){
            // do something pay by promotePoint
            showConfirmDialog();
        }
        // Leaves promote point payment and switches to the general payment screen with the same
        // purchase.
        if(v.getId()==otherPay_LL.getId()){
            // goto pay info fragment
            goToPayInfoFragment();
        }
    }

    @Override
    public void onPaySuccess(String orderId, String balance) {
        // The base implementation does nothing; the success dialog gets the balance string passed
        // in with the result.
        super.onPaySuccess(orderId, balance);
        showSuccessConfirmDialog(balance);
    }

    @Override
    public void onPayFailed() {
        super.onPayFailed();
        // Only a toast is shown, so the user stays on this screen and can try again or pick
        // another pay type.
        GlobalUtil.shortToast("支付失败~");
    }



    /**
     * Passes the purchase under "data_for_purchase_entity", the same key PurchaseActivity uses for
     * PayInfoFragment, then replaces this screen through redirectFragment.
     */
    private void goToPayInfoFragment(){
        PayInfoFragment payInfoFragment =
                PayInfoFragment.getFragmentByName(baseActivity,PayInfoFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_for_purchase_entity",purchase);
        payInfoFragment.setArguments(bundle);
        redirectFragment(payInfoFragment);
    }



    @Override
    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * Reads the price straight from the purchase, so it depends on onCreate having set it.
     */
    @Override
    public double getCoins() {
        return purchase.getCoins();
    }

    /**
     * show confirm dialog
     * */
    private void showConfirmDialog(){
        // The dialog receives the purchase plus VIEW_TYPE_PROMOTE_POINT and is shown on the base
        // activity's fragment manager under the tag "purchaseConfirm".
        PurchaseConfirmDialogFragment dialogFragment = new PurchaseConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_for_purchase_entity",purchase);
        bundle.putInt("data_for_purchase_confirm_type", PurchaseConfirmDialogFragment.VIEW_TYPE_PROMOTE_POINT);
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);
        dialogFragment.show(baseActivity.getFragmentManager(),"purchaseConfirm");
    }

    private void showSuccessConfirmDialog(String balance){
        // Shown through getActivity()'s fragment manager under the tag "purchaseSuccess", with the
        // purchase, a fixed type value and the new balance as arguments.
        PurchaseSuccessDialogFragment successDialogFragment = new PurchaseSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_for_purchase_entity", purchase);
        bundle.putInt("data_for_purchase_success_type", 3);
        bundle.putString("data_for_purchase_success_balance", balance);
        successDialogFragment.setArguments(bundle);

        successDialogFragment.setListener(successDialogListener);
        successDialogFragment.show(getActivity().getFragmentManager(),"purchaseSuccess");
    }

}
