/*
 * Shows the current user's name and ID in a fragment with a back button. The user comes from
 * UserModel when the view is created.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

public class NewIdIsBinded extends UserBaseFragment implements View.OnClickListener {
    private static final String TAG = NewIdIsBinded.class.getName();

    private RelativeLayout close;// 关闭按钮
    private TextView Name_TV;// 姓名
    private TextView Id_TV;// 身份证号

    private TextView title_TV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutByName("fragment_new_id_info"), null, false);
        close = (RelativeLayout) rootView.findViewById(getIdByName("rl_back_gm"));
        Name_TV = (TextView) rootView.findViewById(getIdByName("tv_name_gm"));
        Id_TV = (TextView) rootView.findViewById(getIdByName("tv_id_gm"));
        title_TV = (TextView) rootView.findViewById(getIdByName("tv_title_gm"));
        // In the red variant only the title colour changes, to opaque 0xFF5757.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xFFFF5757);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User user = UserModel.getInstance().getUser();
        // Data is read once here. A later change to the user is not shown until the fragment's
        // view is created again.
        setData(user);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == close.getId()) {
            // Delegates to the base fragment's back handling.
            onBackPressed();
        }
    }

    /**
     * 设置数据，控制显示
     */
    public void setData(User mUser) {
        // The name gets a label prefix, and the ID is shown as stored.
        Name_TV.setText("姓名：" + mUser.getName());
        Id_TV.setText(mUser.getId());
    }
}
