/*
 * Offers automatic login as the last saved user. When the view is created, it shows that user's
 * phone or nickname, spins a loading image and starts a three-second countdown. When the countdown
 * ends, a token login runs if nobody is logged in yet. Tapping change account, or having no saved
 * user, leads to NewLoginHasAccount instead. loginSuccess closes the host activity, while
 * loginFail opens NewLoginHasAccount with a failure marker and the shown account saved in
 * SharedPreferences. Hiding the fragment cancels the countdown, showing it again restarts the
 * countdown and animation, and the back key is consumed.
 */
package com.game.sdk.reconstract.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.login.NewLoginHasAccount;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.ULogUtil;

public class SpecialLoginFragment extends UserBaseFragment implements View.OnClickListener {

    private static final String TAG = SpecialLoginFragment.class.getName();
    public TextView hasAccount_TV, changeAccount_TV, createAccount_TV;
    private ImageView loadingimg;
    private ObjectAnimator rotateAnimator;
    private LoginPresenter loginPresenter;
    /**
     * Read once in onCreate. TimeCount.onFinish dereferences it, so the countdown is started in
     * onViewCreated only when it is non-null.
     */
    private User mUserInfo;
    private TimeCount mTimeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        // Runs 3000 ms in 1000 ms steps, so onTick logs about three times before onFinish attempts
        // the login.
        mTimeCount = new TimeCount(3000, 1000);
        mUserInfo = FileUserInfoManager.getInstance().getLastUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_new_special_login_select_view_gm"), null, false);
        hasAccount_TV = (TextView) view.findViewById(getIdByName("tv_special_login_by_already_count"));
        changeAccount_TV = (TextView) view.findViewById(getIdByName("tv_special_login_change_account"));
        loadingimg = (ImageView) view.findViewById(getIdByName("iv_my_progress_loading_guaimao"));
        if(PluginDataUtils.getInstance().isWsyRed()){
        	changeAccount_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        changeAccount_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mUserInfo != null) {
            ULogUtil.d(TAG, "last user info is not null, user phone:" + mUserInfo.phone
                    + "   user nickeName:" + mUserInfo.nickname);
            // The phone is preferred over the nickname, and a value containing the text "null"
            // counts as missing. For example, a phone of "null" falls back to the nickname, and if
            // both are missing the default prompt "以已有账号登录" (log in with an existing account) is
            // shown.
            if (!TextUtils.isEmpty(mUserInfo.phone) && !mUserInfo.phone.contains("null")) {
                hasAccount_TV.setText(mUserInfo.phone);
            } else if (!TextUtils.isEmpty(mUserInfo.nickname) && !mUserInfo.nickname.contains("null")) {
                hasAccount_TV.setText(mUserInfo.nickname);
            } else {
                hasAccount_TV.setText("以已有账号登录");
            }

            startPlayAnimator();
            ULogUtil.d(TAG, "mTimeCount is null ?? " + mTimeCount);
            // Recreated if it is missing, so start is never called on null.
            if (mTimeCount == null) {
                mTimeCount = new TimeCount(3000, 1000);
            }
            mTimeCount.start();
        } else {
            // no last user: show the new login entrance
            ULogUtil.d(TAG, "there is no last user, start to gm_new_login entrance...");
            // With no saved user there is nothing to log in with, so the screen switches at once,
            // using the same redirect that offers no way back.
            goToNewLoginHasAccount();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ULogUtil.d(TAG, "[onResume]");
        logMyPageName("outomatic_login_view", "0");
        // getView is null before the view is created or after it is destroyed, and then the key
        // handling is skipped.
        if (getView() == null) {
            return;
        }
        // The root view must be focusable in touch mode and hold focus to receive key events
        // through its OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the up event of the back key is consumed; its down event and all other keys
                // return false and go on to other handlers.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // consume the back key
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onBackPressed() {
        ULogUtil.d(TAG, "onBackPressed..");
    }

    private void startPlayAnimator() {
        Animation operatingAnim = AnimationUtils.loadAnimation(baseActivity,
                Config.getAnimByName("loading_tip_guaimao"));
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            loadingimg.startAnimation(operatingAnim);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ULogUtil.d(TAG, "[onHiddenChanged] is hidden:" + hidden);
        // Cancelling while hidden keeps the token login from firing behind another fragment. On
        // reshow, start begins the full 3000 ms again rather than resuming.
        if (hidden) {
            if (mTimeCount != null) {
                mTimeCount.cancel();
            }
        } else {
            // restart the 3 second countdown and the loading animation
            if (mTimeCount == null) {
                mTimeCount = new TimeCount(3000, 1000);
            }
            mTimeCount.start();
            startPlayAnimator();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == changeAccount_TV.getId()) {
            // Before switching, records that the user chose to change account.
            SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", true);
            goToNewLoginHasAccount();
        }
    }

    private void goToNewLoginHasAccount() {
        ULogUtil.d(TAG, "[goToNewLoginHasAccount] ... ");
        NewLoginHasAccount fragment = NewLoginHasAccount.getFragmentByName(baseActivity,
                NewLoginHasAccount.class);
        // The normal path stores the "special" marker here, and the failure path stores the
        // "failed" marker under the same key.
        SharedPreferencesUtil.saveString("gm_change_user_to_login",
                "gm_change_user_to_login_special");
        redirectFragmentCantGoBack(fragment);
    }

    private void goToNewLoginHasAccountFailed() {
        ULogUtil.d(TAG, "[goToNewLoginHasAccountFailed] ... ");
        NewLoginHasAccount fragment = NewLoginHasAccount.getFragmentByName(baseActivity,
                NewLoginHasAccount.class);
        SharedPreferencesUtil.saveString("gm_change_user_to_login",
                "gm_change_user_to_login_failed");
        // Stores whatever hasAccount_TV currently shows, which is the phone, the nickname or the
        // default prompt.
        SharedPreferencesUtil.saveString("gm_fast_login_number", hasAccount_TV.getText().toString());
        redirectFragmentCantGoBack(fragment);
    }

    private void goToQQLoginFragment() {
        ThirdLoginFragment fragment = ThirdLoginFragment.getFragmentByName(baseActivity,
                ThirdLoginFragment.class);
        Bundle data = new Bundle();
        data.putInt("type", 1);
        data.putInt("action", 3);
        fragment.setArguments(data);
        redirectFragment(fragment);
    }

    private void goToWeiboEntranceFragment() {

        ThirdLoginFragment fragment = ThirdLoginFragment.getFragmentByName(baseActivity,
                ThirdLoginFragment.class);
        Bundle data = new Bundle();
        data.putInt("type", 2);
        data.putInt("action", 3);
        fragment.setArguments(data);

        redirectFragment(fragment);
    }

    /**
     * 根据token自动登录
     */
    private void loginByToken() {
        loginPresenter.loginByToken(mUserInfo.token);
    }

    @Override
    public void loginSuccess(boolean isRegister) {
        // The base class handles the login first, then the host activity is closed.
        super.loginSuccess(isRegister);
        ULogUtil.d(TAG, "[loginSuccess] ...... ");
        finishActivity();
    }

    @Override
    public void loginFail() {
        super.loginFail();
        ULogUtil.d(TAG, "[loginFail] ......");
        goToNewLoginHasAccountFailed();
    }

    @Override
    public void onPause() {
        super.onPause();
        logMyPageName("outomatic_login_view", "1");
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            ULogUtil.d(TAG, "isLogin:" + !UserModel.getInstance().isLogin() + "   userInfo token:" + mUserInfo.token);
            // The token login runs only if UserModel reports no login and the saved token is
            // non-empty; otherwise the countdown ends with no action and this screen stays.
            if (!UserModel.getInstance().isLogin() && !TextUtils.isEmpty(mUserInfo.token)) {
                loginPresenter.loginByToken(mUserInfo.token);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ULogUtil.d(TAG, "mTimeCount onTick  " + millisUntilFinished);
        }
    }
}
