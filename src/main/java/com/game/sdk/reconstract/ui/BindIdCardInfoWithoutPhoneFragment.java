/*
 * Collects a name and ID number, checks them locally and submits them through
 * UserCenterManager.bindIdCardInfo; the callback then moves the host to a success or failure
 * fragment. The launch arguments set the mode. A from of 8 shows a payment notice. A from equal to
 * RealNameTipsDialog._REALNAME_TIME_MORE_ONE_HOURS hides close and turns skip into account
 * switching. Any other non-zero from reopens a RealNameTipsDialog of that type when the form is
 * dismissed. isFailed is set only by a failed request, and it stops later cancel clicks from
 * tracking "realauth_cancel" a second time.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BindIdCardResultEntity;
import com.game.sdk.reconstract.presenter.TipsPresenter;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.qq.e.comm.util.StringUtil;

/**
 * 新的 绑定实名认证
 */
public class BindIdCardInfoWithoutPhoneFragment extends UserBaseFragment implements View.OnClickListener, PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {


    private TextView title_TV,
            confirm_TV;

    private RelativeLayout close_RL;

    private EditText name_ET, idNo_ET;

    private TextView hint_TV;

    private TextView skip_TV;

    /**
     * True after onFail; both cancel paths check it, so the cancel event already tracked in onFail
     * is not tracked again.
     */
    private boolean isFailed = false;

    private boolean isLoginPopup=false;

    private int from = 0;

