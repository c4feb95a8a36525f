/*
 * Shows a failure page whose message comes from the fragment arguments under failMsg, with the
 * back control and the hint icon hidden.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 换绑失败
 * <p>
 * <​p>
 * 换绑失败页面
 */
public class NewChangeBindFailFragment extends UserBaseFragment implements View.OnClickListener {
    private static final String TAG = NewChangeBindFailFragment.class.getName();
    private RelativeLayout back;
    private TextView hint_TV;
    private ImageView hint_IV;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_fail"), null, false);
        back = (RelativeLayout) view.findViewById(getIdByName("rl_back_gm"));
        hint_TV = (TextView) view.findViewById(getIdByName("tv_gm_fail_hint"));
        hint_IV = (ImageView) view.findViewById(getIdByName("iv_gm_fail_hint"));
        // INVISIBLE hides these views but keeps the space they take in the layout.
        back.setVisibility(View.INVISIBLE);
        hint_IV.setVisibility(View.INVISIBLE);
        // The fragment must be created with arguments that carry failMsg, since getArguments() is
        // dereferenced directly.
        hint_TV.setText(getArguments().getString("failMsg"));
        back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == back.getId()) {
            onBackPressed();
        }
    }
}
