/*
 * One onClick serves three buttons: switch to phone login, log in, and register. Log in needs both
 * an account and a password. Register needs an account and a password accepted by
 * RegisterPresenter.checkPassport. Both requests go through the LoginPresenter created in
 * onCreate, before any view exists, and the result comes back through loginSuccess.
 */
package com.game.sdk.reconstract.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * Account and password: logs in to an existing account or registers a new one. The phone login
 * screen is one tap away.
 */
public class NewRegisterFragment extends UserBaseFragment implements View.OnClickListener {

    private EditText account_ET, password_ET;
    private TextView login_TV, register_TV, phoneLogin_TV;
    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_new_register_gm"), null, false);
        account_ET = (EditText) view.findViewById(getIdByName("et_register_account_gm"));
        password_ET = (EditText) view.findViewById(getIdByName("et_register_password_gm"));
        login_TV = (TextView) view.findViewById(getIdByName("tv_register_login_gm"));
        register_TV = (TextView) view.findViewById(getIdByName("tv_register_register_gm"));
        phoneLogin_TV = (TextView) view.findViewById(getIdByName("tv_register_phone_login_gm"));
        login_TV.setOnClickListener(this);
        register_TV.setOnClickListener(this);
        phoneLogin_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Phone login is checked first so it works with empty fields. It empties the back stack,
        // so back from the phone screen cannot return here.
        if (v.getId() == phoneLogin_TV.getId()) {
            redirectFragmentCantGoBackNew(NewLoginHasAccount.getFragmentByName(baseActivity, NewLoginHasAccount.class));
            return;
        }
        // The account is trimmed but the password is not, so spaces in a password count.
        String account = account_ET.getText().toString().trim();
        String password = password_ET.getText().toString();
        // An empty account blocks both log in and register.
        if (TextUtils.isEmpty(account)) {
            GlobalUtil.shortToast("请输入账号");
            return;
        }
        if (v.getId() == login_TV.getId()) {
            if (TextUtils.isEmpty(password)) {
                GlobalUtil.shortToast("请输入密码");
                return;
            }
            loginPresenter.loginByAccount(account, password);
        } else if (v.getId() == register_TV.getId() && RegisterPresenter.checkPassport(password)) {
            loginPresenter.register(account, password);
        }
    }

    @Override
    public void loginSuccess(boolean isRegister) {
        super.loginSuccess(isRegister);
        finishActivity();
    }
}
