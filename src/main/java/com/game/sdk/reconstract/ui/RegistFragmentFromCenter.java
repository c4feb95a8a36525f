/*
 * Drives the password-reset screen opened from the user center by binding the phone, password and
 * verification-code fields and sending taps on the confirm, send-code, close and eye icons through
 * one onClick. The RegisterPresenter created in onCreate reads the inputs back through getPhone,
 * getPassword and getVCode and reports through callbacks such as sendCodeResult and
 * resetPwdSuccess. A successful code request starts the countdown on the send button. A successful
 * reset records a tracking event and moves on to ResetPasswordSuccess. onCreate also prepares a
 * result dialog whose confirm callback steps back to the previous screen.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.ui.login.NewLoginHasAccount;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

public class RegistFragmentFromCenter extends UserBaseFragment implements View.OnClickListener,
        PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {

    private static final String TAG = RegistFragmentFromCenter.class.getName();
    private TextView confirm_TV;
    private RelativeLayout close_RL;
    private EditText password_ET, phoneNumber_ET, verifyCode_ET;
    private CountDownButton verifyCodeButton_CDB;
    private LoginPresenter loginPresenter;
    private RegisterPresenter registerPresenter;
    private LinearLayout whole_LL;
    private ImageView password_show, password_hide;
    private TextView title_TV;
    /**
     * Built once by initDialog with this fragment as its listener, so the dialog's confirm button
     * arrives here as onSuccessConfirm.
     */
    private BindPhoneResultDialogFragment resultDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view does, but its inputs come from getters that read
        // the EditTexts, so its requests must only run after onCreateView has bound them.
        registerPresenter = new RegisterPresenter(this);
        // Preparing the dialog here means it exists for the fragment's whole life; the null guard
        // in initDialog turns any later call into a no-op.
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by resource name at runtime, so these strings
        // must match the names in the packaged resources.
        View v = inflater.inflate(getLayoutByName("fragment_register_new_usercenter_guaimao"), null, false);
        whole_LL = (LinearLayout) v.findViewById(getIdByName("ll_register_new_whole_guaimao"));
        phoneNumber_ET = (EditText) v.findViewById(getIdByName("et_login_entrance_user_phone_gm"));
        password_ET = (EditText) v.findViewById(getIdByName("et_login_entrance_user_password_gm"));
        verifyCode_ET = (EditText) v.findViewById(getIdByName("et_v_code_gm"));
        confirm_TV = (TextView) v.findViewById(getIdByName("tv_find_back_password_btn_gm"));
        verifyCodeButton_CDB = (CountDownButton) v.findViewById(getIdByName("v_code_send_button"));
        close_RL = (RelativeLayout) v.findViewById(getIdByName("rl_close_gm"));
        password_show = (ImageView) v.findViewById(getIdByName("icon_eye_show"));
        password_hide = (ImageView) v.findViewById(getIdByName("icon_eye_hide"));
        // The password starts masked, and the eye icons toggle it from this state.
        password_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        title_TV = (TextView) v.findViewById(getIdByName("tv_title_gm"));

        // With the red theme flag set, the title and send-code text turn red and the confirm
        // button gets the red rounded background; otherwise the layout's own styling stays.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xffff5757);
            verifyCodeButton_CDB.setTextColor(0xffff5757);
            confirm_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        // swallow clicks on the whole view
        whole_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initEvents();
        return v;
    }

    /**
     * All five clickable views share this fragment as their listener, so onClick tells them apart
     * by comparing view ids.
     */
    private void initEvents() {
        confirm_TV.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        verifyCodeButton_CDB.setOnClickListener(this);
        password_show.setOnClickListener(this);
        password_hide.setOnClickListener(this);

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
                if (hasFocus && phoneNumber_ET.getText().toString().isEmpty()) {
                }
            }
        });
        password_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && password_ET.getText().toString().isEmpty()) {
                }
            }
        });
        password_ET.addTextChangedListener(new TextWatcher() {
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
    }

    @Override
    public void onClick(View v) {
        // Confirm checks only the phone and password, inside resetPwd; the verification code is
        // not checked here and is read later by the presenter through getVCode.
        if (v.getId() == confirm_TV.getId()) {
            resetPwd();
        } else if (v.getId() == verifyCodeButton_CDB.getId()) {
            // A number that checkPhone rejects stops the request with a toast asking for a phone
            // number. The countdown is not started here; it starts only when sendCodeResult
            // reports success.
            if (!RegisterPresenter.checkPhone(phoneNumber_ET.getText().toString())) {
                GlobalUtil.shortToast("请输入手机号");
                return;
            }

            registerPresenter.doGetVerifyCodeForForgetPwd(verifyCode_ET);
        } else if (v.getId() == close_RL.getId()) {
            // The cancel event is tracked before the host activity is closed.
            Thinking.track("changepassword_cancel");
            finishActivity();
        } else if (v.getId() == password_hide.getId()) {
            // The hide icon calls PwdShow and the show icon calls PwdHide. Both icons and the
            // field are handed to the NewLoginHasAccount helpers together.
            NewLoginHasAccount.PwdShow(password_ET, password_hide, password_show);
        } else if (v.getId() == password_show.getId()) {
            NewLoginHasAccount.PwdHide(password_ET, password_hide, password_show);
        }
    }

    /**
     * The success screen is fetched with getFragmentByName and shown with redirectFragment.
     */
    private void goToSuccessView() {
        ResetPasswordSuccess fragment = ResetPasswordSuccess.getFragmentByName(getActivity(), ResetPasswordSuccess.class);
        redirectFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void sendCodeResult(boolean success, String verifyCodeByReturn) {
        super.sendCodeResult(success, verifyCodeByReturn);
        if (success) {
            // 请求验证码成功，开启倒计时
            verifyCodeButton_CDB.onClick(new View(this.baseActivity));
        }
    }

    private void registerAccount() {

        if (RegisterPresenter.checkPhone(getPhone()) &&
                RegisterPresenter.checkPassport(getPassword())) {
            registerPresenter.doRegister();
        }
    }

    /**
     * Both checks must pass. If either fails, this method returns without showing any message of
     * its own.
     */
    private void resetPwd() {
        if (RegisterPresenter.checkPhone(getPhone()) &&
                RegisterPresenter.checkPassport(getPassword())) {
            registerPresenter.doForgetPassword();
        }
    }

    private void bindPhone() {
        if (RegisterPresenter.checkPhone(getPhone()) &&
                RegisterPresenter.checkPassport(getPassword())) {
            registerPresenter.doBindPhone();
        }
    }

    /**
     * Only the code is trimmed, so stray spaces around a pasted code never reach the presenter;
     * getPhone and getPassword return the raw text.
     */
    @Override
    public String getVCode() {
        return verifyCode_ET.getEditableText().toString().trim();
    }

    @Override
    public void resetPwdSuccess(String message) {
        // The base class handles the message first, then the success event is tracked and the
        // success screen replaces this one.
        super.resetPwdSuccess(message);
        Thinking.track("changepassword_success");
        goToSuccessView();
    }

    @Override
    public void onBindPhoneSuccess() {
        super.onBindPhoneSuccess();
        ULogUtil.d(TAG, "[onBindPhoneSuccess]...");
        // Sends the local broadcast action "bc_has_bound_a_phone" so receivers in this process
        // learn that a phone was bound.
        Intent finishBindPhoneInstrcut = new Intent();
        finishBindPhoneInstrcut.setAction("bc_has_bound_a_phone");
        LocalBroadcasts.sendLocalBroadcast(finishBindPhoneInstrcut);
    }

    private void showDialog() {
        initDialog();
        resultDialogFragment.show(getActivity().getFragmentManager(), "bind_phone_result");
    }

    private void initDialog() {
        // The dialog, its type argument 0 and its listener are set up only on the first call;
        // showDialog calls this again and that repeat call changes nothing.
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
        // Confirming the result dialog goes back one step instead of closing the activity.
        onBackPressed();
    }

    @Override
    public String getPhone() {
        return phoneNumber_ET.getEditableText().toString();
    }

    @Override
    public String getPassword() {
        return password_ET.getEditableText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
