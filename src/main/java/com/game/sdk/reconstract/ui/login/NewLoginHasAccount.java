/*
 * Phone-and-verification-code login screen for a device that already has accounts, with extra
 * entry points for guest (fast) login, WeChat login, a dropdown of saved accounts, registration,
 * customer service and the user agreement. onCreateView looks up every view by resource name and
 * routes all taps to the single onClick, which dispatches on view id. onViewCreated loads the
 * saved users, prefills the phone and restores the agreement check mark. The LoginPresenter made
 * in onCreate does the network work and reports back through loginSuccess and sendCodeResult. The
 * visibility of the check mark is the agreement flag: every login branch tests it, and the toggle
 * keeps ProtocalHelper in step with it.
 */
package com.game.sdk.reconstract.ui.login;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.adapter.SelectListAdapter;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.permission.PermissionUtils;
import com.game.sdk.reconstract.permission.request.IRequestPermissions;
import com.game.sdk.reconstract.permission.request.RequestPermissions;
import com.game.sdk.reconstract.permission.requestresult.IRequestPermissionsResult;
import com.game.sdk.reconstract.permission.requestresult.RequestPermissionsResultSetApp;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.thirdlogin.ProtocalHelper;
import com.game.sdk.reconstract.thirdlogin.WechatLoginHelper;
import com.game.sdk.reconstract.ui.ProtocolLoginFragment;
import com.game.sdk.reconstract.ui.SecurityHintFragment;
import com.game.sdk.reconstract.ui.UserBaseFragment;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the click listener, the saved-account adapter's item and delete listener,
 * and the popup's dismiss listener, so every callback shares the fields below.
 */
