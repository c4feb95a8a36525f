/*
 * A confirmation dialog that asks whether to buy a product at a given price. It reads the
 * purchase, a deduction amount and a display type from its arguments, then builds a price sentence
 * with the price colored. Cancel and confirm are forwarded to a PurchaseDialogListener set by the
 * host. Any click on either button also dismisses the dialog.
 */
package com.game.sdk.reconstract.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.Purchase;

public class PurchaseConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView priceTips_TV,productNameTips_TV,cancel_TV,confirm_TV;
    private Purchase purchase;
    private PurchaseDialogListener listener;
    /**
     * Subtracted from the purchase's coins to get the shown price; it defaults to 0 when the
     * argument is absent.
     */
    private double decut_amount;
    /**
     * Remains -1 if the arguments can't be read; any value other than VIEW_TYPE_PROMOTE_POINT
     * shows the coin wording.
     */
    private int cur_type = -1;
    public static final int VIEW_TYPE_COIN = 2;//default
    public static final int VIEW_TYPE_PROMOTE_POINT = 3;

    public void setListener(PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing or mistyped arguments are only logged, so purchase can stay null and is used
        // later in setPriceTips.
        try {
            purchase = (Purchase) getArguments().getSerializable("data_for_purchase_entity");
            decut_amount = getArguments().getDouble("data_for_purchase_confirm_decut_amount",0);
            cur_type = getArguments().getInt("data_for_purchase_confirm_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        getDialog().setCanceledOnTouchOutside(false); //点击外部不可取消
        getDialog().setCancelable(true);//点击返回键可取消
        // Fixes the window width at 270 pixels, with the height following the content.
        getDialog().getWindow().setLayout(270,WindowManager.LayoutParams.WRAP_CONTENT);

        View view = inflater.inflate(getLayoutByName("dialog_purchase_confirm_guaimao"), null, false);

        priceTips_TV = (TextView) view.findViewById(getIdByName("tv_purchase_confirm_dialog_price_tips"));
        productNameTips_TV = (TextView) view.findViewById(getIdByName("tv_purchase_confirm_dialog_product_name_tips"));
        cancel_TV = (TextView) view.findViewById(getIdByName("tv_purchase_confirm_dialog_cancel"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_purchase_confirm_dialog_confirm"));

        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPriceTips();
    }

    private void setPriceTips(){
        String rawPriceTips = cur_type == VIEW_TYPE_PROMOTE_POINT ? "您想以%s点券的价格购买" : "您想以%s猫币的价格购买";
        // For example, 100 coins with a deduction of 10 gives "90.0", because the subtraction with
        // a double produces a double.
        String price = String.valueOf(purchase.getCoins() - decut_amount);
        String priceTips = String.format(rawPriceTips, price);
        SpannableString spannableString = new SpannableString(priceTips);
        // Index 3 is just past the three-character prefix "您想以" that both templates share, so the
        // colored span covers exactly the inserted price text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f85d5d")), 3,3 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTips_TV.setText(spannableString);
        // An empty product name leaves the second line blank rather than showing the question mark
        // alone.
        productNameTips_TV.setText(TextUtils.isEmpty(purchase.getProductName()) ? "" : purchase.getProductName() + "吗？");
    }

    public int getLayoutByName(String layoutName){
        return Config.getLayoutByName(layoutName);
    }

    public int getIdByName(String idName){
        return Config.getIdByName(idName);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == cancel_TV.getId()){
            if(listener != null){
                listener.onCancel();
            }
        }

        if(v.getId() == confirm_TV.getId()){
            if(listener != null){
                listener.onConfirm();
            }
        }

        // Runs after whichever listener call applied, so the dialog closes even when no listener
        // is set.
        dismiss();
    }

    public interface PurchaseDialogListener {
        void onConfirm();
        void onCancel();
    }
}
