/*
 * Shows the confirmation page reached after a completed phone change, with a fixed success text,
 * and an alternate success icon when the plugin data flag is set; its close control leaves the
 * flow.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;

/**
 * 换绑成功
 * <p>
 * <​p>
 * 换绑成功页面
 */
public class NewChangeBindSuccessFragment extends UserBaseFragment implements View.OnClickListener {
    private static final String TAG = NewChangeBindSuccessFragment.class.getName();
    private RelativeLayout close;
    private TextView hint_TV;
    private ImageView success_IV;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_success"), null, false);
        close = (RelativeLayout) view.findViewById(getIdByName("rl_close_gm"));
        hint_TV = (TextView) view.findViewById(getIdByName("tv_new_gm_success"));
        // The layout's own text is replaced with a fixed message each time the view is created.
        hint_TV.setText("修改成功");
        success_IV = (ImageView) view.findViewById(getIdByName("iv_success_gm"));
        if (PluginDataUtils.getInstance().isWsyRed()) {
            success_IV.setImageResource(Config.getDrawableByName("ic_new_success_red"));
        }
        close.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == close.getId()) {
            // On the same tap, finishActivity runs first and onBacktoCenterPressed runs after it.
            finishActivity();
            onBacktoCenterPressed();
        }
    }

}
