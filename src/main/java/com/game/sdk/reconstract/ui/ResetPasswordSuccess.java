/*
 * Shows the confirmation screen after a password reset: it inflates the layout by name and wires
 * the close and back icons to this fragment. When the red theme flag is set, the success image
 * switches to its red variant.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;

public class ResetPasswordSuccess extends UserBaseFragment implements View.OnClickListener {

    private static final String TAG = ResetPasswordSuccess.class.getName();
    private ImageView close, back,success_IV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_reset_password_usercenter_success"), null, false);
        close = view.findViewById(getIdByName("iv_close_gm"));
        back = view.findViewById(getIdByName("iv_back_gm"));
        success_IV=view.findViewById(getIdByName("iv_success_gm"));
        if(PluginDataUtils.getInstance().isWsyRed()){
        	success_IV.setImageResource(Config.getDrawableByName("ic_new_success_red"));
        }
        close.setOnClickListener(this);
        back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Close finishes the whole host activity, while back only steps back through the fragment
        // flow via onBackPressed.
        if (view.getId() == this.close.getId()) {
            finishActivity();
        }
        if(view.getId()==this.back.getId()){
            onBackPressed();
        }
    }
}
