package com.game.sdk.reconstract.presenter;

import android.widget.EditText;

import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.manager.RegisterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.uiinterface.IRegisterPresenter;
import com.game.sdk.reconstract.utils.AppInfoUtils;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * Verification codes, registration, password reset and phone binding for the phone screens. The
 * screen (view) supplies the phone, password and code through its getters and hears the results
 * through its callbacks.
 */
public class RegisterPresenter implements IRegisterPresenter {
    private UserBaseFragment view;

    public RegisterPresenter(UserBaseFragment view) {
        this.view = view;
    }

    /**
     * Eleven digits starting with 1, as mainland mobile numbers are; no message is shown.
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit: "12345678901" passes, while "+8612345678901" or a
        // number with spaces fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * A password of 6 to 20 characters; otherwise the user is told so and false is returned.
     */
    public static boolean checkPassport(String password) {
        // Length counts UTF-16 chars, inclusive at both ends: "abc123" passes, and a 21-char
        // password or null fails with the toast.
        if (password != null && password.length() >= 6 && password.length() <= 20) {
            return true;
        }
        GlobalUtil.shortToast("请输入6-20位密码");
        return false;
    }

    /**
     * Sends a binding code to the view's phone.
     */
    @Override
    public void doGetVerifyCode(EditText verifyCodeView) {
        // The "bind" purpose selects the code type; the password-reset request sends "forget_pwd"
        // the same way.
        LoginManager.getVerifyCode(view.getPhone(), "bind", new CodeResult(verifyCodeView));
    }

    /**
     * Sends the first change-binding code to the phone bound now (the screen shows it masked).
     */
    public void doGetVerifyCodeChangeBind(EditText verifyCodeView) {
        // Uses the logged-in user's bound phone, not the phone typed into the screen.
        RegisterManager.postGetVerifyCodeChangeBind(UserModel.getInstance().getUser().getPhone(), "", new CodeResult(verifyCodeView));
    }

    /**
     * Sends a password-reset code to the view's phone.
     */
    public void doGetVerifyCodeForForgetPwd(EditText verifyCodeView) {
        LoginManager.getVerifyCode(view.getPhone(), "forget_pwd", new CodeResult(verifyCodeView));
    }

    /**
     * Registers the view's phone and password; success logs the new account in like any login.
     */
    public void doRegister() {
        // Goes through LoginPresenter, so a new account follows the same login handling as any
        // login.
        new LoginPresenter(view).register(view.getPhone(), view.getPassword());
    }

    /**
     * Sets the view's password as the new password of the view's phone, proved by the code.
     */
    public void doForgetPassword() {
        // Inputs are sent as the screen gives them; run checkPhone and checkPassport before
        // calling this.
        RegisterManager.postDoForgetPassword(view.getPhone(), view.getVCode(), view.getPassword(), new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The screen is told only on success; failures and errors only show a toast.
                view.resetPwdSuccess("密码重置成功");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * Binds the view's phone to the logged-in user, with the view's password for later phone login.
     */
    public void doBindPhone() {
        bindPhone(view.getPassword());
    }

    /**
     * Binds the view's phone during a purchase; no password is set there.
     */
    @Override
    public void doBindPhoneForPurchase() {
        // An empty password is sent, so binding here sets no password for phone login.
        bindPhone("");
    }

    private void bindPhone(String password) {
        // The phone is read once, before the request. Saving this value means the stored phone is
        // the one sent, even if the field changes before the answer.
        final String phone = view.getPhone();
        RegisterManager.postDoBindPhone(phone, view.getVCode(), password, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The bound phone is kept on the user in memory and in the saved account list.
                User user = UserModel.getInstance().getUser();
                // With no logged-in user nothing is saved, but the screen still hears of the
                // success.
                if (user != null) {
                    user.phone = phone;
                    // Cleared so the user no longer counts as needing to bind a phone.
                    user.need_bind = false;
                    // Written to the saved account list, so the bound phone is kept with the
                    // stored account.
                    FileUserInfoManager.getInstance().saveUser(user);
                }
                view.onBindPhoneSuccess();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * A code request's answer: the view hears whether the code went out, and on success the code
     * field gets the server's hint and the focus.
     */
    private class CodeResult extends HttpRequestCallback {
        private final EditText codeView;

        CodeResult(EditText codeView) {
            this.codeView = codeView;
        }

        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            view.sendCodeResult(true, "验证码发送成功，请注意查收~");
            // The cast needs the answer data to be the BaseResult itself, because the hint comes
            // from its firstNum.
            AppInfoUtils.setETHindAndFocusable(codeView, ((BaseResult) data).firstNum);
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            // Failure and error both reach the view as a code that was not sent, with the message.
            view.sendCodeResult(false, msg);
        }

        @Override
        public void onError(String msg) {
            super.onError(msg);
            view.sendCodeResult(false, msg);
        }
    }
}
