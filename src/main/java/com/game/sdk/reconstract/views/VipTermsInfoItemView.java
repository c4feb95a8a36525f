/*
 * Item describing one VIP privilege, with an icon, a name, a description and an optional tips
 * line. The two-argument constructor reads a type from XML, fills in the icon and fixed texts for
 * that type, dims the icon and registers the view as its own click listener. Callers then use
 * setTips to show the tips line, setEnableStatus to light the icon, and setEntity to supply VIP
 * data. A click acts only while the tips line is visible and picks its action by comparing the
 * name text shown.
 */
package com.game.sdk.reconstract.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.VipInfoEntity;
import com.game.sdk.reconstract.ui.GuideDownloadAppDialogFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * @describe vip条例说明item
 */

public class VipTermsInfoItemView extends GMLinearLayout implements View.OnClickListener {
    public static final int VIEW_TYPE_WEEK = 1;//周礼包
    public static final int VIEW_TYPE_ACTIVITY = 2;//vip专属活动
    public static final int VIEW_TYPE_BIRTHDAY = 3;//生日专享
    public static final int VIEW_TYPE_UPDATE = 4;//升级礼包
    public static final int VIEW_TYPE_SERVICE = 5;//vip专属客服
    public static final int VIEW_TYPE_GAME = 6;//vip游戏专享
    public static final int VIEW_TYPE_FESTIVAL = 7;//vip节日礼包
    /**
     * Read from XML in the two-argument constructor. The one-argument constructor leaves it at 0
     * and sets no texts, icon state or click listener.
     */
    public int viewType = 0;//view类型
    private ImageView icon_IV;//左侧图标
    private TextView name_TV;//名称
    private TextView tips_TV;//提示文字
    private TextView description_TV;//条例介绍文字

    /**
     * Read only by the upgrade-gift click path, with no null check, so setEntity must be called
     * before that click.
     */
    private VipInfoEntity entity;//vip信息实体
    private GuideDownloadAppDialogFragment downloadDialog;//跳转到游戏掌中宝下载弹窗

    public VipTermsInfoItemView(Context context) {
        super(context);
    }

    public VipTermsInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取样式
        int[] attrIds = new int[]{context.getResources().getIdentifier("viewTypeGuaimao", "attr", Config.getPackageName())};
        // Same by-name attribute lookup as the bottom tab; a name that is not found gives id 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, attrIds);
        int styleableAttr = context.getResources().getIdentifier("UserCenterTabItemViewType_viewTypeGuaimao", "styleable", context.getPackageName());
        viewType = ta.getInt(styleableAttr, 0);
        ta.recycle();

