/*
 * Shows a full-screen tips dialog for real-name and minor play-time or payment limits. It picks
 * its text and buttons in onCreate from the type code passed to the constructor. The constructor
 * only stores the type, the remaining minutes and the remaining payable amount; onCreate formats
 * them into fixed message templates. onClick maps each button press, again by type, to closing,
 * opening the ID binding screen, exiting the app or logging out. A custom message from
 * setRealNameErrorMsg replaces the default text for four of the time types, but only if it is set
 * before the dialog is first shown, since onCreate reads it once.
 */
package com.game.sdk.reconstract.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

public class RealNameTipsDialog extends Dialog implements View.OnClickListener {
    //实名控制相关
    public static final String _REALNAME_NOT_TEXT = "未经过实名认证无法进行游戏！";
    public static final String _REALNAME_NOT_TEXT_LEFT = "退出";
    public static final String _REALNAME_NOT_TEXT_RIGHT = "返回";

    /**
     * %s is filled with the int mRemainTime, so 25 gives a message ending 您还可游玩25分钟; it is used by
     * type 1111 unless a custom message is set.
     */
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT = "根据规定未实名制认证用户只能游玩60分钟，您还可游玩%s分钟";
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT2 = "根据规定未实名用户只能游玩60分钟，您已游玩60分钟，请前往实名认证";
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT = "关闭";
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT = "前去认证";
    public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT = "根据规定未成年人非节假日累计游玩时长不可超过90分钟。您还可游玩%s分钟";
    public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_HOLIDAY = "根据规定未成年人节假日累计游玩时长不可超过180分钟。您还可游玩%s分钟";
    public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_RIGHT = "确认";

    public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT = "您今天的游玩时长已到达上限，请休息下，明天再来游玩！";
    public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT_LEFT = "切换账号";
    public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT = "退出游戏";

    public static final String _REALNAME_PLAY_8_22_TEXT = "每日22:00至次日08:00未成年人用户不可登录游戏！";
    public static final String _REALNAME_PLAY_8_22_TEXT_RIGHT = "退出游戏";

    public static final String _REALNAME_PAY_MORE_200_TEXT = "8周岁以下（不含）无法进行充值。";
    public static final String _REALNAME_PAY_MORE_200_TEXT_RIGHT = "关闭";

    /**
     * %s takes mCanPayNum as given, so the amount appears exactly as the caller formatted it, for
     * example "120.5".
     */
    public static final String _REALNAME_PAY_LESS_200_TEXT = "8周岁至16周岁（含8周岁，不含16周岁）每月累计充值不可高于200元，您还能充值%s元。";
    public static final String _REALNAME_PAY_LESS_200_TEXT_RIGHT = "关闭";

    public static final String _REALNAME_PAY_LESS_400_TEXT = "16周岁至18周岁（含16周岁，不含18周岁）每月累计充值不可高于400元，您还能充值%s元。";


    public static final String _REALNAME_PAY_ONCE_50_TEXT_RIGHT = "关闭";
    public static final String _REALNAME_PAY_ONCE_MORE_TEXT = "8周岁至16周岁（含8周岁，不含16周岁）单次充值金额不可高于50元。";
    public static final String _REALNAME_PAY_ONCE_MORE_TEXT2 = "16周岁至18周岁（含16周岁，不含18周岁）单次充值金额不可高于100元。";
    public static final String _REALNAME_NOT_PAY_TEXT = "未实名认证用户无法购买游戏道具！";
    public static final String _REALNAME_NOT_PAY_TEXT_RIGHT = "前去认证";
    public static final String _REALNAME_NOT_PAY_TEXT_LEFT = "返回";


    //限制小于8周岁
    public static final int _REALNAME_AGE_LESS_8 = 1104;
    //限制8-16岁累计充值小于200
    public static final int _REALNAME_MONEY_ALL_LESS_200 = 1106;
    //限制8-16岁单次充值小于50
    public static final int _REALNAME_MONEY_ONCE_MORE_50 = 1107;
    //限制16-18岁累计充值值小于400
    public static final int _REALNAME_MONEY_ALL_LESS_400 = 1120;
    //限制16-18岁单次充值值小于100
    public static final int _REALNAME_MONEY_ONCE_MORE_100 = 1121;

    //限制不可进行游戏
    public static final int _REALNAME_NOT = 2101;

