/*
 * List row for one VIP gift. setData fills the title, the end date or level tip, and the claim
 * state from a VipGiftItemEntity, then attaches a click handler to the claim button. The handler
 * first checks whether the companion app is installed. Without it, a download-guide dialog is
 * shown; otherwise the claim goes to GlobalUtil by gift type. Dialog fragments are created on
 * first use and kept in fields, so later clicks reuse the same instance.
 */
package com.game.sdk.reconstract.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;
import com.game.sdk.reconstract.model.VipGiftItemEntity;
import com.game.sdk.reconstract.ui.GiftCodeDialogFragment;
import com.game.sdk.reconstract.ui.GuideDownloadAppDialogFragment;
import com.game.sdk.reconstract.ui.VipGetGiftDialogFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * @describe VIP礼包列表item
 */

public class VipGiftListItemView extends GMLinearLayout {
    private ImageView platformSend_IV;//平台赠送标签
    private TextView title_TV;//礼包标题
    private TextView endDate_TV;//结束日期
    private TextView get_TV;//领取按钮
    private ImageView alreadyGet_IV;//领取成功标记图片
    private TextView vipGiftTips_TV;//vip礼包上等级限制文字

    private GiftCodeDialogFragment dialogFragment;//领取礼包弹框
    private GuideDownloadAppDialogFragment downloadDialog;//跳转到游戏掌中宝下载弹窗
    private VipGetGiftDialogFragment noRightDialog;//权限不足，不允许领取

    public VipGiftListItemView(Context context) {
        super(context);
    }

    public VipGiftListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_vip_gift_list_item_guaimao"), this);

        platformSend_IV = contentView.findViewById(getIdByName("iv_vip_gift_list_item_view_platform_send_guaimao"));
        title_TV = contentView.findViewById(getIdByName("tv_vip_gift_list_item_view_title_guaimao"));
        endDate_TV = contentView.findViewById(getIdByName("tv_vip_gift_list_item_view_end_date_guaimao"));
        get_TV = contentView.findViewById(getIdByName("tv_vip_gift_list_item_view_get_guaimao"));
        alreadyGet_IV = contentView.findViewById(getIdByName("iv_vip_gift_list_item_view_already_get_guaimao"));
        vipGiftTips_TV = contentView.findViewById(getIdByName("tv_vip_gift_list_item_view_vip_tips_guaimao"));
    }

    public void setData(VipGiftItemEntity entity) {
        // A null entity leaves every view, and any click listener attached earlier, as they were.
        if (null != entity) {
            // INVISIBLE rather than GONE keeps the tag's space reserved, so the row layout stays
            // the same whether or not the tag shows.
            platformSend_IV.setVisibility(entity.is_platform_send ? VISIBLE : INVISIBLE);
            // A get_status of "1" marks the gift as claimed: the button is hidden and the claimed
            // mark is shown in its place. Any other value, null included, shows the button.
            get_TV.setVisibility("1".equals(entity.get_status) ? INVISIBLE : VISIBLE);
            alreadyGet_IV.setVisibility("1".equals(entity.get_status) ? VISIBLE : INVISIBLE);
            title_TV.setText(String.valueOf(entity.gift_title));
            // String.valueOf turns a null end_date into the text "null"; for an end_date of "X"
            // the label reads "至X前".
            endDate_TV.setText(String.format("至%s前", String.valueOf(entity.end_date)));
            // Upgrade gifts show their title in the level-tip slot and hide the end date; every
            // other gift type shows the end date and hides the tip.
            if ("upgrade".equals(entity.gift_type)) {
                endDate_TV.setVisibility(INVISIBLE);
                vipGiftTips_TV.setVisibility(VISIBLE);
                vipGiftTips_TV.setText(entity.gift_title);
            } else {
                vipGiftTips_TV.setVisibility(INVISIBLE);
                endDate_TV.setVisibility(VISIBLE);
            }
            // The listener captures this entity, so each setData call replaces the handler with
            // one bound to the new data.
            get_TV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到游戏掌中宝
                    if (!GlobalUtil.hasInstallGMApp()) {
                        // The install check runs on every click, not once at bind time, so
                        // installing the app while the row is shown changes the next click's
                        // result.
                        showDownloadDialog();
                    } else {
                        //根据礼包类型选择领取方式
                        if ("upgrade".equals(entity.gift_type)) {
                            // Upgrade gifts pass the entity's vip_level along; all other types go
                            // to the weekly-gift path with no extra data.
                            GlobalUtil.goToAppVipUpdateGift(mContext, entity.vip_level);
                        } else {
                            GlobalUtil.goToAppVipWeekGift(mContext);
                        }
                    }
                }
            });
        }
    }

    /**
     * 下载app引导弹框提示
     */
    private void showDownloadDialog() {
        // Precondition: mContext must be an Activity, or the cast below throws ClassCastException.
        // The dialog is built on the first call and shown again on later ones.
        if (null == downloadDialog) downloadDialog = new GuideDownloadAppDialogFragment();
        downloadDialog.show(((Activity) mContext).getFragmentManager(), "download_guaimao_app");
    }
    /**
     * On confirm, sends the local broadcast "bc_intent_go_to_vip_view"; cancel does nothing. The
     * dialog and its listener are created once and reused, and mContext must be an Activity for
     * the cast before show.
     */
    private void showNoRightDialog() {
        if (null == noRightDialog) {
            noRightDialog = new VipGetGiftDialogFragment();
            noRightDialog.setListener(new DialogGeneralButtonClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setAction("bc_intent_go_to_vip_view");
                    LocalBroadcasts.sendLocalBroadcast(intent);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        noRightDialog.show(((Activity) mContext).getFragmentManager(), "no_right_get_code");
    }
}
