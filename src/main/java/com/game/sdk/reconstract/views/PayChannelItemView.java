/*
 * Draws one payment method row (icon, name and slogan) chosen by an integer type, and can show the
 * user's coin balance against a price. The attribute constructor reads the type from XML and calls
 * the private setData at once. The public setData(double) is called later with the amount to pay;
 * it reveals the balance area and says whether the balance covers that amount.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class PayChannelItemView extends GMLinearLayout {
    //沙盒币
    public static final int PAY_ITEM_VIEW_TYPE_SANDBOX = 0;
    //支付宝
    public static final int PAY_ITEM_VIEW_TYPE_ALIPAY = 1;
    //微信
    public static final int PAY_ITEM_VIEW_TYPE_WECHAT = 2;
    //猫币
    public static final int PAY_ITEM_VIEW_TYPE_COIN = 3;

    private ImageView icon_IV;
    private TextView name_TV;
    private TextView tips_TV;
    private TextView balance_TV;
    private RelativeLayout whole_RL;
    private TextView balanceTips_TV;



    /**
     * The balance area. The sandbox, Alipay and WeChat types hide it, and setData(double) shows
     * it.
     */
    private LinearLayout coinTipsContainer_LL;






    /**
     * Only the attribute constructor sets this. The one-argument constructor leaves it at 0 and
     * does not call setData(int).
     */
    private int viewType;
    public PayChannelItemView(Context context) {
        super(context);
    }

    public PayChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ids are looked up by name at run time. If the XML does not set the attribute, getInt
        // falls back to the sandbox type.
        int viewTypeAttr = context.getResources().getIdentifier("viewTypeGuaimao","attr", Config.getPackageName());
        TypedArray ta = context.obtainStyledAttributes(attrs,new int[]{viewTypeAttr});
        int styleableIndex = context.getResources().getIdentifier("UserCenterTabItemViewType_viewTypeGuaimao","styleable",context.getPackageName());
        viewType = ta.getInt(styleableIndex,PAY_ITEM_VIEW_TYPE_SANDBOX);
        // The TypedArray is recycled as soon as the value has been read, as the API requires.
        ta.recycle();
        // This call uses the views found in initViews, so they must already be bound when the
        // constructor body runs.
        setData(viewType);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_pay_channel_item_view"),this);
        icon_IV = (ImageView)contentView.findViewById(getIdByName("iv_pay_info_channel_item_icon"));
        name_TV = (TextView)contentView.findViewById(getIdByName("tv_pay_info_channel_item_name"));
        tips_TV = (TextView)contentView.findViewById(getIdByName("tv_pay_info_channel_item_tips"));
        whole_RL = (RelativeLayout)contentView.findViewById(getIdByName("rl_pay_channel_item_whole"));
        balance_TV = (TextView)contentView.findViewById(getIdByName("tv_pay_info_channel_item_balance"));
        balanceTips_TV = (TextView)contentView.findViewById(getIdByName("tv_pay_info_channel_item_coin_tips"));
        coinTipsContainer_LL = (LinearLayout)contentView.findViewById(getIdByName("ll_pay_info_channel_item_coin_tips_container"));
    }



    /**
     * A type with no matching case leaves the row as inflated. Alipay, WeChat and sandbox hide the
     * balance area with INVISIBLE, which keeps its space. The coin type leaves the area as the
     * layout sets it.
     */
    private void setData(int viewType) {
        switch (viewType) {
            case PAY_ITEM_VIEW_TYPE_ALIPAY:
                coinTipsContainer_LL.setVisibility(INVISIBLE);
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_alipay_guaimao")));
                name_TV.setText("支付宝");
                tips_TV.setText("亿万用户的选择，安全快捷");
                break;
            case PAY_ITEM_VIEW_TYPE_WECHAT:
                coinTipsContainer_LL.setVisibility(INVISIBLE);
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_wechat_guaimao")));
                name_TV.setText("微信");
                tips_TV.setText("推荐微信5.0以上用户使用");
                break;
            case PAY_ITEM_VIEW_TYPE_COIN:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_coin_guaimao")));
                name_TV.setText("猫币");
                tips_TV.setText("聚划算");
                break;
            // The sandbox type reuses the coin icon.
            case PAY_ITEM_VIEW_TYPE_SANDBOX:
                coinTipsContainer_LL.setVisibility(INVISIBLE);
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_coin_guaimao")));
                name_TV.setText("沙盒支付");
                tips_TV.setText("测试支付");
                break;
            default:
                break;
        }
    }

    /**
     * The balance string from UserModel is shown as it is and parsed for the comparison, so a null
     * or non-numeric balance makes parseDouble throw. With a balance of "12.5", a cost of 10 gives
     * the grey "enough" message and a cost of 20 the red "not enough" one. Equal values count as
     * enough.
     */
    public void setData(double cost) {
        coinTipsContainer_LL.setVisibility(VISIBLE);
        balance_TV.setText(String.format("余额：%s",UserModel.getInstance().getCoin()));
        if (cost <= Double.parseDouble(UserModel.getInstance().getCoin())) {
            balanceTips_TV.setText("余额充足，可以支付");
            balanceTips_TV.setTextColor(Color.parseColor("#9a9a9a"));
        }else {
            balanceTips_TV.setText("余额不足");
            balanceTips_TV.setTextColor(Color.parseColor("#f0383a"));
        }
    }
}
