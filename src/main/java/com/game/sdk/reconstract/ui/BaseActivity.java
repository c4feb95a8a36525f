/*
 * Base for the SDK's fragment-hosting screens. It sets a shared container layout, keeps the
 * fragment manager, and offers helpers to add or switch fragments, show a blocking loading dialog,
 * and look up resources by name through Config. onCreate registers the activity with GMApplication
 * and registers two receivers: a system receiver for the "caveat" action, and a local receiver for
 * the actions a subclass returns from listReceiveActions. onDestroy unregisters both. Back presses
 * pop the fragment back stack and, once it is empty, finish the activity.
 */
package com.game.sdk.reconstract.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GMApplication;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.ULogUtil;

import java.io.Serializable;

/**
 * Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {


	protected MyBroadCastReceiver mLocalBroadCastReceiver;
	private FragmentManager fragmentManager;
	private DynamicReceiver dynamicReceiver;
	private ProgressDialog dialog;
	/**
	 * Uses the runtime class, so log lines name the subclass.
	 */
	private String TAG = getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GMApplication.getInstance().addActivity(this);
		setContentView(getLayoutByName("activity_fragment_guaimao"));
		fragmentManager = getSupportFragmentManager();
		loadingView = findViewById(getIdByName("loaing_guaimao"));
		loadingMsgView = (TextView) findViewById(getIdByName("loading_msg_guaimao"));
		mLocalBroadCastReceiver = new MyBroadCastReceiver();
		registeBroadcst();
		// listReceiveActions is called during this onCreate. A subclass override must not depend
		// on fields the subclass sets after calling super.onCreate.
		LocalBroadcasts.registerLocalReceiver(mLocalBroadCastReceiver, listReceiveActions());
	}

	/**
	 * 动态注册BroadCastReceiver
	 */
	private void registeBroadcst() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("caveat");
		// The null check stops a second call from registering a second receiver.
		if (dynamicReceiver == null) {
			dynamicReceiver = new DynamicReceiver();
			registerReceiver(dynamicReceiver, filter);
		}
	}

	/**
	 * Its onReceive is empty, so "caveat" broadcasts are received and dropped.
	 */
	class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	/**
	 * 初始化Fragment
	 *
	 * @param fragment
	 */
	protected void initFragment(Fragment fragment) {
		// Adds without a back stack entry, so back never pops this first fragment. With nothing
		// else on the stack, onBackPressed finishes the activity.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(getIdByName("content_guaimao"), fragment);
		transaction.commitAllowingStateLoss();
	}

	public FragmentManager getBaseActivityFM() {
		return fragmentManager;
	}

	@Override
	public void onBackPressed() {
		ULogUtil.d(TAG, "[onBackPressed]  backStackEntryCount:" + fragmentManager.getBackStackEntryCount());
		// For example, after one redirectFragment the count is 1, so back returns to the previous
		// fragment; at 0 the activity finishes.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			// The login-cancel callback fires only when no user is logged in, a callback is
			// registered, and this screen is not a ProtocolActivity.
			if (!Platform.getInstance().isLogin()
					&& CallbackManager.getLoginCallback() != null
					&& !(BaseActivity.this instanceof ProtocolActivity))
				CallbackManager.getLoginCallback().loginCancel("登录取消~");
			finish();
		} else {
			fragmentManager.popBackStack();
		}
	}

	@Override
	protected void onDestroy() {
		if (dynamicReceiver != null) {
			unregisterReceiver(dynamicReceiver);
			dynamicReceiver = null;
		}
		LocalBroadcasts.unregisterLocalReceiver(mLocalBroadCastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog when the activity pauses; its animation is cleared only in
		// dismissLoading.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private AlertDialog loadingDialog = null;
	private ImageView loadingimg = null;

	public void showLoading(String msg) {
		if (loadingDialog == null) {
			// Built once and reused. It cannot be closed by back or by touching outside, so
			// dismissLoading or onPause must close it.
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// The custom layout is set after show() because AlertDialog installs its own content when
		// it is first shown, which would replace an earlier setContentView.
		loadingDialog.show();
		loadingDialog.getWindow().setContentView(Config.getLayoutByName("layout_my_progress_guaimao"));
		TextView title = (TextView) loadingDialog.getWindow().findViewById(Config.getIdByName("tv_my_progress_title_guaimao"));
		// Each call sets the content again, so loadingimg refers to the newly inflated image and
		// the title shows the new msg.
		loadingimg = (ImageView) loadingDialog.getWindow().findViewById(Config.getIdByName("iv_my_progress_loading_guaimao"));
		ImageView mLogo = (ImageView) loadingDialog.getWindow().findViewById(getIdByName("gm_logo"));
		if (PluginDataUtils.getInstance().isWsy()) {
			mLogo.setImageResource(Config.getDrawableByName("ic_logo_grey"));
		}
		title.setText(msg);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, Config.getAnimByName("loading_tip_guaimao"));
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			loadingimg.startAnimation(operatingAnim);
		}
	}

	public void dismissLoading() {
		// Checking isShowing makes a call without an earlier showLoading, or after onPause closed
		// the dialog, do nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingimg.clearAnimation();
			loadingDialog.dismiss();
		}
	}

	@Override
	public Resources getResources() {
		// Each lookup resets the resources' configuration to defaults; for example, a system font
		// scale of 1.3 becomes 1.0.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	protected void redirectFragment(Fragment curFragment, Fragment fragment) {
		// This local manager is the same support fragment manager as the field.
		FragmentManager fragmentManager = BaseActivity.this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// On a first visit it hides the current fragment, adds the new one and records a back
		// stack entry, so back undoes the add. A fragment already added is just shown, with no new
		// entry.
		if (!fragment.isAdded()) {
			if (curFragment.isAdded())
				transaction.hide(curFragment);
			transaction.add(getIdByName("content_guaimao"),
					fragment);
			transaction.addToBackStack(null);
		} else {
			if (curFragment.isAdded())
				transaction.hide(curFragment);
			transaction.show(fragment);
		}
		// Allowing state loss lets the switch run after the activity saved its state, at the risk
		// of the commit being lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * These helpers pass a resource name to the matching Config lookup and return its id.
	 */
	public int getLayoutByName(String layoutName) {
		return Config.getLayoutByName(layoutName);
	}


	public int getDrawableByName(String drawableName) {
		return Config.getDrawableByName(drawableName);
	}

	public int getIdByName(String idName) {
		return Config.getIdByName(idName);
	}

	public int getStringByName(String stringName) {
		return Config.getStringByName(stringName);
	}

	public int getStyleByName(String styleName) {
		return Config.getStyleByName(styleName);
	}

	private View loadingView;
	private TextView loadingMsgView;

	/**
	 * Splits each local broadcast into its action, the "bc_intent_message" string and the
	 * "bc_intent_data" Serializable. It then calls both onMessageReceive overloads, so a subclass
	 * overrides whichever form it needs. Missing extras arrive as null.
	 */
	protected class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			String message = intent
					.getStringExtra("bc_intent_message");
			Serializable data = intent
					.getSerializableExtra("bc_intent_data");

			onMessageReceive(action, message, data);
			onMessageReceive(action, intent);
		}
	}

	/**
	 * Activity 通知该函数接收通知消息
	 *
	 * @param action
	 *            消息Action
	 * @param message
	 *            消息message
	 * @param data
	 *            消息携带的数据
	 */
	protected void onMessageReceive(String action, String message,
									Serializable data) {

	}

	/**
	 * Gets the raw intent, for extras the three-argument form does not carry.
	 */
	protected void onMessageReceive(String action, Intent intent) {

	}

	/**
	 * Empty by default, so the local receiver listens for no actions unless a subclass returns
	 * some.
	 */
	public String[] listReceiveActions() {
		return new String[]{

		};
	}

	/**
	 * 记录页面进入或离开的日志
	 *
	 * @param pageName 页面名
	 * @param type     enter or leave
	 */
	public void logMyPageName(String pageName, String type) {
		// Passes the page name and its enter or leave type straight to UserCenterManager.
		UserCenterManager.logPage(pageName, type);
	}
}
