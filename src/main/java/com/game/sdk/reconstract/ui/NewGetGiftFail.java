/*
 * Gift-claim failure screen whose only control, the close area, finishes the host activity.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class NewGetGiftFail extends UserBaseFragment implements View.OnClickListener {

    private static final String TAG = NewGetGiftFail.class.getName();
    private RelativeLayout close;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_get_gift_failed"), null, false);
        close = view.findViewById(getIdByName("rl_close_gm"));
        close.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Compares ids because this listener is attached only to the close view.
        if (v.getId() == close.getId()) {
            finishActivity();
        }
    }
}
