/*
 * Shows one gift package row with its remaining count, switches between the get, got and depleted
 * buttons, and claims a gift code on tap. setData works out how many are left from two counts and
 * picks the visible button. onClick records a tracking event and calls doGetGiftCode. On success,
 * its callback switches the buttons to the got state and sends a local broadcast so the gift list
 * reloads. On failure it only shows a short toast with the server message.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.GiftItemEntity;
import com.game.sdk.reconstract.ui.GiftCodeDialogFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class NewGiftListItemView extends GMLinearLayout implements View.OnClickListener{
    private RelativeLayout getCode_RL;
    private TextView title_TV;
    private TextView giftLeft_TV;
    private Button getCode_BT;
    private Button depleted_BT;
    private Button gotCode_BT;
    private ImageView new_IV;
    /**
     * Set by setData. onClick reads its gift id, so a tap before setData has no entity to use.
     */
    private GiftItemEntity entity;

    private GiftCodeDialogFragment dialogFragment;

    public NewGiftListItemView(Context context) {
        super(context);
    }

    public NewGiftListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_center_gift_list_item_new"),this);
        getCode_RL = (RelativeLayout)contentView.findViewById(getIdByName("rl_adapter_item_gift_list_item_view_get_code"));
        title_TV = (TextView)contentView.findViewById(getIdByName("tv_adapter_item_gift_list_item_view_title_guaimao"));
        giftLeft_TV = (TextView)contentView.findViewById(getIdByName("tv_code_amount_guaimao_left"));
        getCode_BT = (Button)contentView.findViewById(getIdByName("bt_get_code_guaimao"));
        gotCode_BT = (Button)contentView.findViewById(getIdByName("bt_got_code_guaimao"));
        depleted_BT = (Button)contentView.findViewById(getIdByName("bt_code_guaimao_depleted"));
        new_IV = (ImageView)contentView.findViewById(getIdByName("iv_user_center_gifts_detail_new_hint"));
        // In the red theme the get button uses a red rounded background instead of the layout's
        // own.
        if (PluginDataUtils.getInstance().isWsyRed()){
            getCode_BT.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        // Only the get button gets a listener. The got and depleted buttons do not react to taps.
        getCode_BT.setOnClickListener(this);

        dialogFragment = new GiftCodeDialogFragment();
    }

    public void setData(GiftItemEntity entity) {
        if (entity != null) {
            this.entity = entity;
            title_TV.setText(TextUtils.isEmpty(entity.gift_name) ? "" : entity.gift_name);
            // Both counts are strings, and a non-numeric value makes Integer.valueOf throw
            // NumberFormatException. For gift_count "10" and gift_sended_count "7", left is 3 and
            // the label reads （剩余3）.
            int left = Integer.valueOf(entity.gift_count) - Integer.valueOf(entity.gift_sended_count);
            // Reset to the layout's state first, so a reused row does not keep the depleted or
            // got button from an earlier entity.
            getCode_BT.setVisibility(VISIBLE);
            gotCode_BT.setVisibility(GONE);
            depleted_BT.setVisibility(GONE);
            new_IV.setVisibility(VISIBLE);
            // When nothing is left, users who have not claimed see the depleted button and users
            // who have claimed see the got button. The new hint hides in both cases.
            if (left <= 0) {
                giftLeft_TV.setText("（剩余0）");

                if (!entity.geted) {
                    depleted_BT.setVisibility(VISIBLE);
                }else {
                    gotCode_BT.setVisibility(VISIBLE);
                }
                new_IV.setVisibility(INVISIBLE);
            }else {
                giftLeft_TV.setText("（剩余" + left + "）");
            }

            // A claimed gift overrides the count: whatever left was, only the got button stays
            // visible and the hint hides.
            if (entity.geted){
                getCode_BT.setVisibility(INVISIBLE);
                gotCode_BT.setVisibility(VISIBLE);
                depleted_BT.setVisibility(INVISIBLE);
                new_IV.setVisibility(INVISIBLE);
            }
        }
    }

    private void doGetGiftCode(String giftId) {
        UserCenterManager.requestGetGiftCode(giftId, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Only the buttons change here. The entity's geted flag stays as it was, so the
                // reloaded list is what carries the claimed state afterwards.
                getCode_BT.setVisibility(INVISIBLE);
                gotCode_BT.setVisibility(VISIBLE);

                // Receivers registered for this action reload the gift list, and the row is then
                // redrawn with the new claimed state.
                notifyToRefreshGiftList();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    private void notifyToRefreshGiftList() {
        Intent intent = new Intent();
        // This action string must match the one the gift list's receiver filters on, or the
        // refresh never arrives.
        intent.setAction("bc_for_gift_list_to_refresh");
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getCode_BT.getId()) {
            // The event is recorded before the request, so it counts every tap, including taps
            // whose request later fails.
            Thinking.track("gift_get");
            doGetGiftCode(entity.gift_id);
        }
    }
}
