/*
 * Changes the account's bound phone in two phases on one screen. First, the field shows the
 * current number masked and locked, a code is requested for it through RegisterPresenter, and
 * confirming posts that code with RegisterManager.postDoChangeBind. On success the same widgets
 * are reused: the old code is kept in oldVcode, isChanging turns true and the field accepts a new
 * number. Second, taps go to doGetVerifyCodeChangeNewBind and doFinalChangeBind, and a successful
 * final call stores the new phone in UserModel, saves it through FileUserInfoManager and switches
 * to NewChangeBindSuccessFragment.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.manager.RegisterManager;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.AppInfoUtils;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.views.CaptchaInputView;
import com.game.sdk.reconstract.widget.CountDownButton;

/**
 * 换绑定手机
 * <p>
 * <​p>
 * 换绑定手机页面
 */
public class NewChangeBindPhoneFragment extends UserBaseFragment implements View.OnClickListener, PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {
    private static final String TAG = NewChangeBindPhoneFragment.class.getName();
    private TextView hint_TV;
    private EditText phoneNumber_ET;//手机号码文本框
    /**
     * Declared as CaptchaInputView but passed where an EditText is expected, so it is an EditText
     * subtype; it is cleared and reused for the second code.
     */
    private CaptchaInputView vCode_ET;
    private TextView confirm_TV;//绑定手机按钮
    private CountDownButton verifyCodeButton_CDB;//发送验证码按钮
    private RegisterPresenter registerPresenter;
    private LoginPresenter loginPresenter;
    private RelativeLayout close_RL;
    private BindPhoneResultDialogFragment resultDialogFragment;
    private TextView title_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPresenter = new RegisterPresenter(this);
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_change_bind_new_gm"), null, false);
        phoneNumber_ET = (EditText) view.findViewById(getIdByName("et_change_bind_phone_gm"));
        vCode_ET = (CaptchaInputView) view.findViewById(getIdByName("et_v_code_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_next_btn_gm"));
        hint_TV = (TextView) view.findViewById(getIdByName("fragment_change_bind_new_gm_tv_hint"));
        verifyCodeButton_CDB = (CountDownButton) view.findViewById(getIdByName("v_code_send_button"));
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_close_gm"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_title_gm"));
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xFFFF5757);
            verifyCodeButton_CDB.setTextColor(0xFFFF5757);
            confirm_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        initEvents();
        // Masks the stored number by keeping the first three characters and everything from index
        // 7 on, so 12345678901 becomes 123****8901. The phone must be non-null and at least 7
        // characters long, or substring throws.
        String phone = UserModel.getInstance().getUser().phone;
        String phoneHead = phone.substring(0, 3);
        String phoneTail = phone.substring(7);
        String maskedPhone = phoneHead + "****" + phoneTail;
        phoneNumber_ET.setText(maskedPhone);
        // Locked in phase one because it shows the masked number; the success handler in
        // doChangeBind clears it and enables it again.
        phoneNumber_ET.setEnabled(false);
        return view;
    }


    private void initEvents() {
        confirm_TV.setOnClickListener(this);
        verifyCodeButton_CDB.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        phoneNumber_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneNumber_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    if (phoneNumber_ET.getText().toString().isEmpty()) {

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == confirm_TV.getId()) {
            // Both phases require a non-empty code before anything else is checked.
            if (TextUtils.isEmpty(vCode_ET.getText())) {
                GlobalUtil.shortToast("请输入验证码");
                return;
            }
            // isChanging selects the phase: it is false until doChangeBind succeeds, then stays
            // true for the life of this fragment.
            if (isChanging == true) {
                // In phase two the new number must pass checkPhone; if it fails, this returns
                // without a message, unlike the send-code path below.
                if (!RegisterPresenter.checkPhone(phoneNumber_ET.getText().toString())) {
                    return;
                }
                doFinalChangeBind();
            } else {
                doChangeBind();
            }
        } else if (view.getId() == verifyCodeButton_CDB.getId()) {
            // Phase one never validates the field, because it holds the masked number; phase two
            // validates the typed new number first.
            if (isChanging == true) {
                if (!RegisterPresenter.checkPhone(phoneNumber_ET.getText().toString())) {
                    GlobalUtil.shortToast("请输入手机号");
                    return;
                }
                doGetVerifyCodeChangeNewBind(vCode_ET);
            } else {
                // Requests a code for the currently bound phone, giving the presenter the code
                // field.
                registerPresenter.doGetVerifyCodeChangeBind(vCode_ET);
            }
        } else if (view.getId() == close_RL.getId()) {
            finishActivity();
        }
    }

    /**
     * State shared by the two phases: isChanging picks which request each tap sends, and oldVcode
     * carries the first-phase code into the final request.
     */
    private boolean isChanging = false;
    private String oldVcode = "";

    private void doChangeBind() {
        // Sends the code typed for the current phone; nothing on screen changes unless this call
        // succeeds.
        RegisterManager.postDoChangeBind(vCode_ET.getText().toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The code is saved before the field is cleared, because the final request needs
                // it again.
                oldVcode = vCode_ET.getText().toString();
                vCode_ET.setText("");
                phoneNumber_ET.setEnabled(true);
                phoneNumber_ET.setText("");
                phoneNumber_ET.setHint("输入新的手机号");
                vCode_ET.stopCursor();
                phoneNumber_ET.requestFocus();
                // The confirm label changes and the hint is hidden, so the same button now
                // completes the change.
                confirm_TV.setText("完成修改");
                isChanging = true;
                hint_TV.setVisibility(View.GONE);
                // Before the new phone's code is requested, the send-code button is put through
                // toCancelWaiting and then toRetryRequest, in that order.
                verifyCodeButton_CDB.toCancelWaiting();
                verifyCodeButton_CDB.toRetryRequest();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * 换绑接口
     */
    private void doFinalChangeBind() {
        // Sends the first-phase code, the newly received code and the new phone together, all read
        // from this fragment's state at the moment of the tap.
        RegisterManager.postDoChangeBindFinal(oldVcode, vCode_ET.getText().toString(), phoneNumber_ET.getText().toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The local user record changes only after the request succeeds, and it is then
                // written through FileUserInfoManager.
                UserModel.getInstance().getUser().phone = phoneNumber_ET.getText().toString();
                FileUserInfoManager.getInstance().saveUser(UserModel.getInstance().getUser());
                UserBaseFragment fragment = NewChangeBindSuccessFragment.getFragmentByName(getActivity(), NewChangeBindSuccessFragment.class);
                redirectFragmentCantGoBackNew(fragment);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void sendCodeResult(boolean success, String message) {
        // Also called directly from doGetVerifyCodeChangeNewBind on success, so the second phase's
        // send goes through the same handling.
        super.sendCodeResult(success, message);
        if (success) {
            //发送成功后模拟点击验证码按钮
            verifyCodeButton_CDB.onClick(new View(baseActivity));
        }
    }

    @Override
    public String getVCode() {
        return vCode_ET.getEditableText().toString().trim();
    }

    @Override
    public void onBindPhoneSuccess() {
        // Unlike the bind page, this handler only shows a toast, logs and sends the
        // bc_has_bound_a_phone broadcast; it neither calls the bind callback nor closes the
        // screen.
        super.onBindPhoneSuccess();
        GlobalUtil.shortToast("手机绑定成功");
        ULogUtil.d(TAG, "[onBindPhoneSuccess]...");
        //再发本地广播
        Intent intent = new Intent();
        intent.setAction("bc_has_bound_a_phone");
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    private void showDialog() {
        initDialog();
        resultDialogFragment.show(getActivity().getFragmentManager(), "bind_phone_result");
    }

    private void initDialog() {
        // Creates the result dialog once, with type 0 and this fragment as listener; later calls
        // leave it unchanged.
        if (resultDialogFragment == null) {
            resultDialogFragment = new BindPhoneResultDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("data_for_bind_phone_dialog_type", 0);
            resultDialogFragment.setArguments(bundle);
            resultDialogFragment.setListener(this);
        }
    }

    @Override
    public void onSuccessConfirm() {
        ULogUtil.d(TAG, "[onSuccessConfirm]...");
        onBackPressed();

    }

    /**
     * 获取用户填写手机
     */
    @Override
    public String getPhone() {
        return phoneNumber_ET.getEditableText().toString();
    }

    /**
     * 换绑发验证码
     */
    public void doGetVerifyCodeChangeNewBind(final EditText verifyCodeView) {

        // Requests a code for the number now in the field, which in phase two is the new phone the
        // user typed.
        RegisterManager.postGetVerifyCodeChangeBind(phoneNumber_ET.getText().toString(), "", new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Runs the same success handling as a first-phase send, before the toast.
                sendCodeResult(true, "");
                GlobalUtil.shortToast("验证码发送成功，请注意查收~");
                // The success data must be a BaseResult or this cast throws; its firstNum is
                // passed with the code field to AppInfoUtils.setETHindAndFocusable.
                BaseResult baseResult = (BaseResult) data;
                AppInfoUtils.setETHindAndFocusable(verifyCodeView, baseResult.firstNum);

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        ULogUtil.d(TAG, "\u8fdb\u5165:[CHANGE_BIND_VIEW] ...");
    }

    @Override
    public void onPause() {
        super.onPause();
        ULogUtil.d(TAG, "\u79bb\u5f00:[CHANGE_BIND_VIEW] ...");
    }
}
