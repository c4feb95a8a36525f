/*
 * Shows the ID-binding success page, with a red success icon under the red theme. On close it
 * saves the verified identity to the current user and leaves. The name and idNo strings come from
 * this fragment's arguments, so whoever opens it must supply them.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.presenter.UserModel;

public class NewBindIdSuccess extends UserBaseFragment implements View.OnClickListener{

    private static final String TAG = NewBindIdSuccess.class.getName();
    private RelativeLayout close;
    private ImageView success_IV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_success"), null, false);
        close = (RelativeLayout) view.findViewById(getIdByName("rl_close_gm"));
        success_IV = (ImageView) view.findViewById(getIdByName("iv_success_gm"));

        if(PluginDataUtils.getInstance().isWsyRed()) {
            success_IV.setImageResource(Config.getDrawableByName("ic_new_success_red"));
        }

        close.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close.getId()){

            // Clears needBindIdCardInfo and copies the name and idNo into the in-memory user.
            // FileUserInfoManager then saves that same object before the screen leaves, so the
            // stored copy matches memory.
            UserModel.getInstance().getUser().needBindIdCardInfo = false;
            UserModel.getInstance().getUser().name = getArguments().getString("name");
            UserModel.getInstance().getUser().idNo = getArguments().getString("idNo");

            FileUserInfoManager.getInstance().saveUser(UserModel.getInstance().getUser());

            // Both exits run, first finishing the activity and then returning to the center.
            finishActivity();
            onBacktoCenterPressed();
        }
    }
}