    private String errorMsg="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            // errorMsg is read only together with a non-zero from; with from 0 it keeps its
            // empty-string default.
            if (getArguments().getInt("from") != 0) {
                from = getArguments().getInt("from");
                errorMsg = getArguments().getString("errorMsg");
            }
            isLoginPopup = getArguments().getBoolean("isLoginPopup");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutByName("fragment_new_bind_id"), null, false);


        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_close_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_bind_id_btn_gm"));

        name_ET = (EditText) view.findViewById(getIdByName("et_bind_id_name_gm"));
        idNo_ET = (EditText) view.findViewById(getIdByName("et_bind_id_gm"));

        hint_TV = (TextView) view.findViewById(getIdByName("tv_bind_hint_gm"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_title_gm"));
        skip_TV = (TextView) view.findViewById(getIdByName("tv_bind_id_btn_skip"));

        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xffff5757);
            confirm_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));

        }
        // Both mode checks use the from copied in onCreate, so the arguments must be set before
        // the fragment is created.
        if(from==8){
            hint_TV.setText("       根据规定未实名用户无法支付，请尽快完成实名认证，以获得完整的游戏体验");
        }
        if(from==RealNameTipsDialog._REALNAME_TIME_MORE_ONE_HOURS){
            // When errorMsg is empty, the layout's own hint text stays as it is.
            if(!StringUtil.isEmpty(errorMsg)) {
                hint_TV.setText(errorMsg);
            }
            skip_TV.setText("切换账号");
            skip_TV.setVisibility(View.VISIBLE);
            close_RL.setVisibility(View.GONE);
        }

        close_RL.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        skip_TV.setOnClickListener(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Back-key presses that reach this focused view are consumed by backlistener instead of
        // leaving the form.
        view.setOnKeyListener(backlistener);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // Close button: tracks a cancel unless a bind request already failed, then dismisses
        // according to from.
        if (v.getId() == close_RL.getId()) {
            if(!isFailed){
                Thinking.trackAuth("realauth_cancel");
            }
            closeBindIdCard();
            return;
        }

        if (v.getId() == confirm_TV.getId()) {

            goToBindIdInfo();
            return;
        }

        if (v.getId() == skip_TV.getId()) {
            // In the over-one-hour mode, skip switches account. The activity is finished first,
            // then the account is logged out at presenter and platform level, and the switch flag
            // is set on ConfigManager.
            if (from == RealNameTipsDialog._REALNAME_TIME_MORE_ONE_HOURS) {
                finishActivity();
                UserPresenter.logoutAccount(Platform.getInstance().getContext());
                Platform.getInstance().logout();
                ConfigManager.getInstance().setSwitchFromUsercenter(true);


            } else {
                if(!isFailed){
                    Thinking.trackAuth("realauth_cancel");
                }
                closeBindIdCard();


            }
            return;
        }




    }

    private void goToBindIdInfo() {
        if (checkInput()) {
            // The input is validated untrimmed, but the request and the success page get the
            // trimmed name and ID; the two trailing arguments are passed as empty strings.
            UserCenterManager.bindIdCardInfo(name_ET.getText().toString().trim(), idNo_ET.getText().toString().trim(), "", "", new HttpRequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    BindIdCardResultEntity mBindIdCardResultEntity = (BindIdCardResultEntity) data;
                    // A false status keeps the form open and toasts errortext, so the user can
                    // correct the input and submit again.
                    if (mBindIdCardResultEntity.status) {
                        //实名认证成功
                        Thinking.trackAuth("realauth_success");
                        // bindSuccess and the success page run only when status is true.
                        CallbackManager.getBindCallback().bindSuccess(2);
                        // The success page receives the submitted name and ID under the keys
                        // "name" and "idNo".
                        NewBindIdSuccess newBindIdSuccess = NewBindIdSuccess.getFragmentByName(baseActivity, NewBindIdSuccess.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name_ET.getText().toString().trim());
                        bundle.putString("idNo", idNo_ET.getText().toString().trim());
                        newBindIdSuccess.setArguments(bundle);
                        redirectFragment(newBindIdSuccess);
                        //认证成功后刷新实名信息并关闭实名提醒
                        UserCenterManager.getUserRealNameInfo(null,false);
                        TipsPresenter.hideRealNameTipsDialog();
                    } else {
                        //绑定失败
                        GlobalUtil.shortToast(mBindIdCardResultEntity.errortext);

                    }

                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    // Marks the failure before switching to the fail page, so a later cancel
                    // through this fragment does not track "realauth_cancel" again.
                    isFailed = true;
                    Thinking.trackAuth("realauth_cancel");
                    NewBindIdFail newBindIdFail = NewBindIdFail.getFragmentByName(getActivity(), NewBindIdFail.class);
                    redirectFragment(newBindIdFail);

                }
            });
        }


    }


    /**
     * The checks run in order and stop at the first failure with one toast: empty name, then name
     * format via GlobalUtil.isChineseName, then empty ID, then ID format via GlobalUtil.isIdNum.
     * The empty and malformed ID cases share one message.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(name_ET.getText().toString())) {
            showErrorTips("请输入姓名");
            return false;
        }
        if (!GlobalUtil.isChineseName(name_ET.getText().toString())) {
            showErrorTips("姓名格式不正确，请输入2~16位中文字符");
            return false;
        }
        if (TextUtils.isEmpty(idNo_ET.getText().toString())) {
            showErrorTips("请输入正确的身份证号");
            return false;
        }
        if (!GlobalUtil.isIdNum(idNo_ET.getText().toString())) {
            showErrorTips("请输入正确的身份证号");
            return false;
        }
        return true;
    }


    private void showErrorTips(String msg) {

        GlobalUtil.shortToast(msg);

    }

    @Override
    public void onBindPhoneSuccess() {
        super.onBindPhoneSuccess();

    }

    /**
     * Purchase-success dialog confirm: closes the host activity, then refreshes the ID-card
     * binding and the user info.
     */
    @Override
    public void onSuccessConfirm() {
        finishActivity();
        refreshIdCardBind();
        refreshUserInfo();


    }


    public void closeBindIdCard() {
        // A from of 0 (plain launch) or 8 (payment notice) just closes; any other value closes and
        // then shows a RealNameTipsDialog whose type is from.
        if(from==0||from==8) {
            finishActivity();
        }else{
            showRealNameTips(from);
        }
    }

    @Override
    protected void onBackPressed() {
        closeBindIdCard();
    }






    private void showRealNameTips(int type) {
        // The activity is finished before the dialog is shown, and the dialog is built on the
        // platform context rather than on the finishing activity.
        finishActivity();
        RealNameTipsDialog dialog = new RealNameTipsDialog(Platform.getInstance().getContext(), 0, type,"");
        dialog.show();
    }



    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the back key's down event is consumed; its up event and all other keys fall
            // through to default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {    //如果事件按下
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;

                }
            }
            return false;
        }
    };
}