    /**
     * Both onCreate and onClick switch on these codes, so a new code needs a case in each. A code
     * with no case shows the layout's default text, and either button then only dismisses.
     */
    public static final int _REALNAME_TIME_8_22 = 1108;
    public static final int _REALNAME_TIME_OUT = 1109;
    public static final int _REALNAME_TIME_LESS = 1110;
    public static final int _REALNAME_TIME_LESS_ONE_HOURS = 1111;
    public static final int _REALNAME_TIME_MORE_ONE_HOURS = 1112;
    public static final int _REALNAME_TIME_LESS_HOLIDAY = 1113;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvTipsInfo;
    private TextView title_TV;
    private Context mContext;

    //错误类型
    private int mToastType;
    //剩余可充值限额
    private String mCanPayNum;

    /**
     * Minutes left, shown only by types 1110, 1111 (without a custom message) and 1113.
     */
    private int mRemainTime;
    //自定义提示信息
    private String realnameErrorMsg = "";

    /**
     * Only stores the arguments; the views are built later in onCreate, so setRealNameErrorMsg can
     * still be called between construction and show().
     */
    public RealNameTipsDialog(Context context, int remainTime, int toastType, String canPayNum) {
        super(context, Config.getStyleByName("fullscreen_dialog"));
        mRemainTime = remainTime;
        mContext = context;
        mToastType = toastType;
        mCanPayNum = canPayNum;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which here happens at the very
        // end of onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);

        // The layout and the view ids are looked up by name at runtime through Config, so these
        // names must match existing resource names.
        View mContent = LayoutInflater.from(mContext).inflate(getLayoutByName("fragment_realname_tips"), null);
        mTvLeft = mContent.findViewById(getIdByName("gm_realname_tips_left"));
        mTvRight = mContent.findViewById(getIdByName("gm_realname_tips_right"));
        mTvTipsInfo = mContent.findViewById(getIdByName("gm_realname_tips_info"));
        title_TV = mContent.findViewById(getIdByName("gm_realname_tips_info_title"));
        // When this flag is set, the title color and the right button background are replaced;
        // otherwise the layout's own styling stays.
        if (PluginDataUtils.getInstance().isWsyRed()) {
            title_TV.setTextColor(0xFFFF5757);
            mTvRight.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        switch (mToastType) {
            case _REALNAME_AGE_LESS_8:
                mTvTipsInfo.setText(_REALNAME_PAY_MORE_200_TEXT);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_MORE_200_TEXT_RIGHT);
                break;

            // No text is set for this type. The bind screen is started, or the dialog is closed if
            // the account is already real-named, while the dialog is still being created, so the
            // layout's default text shows if it stays up.
            case _REALNAME_NOT:
                gotoBindIdCardActivity();
                break;

            case _REALNAME_MONEY_ALL_LESS_200:
                mTvTipsInfo.setText(String.format(_REALNAME_PAY_LESS_200_TEXT, mCanPayNum));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_LESS_200_TEXT_RIGHT);
                break;

            case _REALNAME_MONEY_ALL_LESS_400:
                mTvTipsInfo.setText(String.format(_REALNAME_PAY_LESS_400_TEXT, mCanPayNum));
                mTvLeft.setVisibility(View.GONE);
                // Reuses the same right-button label constant as the single-payment and play-time
                // cases below.
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            case _REALNAME_MONEY_ONCE_MORE_50:
                mTvTipsInfo.setText(_REALNAME_PAY_ONCE_MORE_TEXT);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;

            case _REALNAME_MONEY_ONCE_MORE_100:
                mTvTipsInfo.setText(_REALNAME_PAY_ONCE_MORE_TEXT2);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            case _REALNAME_TIME_LESS:
                // With remainTime 40 the message ends in 您还可游玩40分钟. Only the right button is
                // visible, and it just dismisses, since onClick has no case for this type.
                mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_ONE_TEXT, mRemainTime));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            case _REALNAME_TIME_LESS_ONE_HOURS:
                // A non-empty custom message overrides the formatted template. The left button
                // stays visible here, unlike in the payment cases.
                if (TextUtils.isEmpty(realnameErrorMsg)) {
                    mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_TEXT, mRemainTime));
                }else {
                    mTvTipsInfo.setText(realnameErrorMsg);
                }
                mTvLeft.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT);
                mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT);
                break;
            case _REALNAME_TIME_LESS_HOLIDAY:
                mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_HOLIDAY, mRemainTime));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            case _REALNAME_TIME_MORE_ONE_HOURS:
                if (TextUtils.isEmpty(realnameErrorMsg)) {
                    // The template has no format specifier, so String.format returns it unchanged
                    // and mRemainTime is not shown.
                    mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_TEXT2));
                }else {
                    mTvTipsInfo.setText(realnameErrorMsg);
                }
                mTvLeft.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_LEFT);
                mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT);
                break;
            case _REALNAME_TIME_OUT:
                if (TextUtils.isEmpty(realnameErrorMsg)) {
                    mTvTipsInfo.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT);
                }else {
                    mTvTipsInfo.setText(realnameErrorMsg);
                }
                // Types 1109 and 1108 share these labels: in onClick the left button logs out and
                // switches account, and the right one exits the app.
                mTvLeft.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_LEFT);
                mTvRight.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT);
                break;
            case _REALNAME_TIME_8_22:
                if (TextUtils.isEmpty(realnameErrorMsg)) {
                    mTvTipsInfo.setText(_REALNAME_PLAY_8_22_TEXT);
                }else {
                    mTvTipsInfo.setText(realnameErrorMsg);
                }
                mTvLeft.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_LEFT);
                mTvRight.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT);
                break;
        }
        // Listeners are attached to both buttons even when the left one is GONE; a GONE view
        // receives no clicks.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        setContentView(mContent);
    }

    /**
     * Empty override, so the back key does nothing. With outside touches also disabled in
     * onCreate, the buttons are the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    public int getLayoutByName(String resName) {
        return Config.getLayoutByName(resName);
    }

    public int getIdByName(String resName) {
        return Config.getIdByName(resName);
    }

    @Override
    public void onClick(View v) {
        //右侧按钮
        if (v.getId() == mTvRight.getId()) {
            // The dialog is dismissed before the per-type action for every type. Types without a
            // case here (the payment types, 1110 and 1113) get only the dismiss.
            dismiss();
            switch (mToastType) {
                case _REALNAME_TIME_LESS_ONE_HOURS:
                    gotoBindIdCardActivity();
                    break;
                case _REALNAME_TIME_MORE_ONE_HOURS:
                    // This overload passes the type as the "from" extra and skips the real-name
                    // check that the no-argument version makes.
                    gotoBindIdCardActivity(_REALNAME_TIME_MORE_ONE_HOURS);
                    break;
                case _REALNAME_TIME_OUT:
                    Platform.getInstance().exitApp();
                    break;
                case _REALNAME_TIME_8_22:
                    Platform.getInstance().exitApp();
                    break;
                case _REALNAME_NOT:
                    gotoBindIdCardActivity();
                    break;
            }
        } else if (v.getId() == mTvLeft.getId()) {

            // For these three types the left button is the account-switch label. The float window
            // is destroyed and the dialog closed before logging out through both UserPresenter and
            // Platform, and then the switch flag is set in ConfigManager.
            if (mToastType == _REALNAME_TIME_MORE_ONE_HOURS || mToastType == _REALNAME_TIME_OUT ||
                    mToastType == _REALNAME_TIME_8_22) {
                FloatWindow.destroy();
                dismiss();
                UserPresenter.logoutAccount(mContext);
                Platform.getInstance().logout();
                ConfigManager.getInstance().setSwitchFromUsercenter(true );
            } else {//返回
                // For the other types, including 1111 whose left label is the close text, the left
                // button only closes the dialog.
                dismiss();
            }

        }
    }

    //前往实名信息填写Activity
    private void gotoBindIdCardActivity() {
        // When the account is already real-named, no bind screen is started and the dialog just
        // closes. The dismiss is posted, since one made while onCreate runs is ignored: the dialog
        // is not showing yet.
        if (ConfigManager.getInstance().getRealNameInfoEntity().isRealname()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, BindIdCardActivity.class);
            mContext.startActivity(intent);
        }
    }

    private void gotoBindIdCardActivity(int from) {
        Intent intent = new Intent();
        // The intent targets the Platform context's package but is started from mContext.
        intent.setClass(Platform.getInstance().getContext(), BindIdCardActivity.class);
        intent.putExtra("from", from);
        mContext.startActivity(intent);
    }


    /**
     * 设置错误提示信息
     */
    public void setRealNameErrorMsg(String msg) {
        // This only takes effect if called before the first show(), because onCreate reads the
        // value once. A null or empty value keeps the built-in templates.
        this.realnameErrorMsg = msg;
    }

    /**
     * 判断是否为空
     */
    public boolean isRealNameErrorMsgIsEmpty() {
        // Returns true for null or ""; this is the same test TextUtils.isEmpty makes in onCreate
        // when choosing between custom and default text.
        return realnameErrorMsg == null || "".equals(realnameErrorMsg);
    }
}
