/*
 * Screen with no view that, on creation, logs in with the "token" argument through LoginPresenter,
 * unless a user is already logged in or the token is null.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserModel;

public class NewFastLoginFragment extends UserBaseFragment {

    private LoginPresenter loginPresenter;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getArguments().getString("token");
        loginPresenter = new LoginPresenter(this);
        if (!UserModel.getInstance().isLogin()&& token!=null) {
            loginPresenter.loginByToken(token);
        }
    }

}
