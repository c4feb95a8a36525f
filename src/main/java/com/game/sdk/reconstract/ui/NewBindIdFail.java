/*
 * Shows the ID-binding failure page, where the back bar, its only wired control, returns through
 * onBackPressed without changing any user data.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class NewBindIdFail extends UserBaseFragment implements View.OnClickListener{

    private static final String TAG = NewBindIdFail.class.getName();
    private RelativeLayout back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_fail"), null, false);
        back = (RelativeLayout) view.findViewById(getIdByName("rl_back_gm"));

        // The fragment is its own listener, so onClick compares view ids to find the tapped view.
        back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()){
            onBackPressed();
        }
    }
}
