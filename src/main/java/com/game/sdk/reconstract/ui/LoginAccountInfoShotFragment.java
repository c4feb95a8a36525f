/*
 * Displays the current user's login account and password as labelled text, read from the UserModel
 * singleton once the view is created. onCreateView only finds the two text views; onViewCreated
 * fills them and writes the account and the login account to the debug log.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.ULogUtil;

public class LoginAccountInfoShotFragment extends UserBaseFragment {

    private TextView account_TV, password_TV;

    private String account, password;

    private RelativeLayout whole_RL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutByName("fragment_login_account_info_shot_guaimao"), null, false);

        account_TV = (TextView)v.findViewById(getIdByName("tv_login_account_info_detail_account_guaimao"));
        password_TV = (TextView)v.findViewById(getIdByName("tv_login_account_info_detail_password_guaimao"));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getUser() is dereferenced without a check, so a user must be present in UserModel before
        // this view is created; each label is a fixed prefix with the value inserted at %s.
        account_TV.setText(String.format("登录账号：%s", UserModel.getInstance().getUser().account));
        password_TV.setText(String.format("登录密码：%s", UserModel.getInstance().getUser().password));

        // The class name serves as the log tag for both entries: the user record's account and the
        // value from getLoginAccount().
        ULogUtil.d(LoginAccountInfoShotFragment.class.getName(), UserModel.getInstance().getUser().account);
        ULogUtil.d(LoginAccountInfoShotFragment.class.getName(), UserModel.getInstance().getLoginAccount());

    }
}
