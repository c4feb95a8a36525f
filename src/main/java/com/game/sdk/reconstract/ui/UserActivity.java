/*
 * Hosts the SDK's login and user-center screens in one full-screen activity, choosing which
 * fragment to show from an intent extra when it is created. For the login type, showLoginView
 * checks a saved auto-login preference, the stored account list and config flags. From these it
 * picks the register screen, the account selector, the login entrance, or a silent token login
 * that finishes the activity on success. The user-center screen is shown only when the user model
 * reports a logged-in user, and it receives the message-list flag as a fragment argument. Back
 * presses are filtered by counting live fragments, so a single login fragment cannot be dismissed
 * with the back key.
 */
package com.game.sdk.reconstract.ui;

import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManagerFragments;
import android.text.TextUtils;
import android.view.WindowManager;

import com.game.sdk.GMApplication;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.LastFastLogin;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.login.NewLoginHasAccount;
import com.game.sdk.reconstract.ui.login.NewRegisterFragment;
import com.game.sdk.reconstract.ui.usercenter.UserCenterFragment;
import com.game.sdk.reconstract.utils.LoginInfo;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.ULogUtil;

public class UserActivity extends BaseActivity {
	
    public static final int LOGIN = 1;

    public static final int USER_CENTER = 2;

	public static final int USER_CENTER_MESSAGE_LIST = 3;
	
	private static final String TAG = UserActivity.class.getName();
	
	/**
	 * View type taken from the intent; -1 until onCreate reads it.
	 */
	private int cur_type = -1;
	
	/**
	 * Read from the intent only on the user-center path, then handed to the fragment in
	 * showUserCenterView.
	 */
	private boolean isShowMsgList = false;

	private LastFastLogin lastFastLogin;

	private HttpRequestCallback checkGuidCallback;

	private boolean hasReceiveToken = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        GMApplication.getInstance().addActivity(this);

	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
	    // A missing extra falls back to LOGIN, so a bare intent opens the login flow.
	    cur_type = getIntent().getIntExtra("data_for_user_activity_view_type", LOGIN);
	    