        // setData and setEnableStatus use the icon and text views, so they rely on the views from
        // initViews being bound by this point.
        setData(viewType);
        // The icon starts in its disabled state until setEnableStatus(true) is called.
        setEnableStatus(false);
        setOnClickListener(this);
    }

    /**
     * 设置item数据
     * @param type 根据类型不同，显示不同的数据图标和文字信息
     */
    private void setData(int type) {
        // Each of types 1 to 7 sets an icon drawable looked up by name plus a fixed name and
        // description; tips_TV is not touched, and any other type changes nothing. onClick
        // compares against these name strings, so the two must stay identical.
        switch (type) {
            case VIEW_TYPE_WEEK:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_week")));
                name_TV.setText("VIP周礼包");
                description_TV.setText("VIP会员每周都可以领取官方为您准备的VIP周礼包");
                break;
            case VIEW_TYPE_ACTIVITY:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_activity")));
                name_TV.setText("VIP专属活动");
                description_TV.setText("官方会不定期举行VIP活动，更多优惠活动等你参与");
                break;
            case VIEW_TYPE_BIRTHDAY:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_birthday")));
                name_TV.setText("VIP生日专享");
                description_TV.setText("每年生日，您都会收到一份来自官方精心准备的生日礼物，需要在app上完善个人信息");
                break;
            case VIEW_TYPE_UPDATE:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_update")));
                name_TV.setText("VIP升级礼包");
                description_TV.setText("每当您晋升VIP更高等级时，可获取一份升级礼包");
                break;
            case VIEW_TYPE_SERVICE:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_service")));
                name_TV.setText("VIP专属客服");
                description_TV.setText("APP在线客服，V3以上可联系专属客服，V9以上会员可享受客服总监的服务");
                break;
            case VIEW_TYPE_GAME:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_game")));
                name_TV.setText("VIP游戏专享");
                description_TV.setText("官方将部分价值较高的游戏礼包优先提供给VIP会员享有");
                break;
            case VIEW_TYPE_FESTIVAL:
                icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("sel_vip_term_item_icon_guaimao_festival")));
                name_TV.setText("VIP节日礼包");
                description_TV.setText("每逢法定节假日时，VIP会员即可有机会领取节日礼包");
                break;

            default:break;
        }
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_vip_term_item_info_guaimao"), this);

        icon_IV = contentView.findViewById(getIdByName("iv_vip_info_list_member_week_gift_item_icon_guaimao"));
        name_TV = contentView.findViewById(getIdByName("tv_vip_info_list_member_name_guaimao"));
        tips_TV = contentView.findViewById(getIdByName("tv_vip_info_list_member_gift_count_tips_guaimao"));
        description_TV = contentView.findViewById(getIdByName("tv_vip_info_list_member_description_guaimao"));
    }

    /**
     * 设置领取周礼包等基本提示文字，根据当前vip等级判断
     * @param tips 提示的字符串
     */
    public void setTips(String tips) {
        // Setting any tips also makes the line visible, and that visibility is what lets onClick
        // act.
        tips_TV.setText(tips);
        tips_TV.setVisibility(VISIBLE);
    }

    /**
     * 设置vip信息实体
     * @param entity vip信息实体
     */
    public void setEntity(VipInfoEntity entity) {
        this.entity = entity;
    }

    /**
     * 根据vip等级判断当前,左侧图标能否呈现完整亮度
     * @param isEnable 可用否
     */
    public void setEnableStatus(boolean isEnable) {
        // Only toggles the icon's enabled state, which changes how it is drawn; clicks on the item
        // are not affected.
        icon_IV.setEnabled(isEnable);
    }

    @Override
    public void onClick(View v) {
        // The tips line is the gate: while it is not visible, clicks do nothing, and setTips is
        // the method here that shows it.
        if (tips_TV.getVisibility() == VISIBLE) {
            //去领取
            if (name_TV.getText().toString().equals("VIP周礼包")) {
                // Dispatch matches the displayed name rather than viewType, so it works only for
                // the exact strings set in setData. Week and upgrade gifts need the companion app
                // and otherwise show the download dialog.
                if (GlobalUtil.hasInstallGMApp()) {
                    GlobalUtil.goToAppVipWeekGift(mContext);
                } else {
                    showDownloadDialog();
                }
            } else if (name_TV.getText().toString().equals("VIP升级礼包")) {
                if (GlobalUtil.hasInstallGMApp()) {
                    // A null entity here, meaning setEntity was never called, throws
                    // NullPointerException.
                    GlobalUtil.goToAppVipUpdateGift(mContext, entity.getVip_level());
                } else {
                    showDownloadDialog();
                }
            } else if (name_TV.getText().toString().equals("VIP专属活动")) {
                // Opens the activity list by broadcast. Items whose name matches none of these
                // three strings do nothing on click, even with the tips shown.
                notifyOpenAnotherFragment("");
            }
        }
    }

    /**
     * 通知跳转活动列表Fragment
     * @param url 未使用
     */
    private void notifyOpenAnotherFragment(String url) {
        Intent intent = new Intent();
        // The action name links this item to the receiver that opens the activity list; the url
        // parameter is never read.
        intent.setAction("bc_for_vip_info_list_open_activity_list");
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    /**
     * 下载app引导弹框提示
     */
    private void showDownloadDialog() {
        // Same lazily built, reused download dialog as in the gift row; mContext must be an
        // Activity for the cast to succeed.
        if (null == downloadDialog) downloadDialog = new GuideDownloadAppDialogFragment();
        downloadDialog.show(((Activity) mContext).getFragmentManager(), "download_guaimao_app");
    }
}
