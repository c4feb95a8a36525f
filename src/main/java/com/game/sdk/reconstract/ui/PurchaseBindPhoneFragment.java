/*
 * Lets a user bind a phone number in the middle of a purchase, then either ends the activity or
 * continues to payment. The send-code button and the confirm button go through the presenter built
 * in onCreate. The presenter reports back through sendCodeResult and onBindPhoneSuccess, and the
 * latter shows a result dialog. Closing the page opens a confirm dialog instead. Both the result
 * dialog's confirm and the confirm dialog's cancel end in showNextView, which reads the activity's
 * bind info to decide whether to finish or go on to payment.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.model.BindPhoneInfoEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.uiinterface.IRegisterPresenter;
import com.game.sdk.reconstract.widget.CountDownButton;

public class PurchaseBindPhoneFragment extends UserBaseFragment implements View.OnClickListener, PurchaseConfirmDialogFragment.PurchaseDialogListener, PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener{

    private EditText phone_ET,verifyCode_ET;
    private CountDownButton sendCodeBtn_CDB;
    private TextView confirm_TV;
    private RelativeLayout phoneClear_RL;
    /**
     * Built with this fragment as its view, so its results come back through the overridden
     * callbacks below.
     */
    private IRegisterPresenter registerPresenter;
    private ImageView close_IV;
    private PurchaseBindPhoneConfirmDialogFragment dialogFragment;
    private BindPhoneResultDialogFragment resultDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView wires the buttons, since every click handler calls into
        // it.
        registerPresenter = new RegisterPresenter(this);
        dialogFragment = new PurchaseBindPhoneConfirmDialogFragment();
        // The listener is set only on this first instance, whose cancel leads to showNextView.
        dialogFragment.setListener(this);
        // Creates the result dialog up front; the null guard inside keeps later calls from
        // building a second one.
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and view ids are resolved by name through the base class rather than through
        // generated R ids.
        View view = inflater.inflate(getLayoutByName("fragment_purchase_bind_phone_guaimao"), null, false);

        sendCodeBtn_CDB = (CountDownButton) view.findViewById(getIdByName("cdb_purchase_bind_phone_verify_code_send_button"));
        phone_ET = (EditText) view.findViewById(getIdByName("et_purchase_bind_phone_gm"));
        verifyCode_ET = (EditText) view.findViewById(getIdByName("et_purchase_bind_phone_verify_code_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_purchase_bind_phone_confirm_button_gm"));
        phoneClear_RL = (RelativeLayout) view.findViewById(getIdByName("rl_purchase_bind_phone_clear_gm"));
        close_IV = (ImageView) view.findViewById(getIdByName("iv_purchase_bind_phone_close_gm"));

        close_IV.setOnClickListener(this);
        sendCodeBtn_CDB.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        phoneClear_RL.setOnClickListener(this);

        initEvents();
        return view;
    }

    private void initEvents(){
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        phone_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone field holding only spaces also hides the clear button; INVISIBLE keeps
                // the button's space in the layout.
                phoneClear_RL.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getPhone() {
        return phone_ET.getText().toString();
    }

    @Override
    public String getVCode() {
        return verifyCode_ET.getText().toString();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == sendCodeBtn_CDB.getId()) {
            // The code field is handed to the presenter, not the phone field.
            registerPresenter.doGetVerifyCode(verifyCode_ET);
            return;
        }

        if (v.getId() == phoneClear_RL.getId()) {
            phone_ET.setText("");
            return;
        }

        if (v.getId() == close_IV.getId()) {
            // Closing does not leave at once; the confirm dialog's cancel decides where to go
            // next.
            showConfirmDialog();
            return;
        }

        if (v.getId() == confirm_TV.getId()) {
            bindPhone();
            return;
        }
    }

    /**
     * sendCodeAPI result callback, starts the countdown on success
     * */
    @Override
    public void sendCodeResult(boolean result, String msg) {
        super.sendCodeResult(result, msg);
        if (result) {
            // Only a successful send starts the countdown. The View argument is a new, unattached
            // view built from baseActivity.
            sendCodeBtn_CDB.onClick(new View(baseActivity));
        }
    }

    /**
     * validate input and request phone binding
     * */
    private void bindPhone(){
        // Input that fails these checks sends no request. For example, a code of "123" fails the
        // length check of at least 4 characters, while "1234" passes.
        if(RegisterPresenter.checkPhone(getPhone())
                && !TextUtils.isEmpty(getVCode())
                && String.valueOf(getVCode()).length() >= 4){
            registerPresenter.doBindPhoneForPurchase();
        }
    }

    /**
     * confirm dialog
     * */
    private void showConfirmDialog(){
        if (dialogFragment == null) {
            dialogFragment = new PurchaseBindPhoneConfirmDialogFragment();
        }

        dialogFragment.show(baseActivity.getFragmentManager(), "confirm_bind_phone");
    }

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {
        showNextView();
    }

    /**
     * finish or continue to the purchase process
     * */
    private void showNextView(){

        // With no bind info on the activity, there is nothing to continue to, so the activity
        // finishes.
        if(((PurchaseActivity)getActivity()).getPhoneInfoEntity() == null){
            finishActivity();
            return;
        }

        BindPhoneInfoEntity infoEntity = ((PurchaseActivity)getActivity()).getPhoneInfoEntity();
        // A bindType of 2 also finishes the activity; any other value goes on to payment.
        if(infoEntity.bindType == 2){
            finishActivity();
        }else{
            showPurchaseProcessView();
        }
    }

    private void showPurchaseProcessView(){
        String promoteAmouont = UserModel.getInstance().getUserPromotePoint();
        Purchase purchase = ((PurchaseActivity) baseActivity).purchase;

        // Double.parseDouble throws on a null or non-numeric point string. A balance of "0" or
        // "0.00" leads to PayInfoFragment, and any positive balance leads to the promote-point
        // page.
        if(Double.parseDouble(promoteAmouont) > 0){
            PromotePointPayFragment promotePointPayFragment = PromotePointPayFragment.getFragmentByName(baseActivity, PromotePointPayFragment.class);
            Bundle bundle = new Bundle();
            if(purchase != null) {
                // The two destinations read the purchase under different bundle keys, "purchase"
                // here and "data_for_purchase_entity" below.
                bundle.putSerializable("purchase", purchase);
            }
            promotePointPayFragment.setArguments(bundle);
            redirectFragmentCantGoBack(promotePointPayFragment);
        }else {
            PayInfoFragment payInfoFragment = PayInfoFragment.getFragmentByName(getActivity(), PayInfoFragment.class);
            Bundle bundle = new Bundle();
            if(purchase != null) {
                bundle.putSerializable("data_for_purchase_entity", purchase);
            }
            payInfoFragment.setArguments(bundle);
            redirectFragmentCantGoBack(payInfoFragment);
        }
    }


    /**
     * bindPhoneAPI success callback
     * */
    @Override
    public void onBindPhoneSuccess() {
        super.onBindPhoneSuccess();
        // Recreates the result dialog only if it is missing, so the show call below never gets
        // null.
        initDialog();
        resultDialogFragment.show(baseActivity.getFragmentManager(), "bind_phone_result");
    }


    @Override
    public void onSuccessConfirm() {
        showNextView();
    }

    private void initDialog(){
        if (resultDialogFragment == null) {
            resultDialogFragment = new BindPhoneResultDialogFragment();
            Bundle bundle = new Bundle();
            // Type 1 is passed to the result dialog as its display type.
            bundle.putInt("data_for_bind_phone_dialog_type", 1);
            resultDialogFragment.setArguments(bundle);
            resultDialogFragment.setListener(this);
        }
    }
}