        if (cur_type == LOGIN) {
        	showLoginView();
        } else {
        	// Every non-LOGIN type, USER_CENTER_MESSAGE_LIST included, takes this branch; with no
        	// logged-in user, no fragment is added.
        	if(UserModel.getInstance().isLogin()){
        		isShowMsgList = getIntent().getBooleanExtra("data_for_user_activity_view_type_user_center_is_msg_list", false);
        		showUserCenterView();
        	}
        	
        }
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		PluginDataUtils.getInstance().onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PluginDataUtils.getInstance().onPause(this);
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
		
	}
	
	@Override
	public void onBackPressed() {
		// Counts only non-null entries because the fragment list can hold null slots; for example,
		// [A, null, B] counts as 2, so the back key pops normally.
		int fragmentSize = 0;
		List<Fragment> fragments = FragmentManagerFragments.getFragments(getSupportFragmentManager());
		for(Fragment f : fragments){
			if(f != null)
				fragmentSize++;
		}
		
		if(fragmentSize > 1){
			super.onBackPressed();
		} else if(fragmentSize == 1){
			// Only the user center may be closed with the back key
			Fragment currentFragment = FragmentManagerFragments.getFragments(getSupportFragmentManager()).get(0);
			// A lone fragment of any other type swallows the key, and with zero fragments nothing
			// happens either.
			if(currentFragment instanceof UserCenterFragment){
				super.onBackPressed();
			}
		}
	}

	private void showLoginView(){

		ULogUtil.d(TAG, "[showLoginView]");

		// The auto-login preference defaults to true when it has never been saved.
		ULogUtil.d("showLoginView", "Auto=" + SharedPreferencesUtil.getBoolean("gm_is_need_auto_login", true));
		// 是否自动登录
		if(SharedPreferencesUtil.getBoolean("gm_is_need_auto_login", true)){
			// With no stored accounts, the register screen is shown instead.
			if(FileUserInfoManager.getInstance().getUserList() != null && FileUserInfoManager.getInstance().getUserList().size() > 0){
				// When the float-window config is off, stored accounts always lead straight to the
				// account selector.
				if(ConfigManager.getInstance().isFloatWindow()){
					User mUserInfo = FileUserInfoManager.getInstance().getLastUser();
					// 切换账号
					if(ConfigManager.getInstance().isSwitch_account()){
						showSelectAccountView();
					}else{
						if(!UserModel.getInstance().isLogin()){
							// This flag is one-shot: it is cleared before showing register, so the
							// next visit follows the token path.
							if(ConfigManager.getInstance().isSwitchFromUsercenter()){
								ConfigManager.getInstance().setSwitchFromUsercenter(false);
			
								NewRegisterFragment newRegisterFragment = NewRegisterFragment.getFragmentByName(Platform.getInstance().getContext(),
										NewRegisterFragment.class);
								initFragment(newRegisterFragment);
							} else{
		
								// 用户信息内包含token时自动登录
								if (!TextUtils.isEmpty(mUserInfo.token)) {
		
									ULogUtil.d("showLoginView", "!TextUtils.isEmpty(mUserInfo.token)");
									// On success the login type is recorded as "auto", the user is
									// saved, LoginInfo is notified and the activity closes; a
									// failure or an error both fall back to the login entrance.
									LoginManager.loginByToken(mUserInfo.token, new HttpRequestCallback(){
										@Override
										public void onSuccess(Object data) {
											User user = (User) data;
											ConfigManager.getInstance().setCurrentLoginType("auto");
									        LoginPresenter.loginSuccessAndSave(user);
											LoginInfo.getInstance().goLogin();
											finish();
		
										}
		
										@Override
										public void onFail(String msg) {
											showLoginEntranceView();
										}
		
										@Override
										public void onError(String msg) {
											showLoginEntranceView();
										}
									});
								} else {
									showLoginEntranceView();
								}
							}
						} else {
							// A user who is already logged in is sent to the entrance rather than
							// logged in again.
							showLoginEntranceView();
						}
					}
				} else {
					showSelectAccountView();
				}	
			}
			else{
				ULogUtil.d(TAG, "[showLoginView] has no account file ....");
				
				NewRegisterFragment newRegisterFragment = NewRegisterFragment.getFragmentByName(this, NewRegisterFragment.class);
				initFragment(newRegisterFragment);	
				
			}
		}else{
			
			if(SharedPreferencesUtil.getBoolean("gm_is_need_auto_login", true)){
				
				showLoginEntranceView();
			} else{
				
				// Shows the has-account login screen and sets a preference marking that this
				// normal login view was reached.
				NewLoginHasAccount newLoginHasAccount = NewLoginHasAccount.getFragmentByName(this,
						NewLoginHasAccount.class);
				initFragment(newLoginHasAccount);
				SharedPreferencesUtil.saveBoolean("gm_selnum_go_to_normol_login_view", true);
			}
		}
	}

	private void showSelectAccountView(){
		SpecialLoginFragment specialLoginFragment = SpecialLoginFragment.getFragmentByName(this, SpecialLoginFragment.class);
		initFragment(specialLoginFragment);
	}

	private void showLoginEntranceView() {

		// Writes the special change-user marker before showing the same fragment used at 190, so
		// the two entry paths differ only in which preference they set.
		SharedPreferencesUtil.saveString("gm_change_user_to_login",
				"gm_change_user_to_login_special");

		NewLoginHasAccount newLoginHasAccount = NewLoginHasAccount.getFragmentByName(this,
				NewLoginHasAccount.class);
		initFragment(newLoginHasAccount);
	}

	private void showUserCenterView(){
        // Arguments are attached before initFragment so the fragment can read the message-list
        // flag when it starts.
        UserCenterFragment userCenterFragment = UserCenterFragment.getFragmentByName(this, UserCenterFragment.class);
        Bundle bundle = new Bundle();
    	bundle.putBoolean("data_for_user_activity_view_type_user_center_is_msg_list", isShowMsgList);
        userCenterFragment.setArguments(bundle);
        initFragment(userCenterFragment);
	}

	@Override
    public String[] listReceiveActions() {
        // The token-expired broadcast is the only action this activity subscribes to.
        return new String[] {
        		"bc_global_user_token_has_expired_guaimao",
        		};
    }

	@Override
	protected void onMessageReceive(String action, Intent intent) {
		// Base handling runs first for every received action.
		super.onMessageReceive(action, intent);
		
		if("bc_global_user_token_has_expired_guaimao".equals(action)){
		}
	}
	

	
}
