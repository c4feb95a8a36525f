/*
 * Shows an account-banned notice with the message passed in the fragment arguments, plus two
 * actions. The left button exits the application through GMApplication, and the right one opens
 * customer service through Platform. When the red plugin variant is active, the title switches to
 * a fixed ARGB colour and the right button to a red background drawable.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.GMApplication;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;

public class AccountBannedFragment extends UserBaseFragment implements View.OnClickListener {


    private TextView title_TV, left_TV, right_TV, message_TV;
    private String message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_account_banned_hint"),
                null, false);
        title_TV = (TextView) view.findViewById(getIdByName("tv_account_banned_title"));
        left_TV = (TextView) view.findViewById(getIdByName("tv_account_banned_left"));
        right_TV = (TextView) view.findViewById(getIdByName("tv_account_banned_right"));
        message_TV = (TextView) view.findViewById(getIdByName("tv_banned_message"));

        // Requires the fragment to be created with an arguments Bundle. A missing "message" key
        // gives null, which the TextView shows as empty text.
        message = getArguments().getString("message");
        message_TV.setText(message);
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xFFFF5757);
            right_TV.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        left_TV.setOnClickListener(this);
        right_TV.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id because both buttons share this one listener.
        if (v.getId() == left_TV.getId()) {
            GMApplication.getInstance().exit();
        } else if (v.getId() == right_TV.getId()) {
            Platform.getInstance().openCustomer(Platform.getInstance().getContext());
        }
    }
}
