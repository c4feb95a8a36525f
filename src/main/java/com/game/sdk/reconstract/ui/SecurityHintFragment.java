package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

/**
 * Warns that an account without a phone can be lost. Logged in (the user center, before a switch
 * of account) it offers to bind a phone; on the login screen, before the first guest login, it
 * offers to go on with the guest login, which is then not asked again.
 */
public class SecurityHintFragment extends UserBaseFragment {

    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the guest-login confirm has a presenter ready. The presenter gets
        // this screen, so its results arrive at loginSuccess below.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The login state is read once, when the view is inflated. If it changes while the dialog
        // is open, the view is not rebuilt.
        if (UserModel.getInstance().isLogin()) {
            return BaseDialogFragment.inflateMessageView(inflater, "账号安全提示",
                    "当前账号未绑定手机号，切换账号后将无法找回，请先绑定手机号。", "返回", "绑定手机",
                    new DialogGeneralButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            redirectFragment(NewBindPhoneFragment.getFragmentByName(baseActivity, NewBindPhoneFragment.class));
                        }

                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }
                    });
        }
        return BaseDialogFragment.inflateMessageView(inflater, "账号安全提示",
                "游客账号未绑定手机号，清除数据或更换设备后将无法找回，建议使用手机号登录。", "返回", "继续游客登录",
                new DialogGeneralButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Saved before the login starts, so the flag stays set even if this guest
                        // login then fails.
                        SharedPreferencesUtil.saveBoolean("GM_USER_FIRST_FAST", true);
                        loginPresenter.fastLogin();
                    }

                    @Override
                    public void onCancel() {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void loginSuccess(boolean isRegister) {
        super.loginSuccess(isRegister);
        // Any successful login from this hint closes the host activity.
        finishActivity();
    }
}
