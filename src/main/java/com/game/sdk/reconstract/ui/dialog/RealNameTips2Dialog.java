/*
 * Shows a full-screen, title-less notice of the anti-addiction play-time and recharge limits, with
 * a single button that closes it.
 */
package com.game.sdk.reconstract.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

/**
 * 实名认证提示2-Dialog
 */
public class RealNameTips2Dialog extends Dialog {
    private TextView mTvTips;
    private TextView mTvCommit;
    private Context mContext;

    public RealNameTips2Dialog(Context context) {
        // The dialog theme is looked up by style name through Config; the context is kept for
        // inflating the layout in onCreate.
        super(context, Config.getStyleByName("fullscreen_dialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and setContentView runs last in
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Outside touches do not close it, and onBackPressed below is empty, so within this class
        // only the commit button calls dismiss.
        setCanceledOnTouchOutside(false);

        View v = LayoutInflater.from(mContext).inflate(Config.getLayoutByName("fragment_realname_tips2"), null);
        mTvTips = (TextView) v.findViewById(Config.getIdByName("gm_realname_tips2_info"));
        mTvCommit = (TextView) v.findViewById(Config.getIdByName("gm_realname_tips2_commit"));

        String tips = "     亲爱的玩家，系统检测到您为防沉迷用户。\n" +
                "       根据国家相关规定，每天可累计游玩的时间为1.5小时，节假日可游玩3小时。且每天的22:00至次日08:00无法进行游戏\n" +
                "\n" +
                "充值规定：\n" +
                "8周岁以下不可充值；\n" +
                "8周岁至16岁的玩家，单笔最高充值50元，每月累计最高充值200元；\n" +
                "16周岁至18岁的玩家，单笔最高充值100元，每月累计最高充值400元。\n" +
                "\n" +
                "注：未实名认证用户只可游玩1小时，且无法充值。";
        mTvTips.setText(tips);

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(v);
    }

    /**
     * Left empty so that the back key does nothing while the dialog is showing.
     */
    @Override
    public void onBackPressed() {
    }
}