public class NewLoginHasAccount extends UserBaseFragment implements View.OnClickListener ,SelectListAdapter.OnItemClickListener, SelectListAdapter.OnDelBtnClickListener,  PopupWindow.OnDismissListener{
	private static final String TAG = NewLoginHasAccount.class.getName();
	// 控件
	private EditText phone_ET;
	private EditText vcode_ET;
	private TextView version_TV;
	private TextView login_TV;
	private RelativeLayout pullUsername_RL; //下拉按钮
	private CountDownButton vcode_BT;
	private LinearLayout quick_LL;
	private LinearLayout account_LL;
	private ImageView pull_up_or_down;
	private TextView protocol_TV;
	private RelativeLayout protocol_RL;
	private ImageView check;
	private TextView title_TV;
	private ImageView kf_IV;
	private LinearLayout wechat_ll;
	private TextView protocolHint_TV;
	/**
	 * Together with TIME_INTERVAL this throttles guest login. A tap is accepted only when more
	 * than 5000 ms have passed since the last accepted one: taps at t=10000 and t=13000 give 3000,
	 * so the second is ignored. The starting value 0 lets the first tap through.
	 */
	private long mLastClickTime = 0L;
	private final long TIME_INTERVAL = 5000L;
	/**
	 * 设备的已注册用户账号
	 */
	private List<User> mUserInfoList = new ArrayList<User>();
	private LayoutInflater mInflater;
	private SelectListAdapter selectListAdapter;
	private PopupWindow mSelectWindow;
	/**
	 * Filled from the chosen saved user in onItemClicked.
	 */
	private String selectToken = "";
	private boolean ItemClicked = false;//选择帐号
	private LoginPresenter loginPresenter;
	IRequestPermissions   requestPermissions;
	IRequestPermissionsResult requestPermissionsResult;
	/**
	 * Takes the singleton permission helpers that requestPermissions and
	 * onRequestPermissionsResult use.
	 */
	public NewLoginHasAccount() {
		requestPermissions=RequestPermissions.getInstance();
		requestPermissionsResult=RequestPermissionsResultSetApp.getInstance();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter receives this fragment, so its results come back through the overridden
		// loginSuccess and sendCodeResult; onClick needs it, so it must exist before any tap.
		loginPresenter = new LoginPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout and ids are resolved by name at runtime, so the strings here must match the
		// resource names exactly.
		View baseView = inflater.inflate(getLayoutByName("fragment_new_login_entrance_registered"), null, false);
		// Kept so showAccountChoiceWindow can inflate the dropdown later.
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		phone_ET = baseView.findViewById(getIdByName("et_login_entrance_phone_gm"));
		pullUsername_RL = baseView.findViewById(getIdByName("gm_rl_login_entrance_username_pull_info"));
		pull_up_or_down = baseView.findViewById(getIdByName("pull_up_or_down"));
		vcode_ET = baseView.findViewById(getIdByName("et_login_entrance_user_Vcode_gm"));
		version_TV = baseView.findViewById(getIdByName("tv_login_version_code"));
		login_TV = baseView.findViewById(getIdByName("tv_login_btn_gm"));
		protocol_TV = baseView.findViewById(getIdByName("tv_login_entrance_read_protocol"));
		protocolHint_TV = baseView.findViewById(getIdByName("tv_login_entrance_hint_protocol"));
		vcode_BT = baseView.findViewById(getIdByName("bt_get_Vcode"));
		quick_LL = baseView.findViewById(getIdByName("ll_quick_login"));
		account_LL = baseView.findViewById(getIdByName("ll_account_login"));
		protocol_RL = baseView.findViewById(getIdByName("gm_rl_fragment_login_entrance_check_protocol"));
		check = baseView.findViewById(getIdByName("gm_fragment_login_entrance_check_protocol"));
		title_TV = baseView.findViewById(getIdByName("fragment_login_entrance_loginTitle_gm"));
		kf_IV = baseView.findViewById(getIdByName("fragment_login_entrance_iv_kf"));
		wechat_ll = baseView.findViewById(getIdByName("ll_wechat_login"));

		/*
		 * 红色主题
		 */
		if (PluginDataUtils.getInstance().isWsyRed()){
			// The red theme recolours only the title, the login button background and the get-code
			// button text.
			title_TV.setTextColor(0xFFFF5757);//标题
			login_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));//登录按钮
			vcode_BT.setTextColor(0xFFFF5757);//获取验证码
		}

		login_TV.setOnClickListener(this);
		pullUsername_RL.setOnClickListener(this);
		vcode_BT.setOnClickListener(this);
		protocol_RL.setOnClickListener(this);
		quick_LL.setOnClickListener(this);
		account_LL.setOnClickListener(this);
		protocol_TV.setOnClickListener(this);
		kf_IV.setOnClickListener(this);
		wechat_ll.setOnClickListener(this);
		protocolHint_TV.setOnClickListener(this);
		// Both agreement callbacks do nothing; agreement is tracked through the check mark in
		// onClick instead.
		ProtocalHelper.getInstance().setProtocolListener(new ProtocalHelper.ProtocolListener() {
			@Override
			public void onAgree() {

			}

			@Override
			public void onDisagree() {

			}
		});



		// The WeChat entry is removed from the layout when no WeChat app id is configured.
		if(!ConfigManager.getInstance().isHasWeixinAppID()) {
			wechat_ll.setVisibility(View.GONE);
		}

		return baseView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		version_TV.setText("v" + Config.getSDKVersion());
		// The saved-user list is read once here and also backs the dropdown adapter and the item
		// callbacks; with no saved users the pull-down button is hidden.
		mUserInfoList = FileUserInfoManager.getInstance().getUserList();
		//动态控制下拉显示
		if (mUserInfoList.size() < 1) {
			pullUsername_RL.setVisibility(View.GONE);
		} else {
			pullUsername_RL.setVisibility(View.VISIBLE);
		}

		// Both callbacks only forward to the base callback, so the result does not change this
		// screen.
		LoginManager.checkDeviceHasPlayed(GlobalUtil.getIMEI(baseActivity), new HttpRequestCallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
			}

			@Override
			public void onFail(String msg) {
				super.onFail(msg);
			}
		});
		phone_ET.setText(DeviceUtil.getPhoneNumber());

		// Restores the check mark from the stored agreement so the agreement checks in onClick see
		// the earlier choice.
		check.setVisibility(ProtocalHelper.getInstance().isAgree() ? View.VISIBLE:View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == vcode_BT.getId()) {
			logMyClickEvent("get_code_button_click_normal");
			// A code is requested only for a phone that passes checkPhone; the code field goes to
			// the presenter together with the phone.
			if (RegisterPresenter.checkPhone(phone_ET.getText().toString().trim())) {
				loginPresenter.getVerifyCodeForLogin(phone_ET.getText().toString().trim(), vcode_ET);
			}
		} else if (v.getId() == pullUsername_RL.getId()) {
			logMyClickEvent("drop_down_button_click_normal");
			// Guard so an empty list never opens an empty popup.
			if (mUserInfoList.size() != 0) {
				showAccountChoiceWindow(mUserInfoList);
			}
		} else if(v.getId() == quick_LL.getId()){
			// Guest login, like phone and WeChat login, is refused with a toast until the
			// agreement is ticked.
			if (check.getVisibility() ==  View.INVISIBLE) {
				GlobalUtil.shortToast("请阅读并同意用户服务协议");
				return;
			}
			ULogUtil.d(TAG, "[quickLogin_TV] Click ..... ");
			Thinking.track("login_click_guest_login");
			logMyClickEvent("fast_login_button_click");
			long nowTime = System.currentTimeMillis();

			// The preference is read with default false, so until something sets it the tap opens
			// the security hint screen instead of logging in; the throttle applies only once the
			// flag is true.
			if (!SharedPreferencesUtil.getBoolean("GM_USER_FIRST_FAST", false)) {
				SecurityHintFragment securityHintFragment = SecurityHintFragment.getFragmentByName(getActivity(), SecurityHintFragment.class);
				redirectFragment(securityHintFragment);
			} else if (nowTime - mLastClickTime > TIME_INTERVAL) {
				logMyClickEvent("fast_login_yes_button_click");
				loginPresenter.fastLogin();
				mLastClickTime = nowTime;
			}
		} else if (v.getId() == protocol_RL.getId() || v.getId() == protocolHint_TV.getId()){
			if (check.getVisibility() ==  View.INVISIBLE) {
				ProtocalHelper.getInstance().setAgree(true);
				check.setVisibility(View.VISIBLE);
			} else if (check.getVisibility() == View.VISIBLE){
				ProtocalHelper.getInstance().setAgree(false);
				check.setVisibility(View.INVISIBLE);
			}
		} else if (v.getId() == login_TV.getId()) {
			if (check.getVisibility() ==  View.INVISIBLE) {
				GlobalUtil.shortToast("请阅读并同意用户服务协议");
				return;
			}
			Thinking.track("login_click_phone_login");
			logMyClickEvent("login_button_click");
			// Does nothing unless the phone is valid and the code is non-empty.
			doLoginByVCode();
		} else if (v.getId() == protocol_TV.getId()) {
			showProtocal();
		} else if (v.getId() == account_LL.getId()) {
			NewRegisterFragment newRegisterFragment = NewRegisterFragment.getFragmentByName(getActivity(), NewRegisterFragment.class);
			redirectFragment(newRegisterFragment);
		} else if (v.getId() == kf_IV.getId()) {
			Thinking.trackWithSource("open_cs", "login");
			Platform.getInstance().openCustomer(getActivity());
		}else if (v.getId() == wechat_ll.getId()) {
			if (check.getVisibility() ==  View.INVISIBLE) {
				GlobalUtil.shortToast("请阅读并同意用户服务协议");
				return;
			}

			// Refuses with a toast when WeChat is not installed on the device.
			boolean isAppInstalled = WechatLoginHelper.isAppInstalled(GMSDK.getApplication());
			if (!isAppInstalled){//微信未安装的情况下
				Toast.makeText(GMSDK.getApplication(), "未安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			WechatLoginHelper.getInstance().login();
			Thinking.track("login_click_wexin_login");

			// The listener is set after login() starts; on success the hosting activity is closed,
			// and on failure a toast suggests another login method.
			WechatLoginHelper.getInstance().setWeChatLoginListener(new WechatLoginHelper.WeChatLoginListener() {
				@Override
				public void onSuccess() {
					finishActivity();
				}

				@Override
				public void onFail() {
					Toast.makeText(getActivity(), "微信登录失败,请尝试其他登录方式", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void showProtocal() {
		ProtocolLoginFragment protocolLoginFragment = ProtocolLoginFragment.getFragmentByName(getActivity(),ProtocolLoginFragment.class);
		// Marks the protocol page as opened from login before switching to it.
		protocolLoginFragment.setLoginPage(true);
		redirectFragment(protocolLoginFragment);
		Thinking.trackWithSource("explain_view", "login");
	}

	private void doLoginByVCode() {
		if (RegisterPresenter.checkPhone(phone_ET.getText().toString().trim()) &&
				!TextUtils.isEmpty(vcode_ET.getText().toString().trim())) {
			loginPresenter.loginByVCode(phone_ET.getText().toString().trim(), vcode_ET.getText().toString().trim());
		}
	}

	/**
	 * Static helper: shows the hides icon, masks the text, then moves the cursor to the end. The
	 * Spannable check guards the cast, since selection can only be set on spannable text.
	 */
	public static void PwdHide(EditText pwds, ImageView hides, ImageView shows) {

		hides.setVisibility(View.VISIBLE);
		shows.setVisibility(View.INVISIBLE);
		//隐藏密码
		PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
		pwds.setTransformationMethod(method);
		//光标移到末尾
		CharSequence text = pwds.getText();
		if (text instanceof Spannable) {
			Spannable spantext = (Spannable) text;
			Selection.setSelection(spantext, text.length());
		}
	}

	/**
	 * Mirror of PwdHide: shows the shows icon, unmasks the text, and also puts the cursor at the
	 * end.
	 */
	public static void PwdShow(EditText pwds, ImageView hides, ImageView shows) {
		hides.setVisibility(View.INVISIBLE);
		shows.setVisibility(View.VISIBLE);
		//显示密码
		HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
		pwds.setTransformationMethod(method);
		//光标移到末尾
		CharSequence text = pwds.getText();

		if (text instanceof Spannable) {
			Spannable spantext = (Spannable) text;
			Selection.setSelection(spantext, text.length());
		}
	}

	//选择账号
	private void showAccountChoiceWindow(List<User> users) {
		View contentview = mInflater.inflate(getLayoutByName("fragment_login_username_selectlist_gm"), null);
		RelativeLayout contentviewL = contentview.findViewById(getIdByName("fragment_login_username_select_listlayout"));
		ListView userlist = contentview.findViewById(getIdByName("fragment_login_username_select_list"));
		selectListAdapter = new SelectListAdapter(getActivity(), users);
		selectListAdapter.setOnItemClickListener(this);
		selectListAdapter.setOnDelBtnClickListener(this);
		userlist.setAdapter(selectListAdapter);
		// Width is the measured phone field plus the pull button minus 30 px, e.g. 600 + 80 − 30 =
		// 650, and height wraps the list. The background drawable and setOutsideTouchable let a
		// tap outside close the popup, which fires onDismiss.
		mSelectWindow = new PopupWindow(contentviewL, phone_ET.getMeasuredWidth() + pullUsername_RL.getMeasuredWidth() - 30, LinearLayout.LayoutParams.WRAP_CONTENT, true); //宽度为输入框与下拉按钮的宽度之和
		mSelectWindow.setBackgroundDrawable(getResources().getDrawable(getDrawableByName("bg_account_info_shot_white_corner_radius_1dp")));
		mSelectWindow.setOutsideTouchable(true);
		mSelectWindow.setFocusable(true);
		mSelectWindow.setOnDismissListener(this);
		mSelectWindow.showAsDropDown(phone_ET, 2, 0);
		// Switches the arrow icon while the list is open; onDismiss switches it back.
		pull_up_or_down.setImageDrawable(getActivity().getResources().getDrawable(getDrawableByName("ic_login_entrance_username_down_info_guaimao")));

	}

	@Override
	public void onDismiss() {
		pull_up_or_down.setImageDrawable(getActivity().getResources().getDrawable(getDrawableByName("ic_login_entrance_username_pull_info_guaimao")));
	}

	@Override
	public void onItemClicked(int position) {
		// Shows the saved phone unless it is empty or the literal text "null", in which case the
		// nickname is shown; a user stored with phone "null" and nickname "abc" fills the field
		// with "abc".
		mSelectWindow.dismiss();
		phone_ET.setText(!mUserInfoList.get(position).getPhone().equals("null") &&
				!mUserInfoList.get(position).getPhone().isEmpty()?
				mUserInfoList.get(position).getPhone():
				mUserInfoList.get(position).getNickName());
		selectToken = mUserInfoList.get(position).token;
		ItemClicked = true;
		Log.w("onItemClicked", mUserInfoList.get(position).toString());

	}

	@Override
	public void onDelBtnClicked(int position) {
		logMyClickEvent("drop_down_button_click_normal_delete");
		// Removes the user from storage, closes the popup, puts the cursor at the end of the phone
		// text, then asks the adapter to redraw.
		FileUserInfoManager.getInstance().removeUser(mUserInfoList.get(position));
		mSelectWindow.dismiss();
		phone_ET.setSelection(phone_ET.getText().length());
		selectListAdapter.notifyDataSetChanged();
		Log.w("onDelBtnClicked_Orchid", mUserInfoList.toString());
	}

	@Override
	public void loginSuccess(boolean isRegister) {
		// Any successful login, registration or not, closes the hosting activity after the base
		// handling.
		super.loginSuccess(isRegister);
		finishActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		ULogUtil.d(TAG,"离开:[NORMAL_LOGIN_VIEW] ...");
		// Logs that the user left the normal login page each time the fragment pauses.
		logMyPageName("normal_login_view", "1");
	}

	/*动态申请权限*/
	private boolean requestPermissions() {
		// Asks for READ_PHONE_STATE with the shared request code and returns whatever the helper
		// reports.
		String[] permissions = {Manifest.permission.READ_PHONE_STATE};
		return requestPermissions.requestPermissions(baseActivity,permissions,PermissionUtils.PERMISSION_REQUEST_CODE);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If the helper reports the permissions as not granted, a toast says the app needs them.
		if (!requestPermissionsResult.doRequestPermissionsResult(baseActivity,permissions,grantResults)){
			GlobalUtil.shortToast("请给APP授权，否则功能无法正常使用！");
			return;
		}
	}


	@Override
	public String getPhone() {
		// The trimmed phone text, the same value the click handlers validate.
		return phone_ET.getText().toString().trim();
	}

	@Override
	public void sendCodeResult(boolean result, String msg) {
		super.sendCodeResult(result, msg);
		// Only after the server accepts the code request is the button's own click handling run,
		// with a throwaway View, so it reacts as if it had been tapped.
		if (result) {
			vcode_BT.onClick(new View(baseActivity));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
