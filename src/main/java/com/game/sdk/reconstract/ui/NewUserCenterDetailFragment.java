/*
 * Shows the signed-in user's account page: avatar, a display name, and buttons for changing the
 * password, binding or changing the phone, and viewing ID-card details. onCreateView inflates the
 * layout and finds views by resource name, applying the red theme when PluginDataUtils reports it.
 * onViewCreated resets the static VIEW_TYPE to 1, then fills the views from the UserModel
 * singleton's user through setData, which sets VIEW_TYPE to 2 when no phone is on record. onClick
 * reads VIEW_TYPE to choose between binding a new phone and changing the bound one.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

public class NewUserCenterDetailFragment extends UserBaseFragment implements View.OnClickListener{

    private final static String TAG = NewIdIsBinded.class.getName();
    /**
     * Static, so every instance shares it: 2 means the user has no phone (set in setData), 1
     * otherwise; onClick reads it for the phone button.
     */
    public static int VIEW_TYPE = 1;

    private RelativeLayout close;
    private TextView Name_TV;
    private TextView title_TV;
    private Button ChangePassword_BT;
    private Button ChangePhone_BT;
    private Button IdDetail_BT;
    private ImageView avatar_IV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and view ids are resolved by name through UserBaseFragment helpers, so the names
        // here must match the packaged resources.
        View view = inflater.inflate(UserBaseFragment.getLayoutByName("fragment_new_user_info_detail"), null,false);
        close = (RelativeLayout) view.findViewById(UserBaseFragment.getIdByName("rl_close_gm"));
        Name_TV = (TextView) view.findViewById(UserBaseFragment.getIdByName("tv_user_info_name_gm"));
        ChangePassword_BT = (Button) view.findViewById(UserBaseFragment.getIdByName("tv_change_password_btn_gm"));
        ChangePhone_BT = (Button) view.findViewById(UserBaseFragment.getIdByName("tv_change_phone_btn_gm"));
        IdDetail_BT = (Button) view.findViewById(UserBaseFragment.getIdByName("tv_detail_btn_gm"));
        avatar_IV = (ImageView) view.findViewById(getIdByName("iv_user_info_avatar_gm"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_title_gm"));
        // The red theme recolours the title and gives all three function buttons the red rounded
        // background.
        if (PluginDataUtils.getInstance().isWsyRed()){
            title_TV.setTextColor(0xffff5757);
            ChangePhone_BT.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
            ChangePassword_BT.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
            IdDetail_BT.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset before setData so a value of 2 left by an earlier instance does not carry over;
        // setData may set it back to 2.
        VIEW_TYPE = 1;
        // Must run after onCreateView has assigned the views, because setData writes straight into
        // them.
        setData(UserModel.getInstance().getUser());
        close.setOnClickListener(this);
        ChangePassword_BT.setOnClickListener(this);
        ChangePhone_BT.setOnClickListener(this);
        IdDetail_BT.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than else-if; a click matches at most one button's
        // id, so only one branch runs.
        if(v.getId() == close.getId()){
            finishActivity();
        }
        if(v.getId() == ChangePassword_BT.getId()){
            RegistFragmentFromCenter mFragment=RegistFragmentFromCenter.getFragmentByName(getActivity(), RegistFragmentFromCenter.class);
            redirectFragment(mFragment);
        }
        if(v.getId() == ChangePhone_BT.getId()){
            // VIEW_TYPE 2 means no phone is bound, so the bind screen opens; otherwise the
            // change-binding screen opens.
            if(VIEW_TYPE==2){
                NewBindPhoneFragment newBindPhoneFragment = NewBindPhoneFragment.getFragmentByName(getActivity(), NewBindPhoneFragment.class);
                redirectFragment(newBindPhoneFragment);
            }else{
                NewChangeBindPhoneFragment mFragment = NewChangeBindPhoneFragment.getFragmentByName(getActivity(), NewChangeBindPhoneFragment.class);
                redirectFragment(mFragment);
            }

        }
        if(v.getId() == IdDetail_BT.getId()){
            // The target activity depends on whether UserModel still requires ID-card details for
            // this user.
            if (UserModel.getInstance().isNeedBindIdCardInfo()){
                Intent intent = new Intent(baseActivity,BindIdCardActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(baseActivity,IsBindedIdCardActivity.class);
                startActivity(intent);
            }
        }
    }
    public void setData(User user){
        // The avatar is loaded only for a non-empty URL; otherwise the layout's default image
        // stays.
        if(!TextUtils.isEmpty(user.getAvatarUrl())) {
            HttpProxy.displayImage(user.getAvatarUrl(), avatar_IV);
        }
        // With no phone the phone button is relabelled as phone binding and the password button is
        // hidden with INVISIBLE, which keeps its space in the layout.
        if(TextUtils.isEmpty(user.getPhone())){
            ChangePhone_BT.setText("手机绑定");
            ChangePassword_BT.setVisibility(View.INVISIBLE);
            VIEW_TYPE = 2;
        }
        // Shows the phone number when there is one, else the nickname.
        Name_TV.setText(TextUtils.isEmpty(user.getPhone())?user.getNickName():user.getPhone());
    }
}
