/*
 * Collects a phone number, password and SMS code, and binds that phone to the current account.
 * onCreate builds a RegisterPresenter around this fragment and prepares the result dialog.
 * onCreateView wires the widgets and sends taps to onClick, which routes the send-code and confirm
 * taps to the presenter. Results come back through sendCodeResult and onBindPhoneSuccess; the
 * latter passes the success to the SDK bind callback, a local broadcast and the Thinking tracker,
 * then closes the activity. The getters read the live text fields, so they return whatever is on
 * screen when they are called.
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
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.ui.login.NewLoginHasAccount;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

/**
 * 绑定手机
 * <p>
 * <​p>
 * 绑定手机页面
 */
public class NewBindPhoneFragment extends UserBaseFragment implements View.OnClickListener, PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {
    private static final String TAG = NewBindPhoneFragment.class.getName();
    private EditText phoneNumber_ET;//手机号码文本框
    private EditText pwd_ET;//密码文本框
    private EditText vCode_ET;//验证码文本框
    private TextView confirm_TV;//绑定手机按钮
    private ImageView password_show, password_hide;
    private CountDownButton verifyCodeButton_CDB;//发送验证码按钮
    /**
     * Set in onCreate, before any view exists, because every click path in onClick goes through
     * this presenter or its static checks.
     */
    private RegisterPresenter registerPresenter;
    private RelativeLayout close_RL;
    private LinearLayout whole_LL;
    /**
     * Built lazily by initDialog and null until onCreate has run.
     */
    private BindPhoneResultDialogFragment resultDialogFragment;
    private TextView title_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is handed to the presenter, and the overridden view methods further down
        // live on it.
        registerPresenter = new RegisterPresenter(this);
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and ids are looked up by resource name at run time, so a missing name only shows
        // up when this method runs; each cast assumes the named view has that class.
        View view = inflater.inflate(getLayoutByName("fragment_bind_phone_new_gm"), null, false);
        whole_LL = (LinearLayout) view.findViewById(getIdByName("ll_register_new_whole_guaimao"));
        phoneNumber_ET = (EditText) view.findViewById(getIdByName("et_login_entrance_user_phone_gm"));
        pwd_ET = (EditText) view.findViewById(getIdByName("et_login_entrance_user_password_gm"));
        vCode_ET = (EditText) view.findViewById(getIdByName("et_v_code_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_find_back_password_btn_gm"));
        verifyCodeButton_CDB = (CountDownButton) view.findViewById(getIdByName("v_code_send_button"));
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_close_gm"));
        password_show = (ImageView) view.findViewById(getIdByName("icon_eye_show"));
        password_hide = (ImageView) view.findViewById(getIdByName("icon_eye_hide"));
        // The password starts hidden; the eye icons later switch this through NewLoginHasAccount.
        pwd_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        title_TV = (TextView) view.findViewById(getIdByName("tv_title_gm"));
        // When the plugin data flag is set, the title, the send-code text and the confirm
        // background switch to an alternate scheme; otherwise the layout's own styling stays.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xFFFF5757);
            verifyCodeButton_CDB.setTextColor(0xFFFF5757);
            confirm_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        // An empty listener still makes the root panel clickable, so taps on it are consumed there
        // instead of passing to views behind it.
        whole_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Listeners are attached only after every field above is assigned, because onClick
        // compares the tapped view against those views' ids.
        initEvents();
        return view;
    }


    /**
     * Routes the confirm, close, send-code and both eye-icon taps to this fragment's onClick.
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
                if (hasFocus == true) {
                    if (phoneNumber_ET.getText().toString().isEmpty()) {
                    }
                }
            }
        });
        pwd_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    if (pwd_ET.getText().toString().isEmpty()) {
                    }
                }
            }
        });

        pwd_ET.addTextChangedListener(new TextWatcher() {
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
    public void onClick(View view) {
        // Confirm runs bindPhone, which validates both fields before calling the presenter.
        if (view.getId() == confirm_TV.getId()) {
            bindPhone();
        } else if (view.getId() == verifyCodeButton_CDB.getId()) {
            // A code is requested only once the phone passes RegisterPresenter.checkPhone; the
            // password is not checked for this step.
            if (!RegisterPresenter.checkPhone(phoneNumber_ET.getText().toString())) {
                GlobalUtil.shortToast("请输入手机号");
                return;
            }
            registerPresenter.doGetVerifyCode(vCode_ET);
        } else if (view.getId() == close_RL.getId()) {
            // Closing counts as cancelling: the activity is finished and a bind_cancel event is
            // tracked.
            finishActivity();
            Thinking.track("bind_cancel");
        } else if (view.getId() == password_hide.getId()) {
            NewLoginHasAccount.PwdShow(pwd_ET, password_hide, password_show);
        } else if (view.getId() == password_show.getId()) {
            NewLoginHasAccount.PwdHide(pwd_ET, password_hide, password_show);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void sendCodeResult(boolean success, String message) {
        super.sendCodeResult(success, message);
        // Only a successful send goes on to the button click below; on failure the superclass
        // handling is all that runs.
        if (success) {
            //发送成功后模拟点击验证码按钮
            verifyCodeButton_CDB.onClick(new View(baseActivity));
        }
    }

    private void registerAccount() {
        // 注册前先判定下手机和密码格式
        if (!(RegisterPresenter.checkPhone(getPhone()) && RegisterPresenter.checkPassport(getPassword()))) {
            return;
        } else {
            registerPresenter.doRegister();
        }
    }

    private void resetPwd() {
        // 重置密码前先判定下手机和密码格式
        if (!(RegisterPresenter.checkPhone(getPhone()) && RegisterPresenter.checkPassport(getPassword()))) {
            return;
        } else {
            registerPresenter.doForgetPassword();
        }
    }

    /**
     * Both the phone and the password must pass their checks. For example, a valid phone with a
     * password that fails checkPassport stops here, and this method shows no message of its own;
     * only when both pass does doBindPhone run.
     */
    private void bindPhone() {
        // 绑定前先判定下手机和密码格式
        if (!(RegisterPresenter.checkPhone(getPhone()) && RegisterPresenter.checkPassport(getPassword()))) {
            return;
        } else {
            registerPresenter.doBindPhone();
        }
    }

    @Override
    public String getVCode() {
        // Trimmed, so spaces around the code are dropped; getPhone and getPassword return their
        // text untrimmed.
        return vCode_ET.getEditableText().toString().trim();
    }

    @Override
    public void resetPwdSuccess(String message) {
        super.resetPwdSuccess(message);
    }

    @Override
    public void onBindPhoneSuccess() {
        // Every notification below goes out before finishActivity, the last step, closes the
        // screen.
        super.onBindPhoneSuccess();
        GlobalUtil.shortToast("手机绑定成功");
        // A bind callback must be registered beforehand, since the returned object is used without
        // a null check; 1 is the value reported.
        CallbackManager.getBindCallback().bindSuccess(1);
        ULogUtil.d(TAG, "[onBindPhoneSuccess]...");
        //再发本地广播
        Intent intent = new Intent();
        // Receivers registered for this exact action string learn of the new binding.
        intent.setAction("bc_has_bound_a_phone");
        LocalBroadcasts.sendLocalBroadcast(intent);
        Thinking.track("bind_sucess");
        Thinking.updateUserBindPhone();
        Thinking.logout();
        finishActivity();
    }

    private void showDialog() {
        initDialog();
        resultDialogFragment.show(getActivity().getFragmentManager(), "bind_phone_result");
    }

    private void initDialog() {
        // The null check makes repeated calls reuse the same dialog instance.
        if (resultDialogFragment == null) {
            resultDialogFragment = new BindPhoneResultDialogFragment();
            Bundle bundle = new Bundle();
            // Dialog type 0 is set under this key, and this fragment becomes the listener, which
            // is how onSuccessConfirm below is reached.
            bundle.putInt("data_for_bind_phone_dialog_type", 0);
            resultDialogFragment.setArguments(bundle);
            resultDialogFragment.setListener(this);
        }
    }

    @Override
    public void onSuccessConfirm() {
        ULogUtil.d(TAG, "[onSuccessConfirm]...");
        // Confirming the result dialog navigates back instead of finishing the activity.
        onBackPressed();

    }

    /**
     * 获取用户填写手机
     */
    @Override
    public String getPhone() {
        // Returns the raw field text, spaces included, which is what checkPhone receives in
        // bindPhone.
        return phoneNumber_ET.getEditableText().toString();
    }


    /**
     * 获取用户输入密码
     */
    @Override
    public String getPassword() {
        return pwd_ET.getEditableText().toString();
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
