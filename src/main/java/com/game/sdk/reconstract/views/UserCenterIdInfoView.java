/*
 * Shows the user's real-name verification details, the name and the ID number, read from
 * UserModel. refreshView fills both fields and runs each time the view is attached to a window.
 * Callers can also call it directly after that data changes.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserCenterIdInfoView extends GMLinearLayout {
    private TextView name_TV;
    private TextView idNo_TV;

    public UserCenterIdInfoView(Context context) {
        super(context);
    }

    public UserCenterIdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_id_info_gm"), this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_id_info_name"));
        idNo_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_id_info_id_number"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //在这里进行实名验证信息填充更新
        refreshView();
    }

    public void refreshView() {
        // A null or empty name or number is written as an empty string, so text from an earlier
        // user does not stay on screen.
        name_TV.setText(TextUtils.isEmpty(UserModel.getInstance().getIdCardName()) ? "" : UserModel.getInstance().getIdCardName());
        idNo_TV.setText(!TextUtils.isEmpty(UserModel.getInstance().getIdCardNo()) ? UserModel.getInstance().getIdCardNo() : "");
    }
}
