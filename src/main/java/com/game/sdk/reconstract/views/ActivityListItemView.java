/*
 * Renders one activity entry in the shared message-row layout: its title, a new-item marker, a
 * fixed "活动" type label and its start time. The row has no click handling, and setData with null
 * leaves the previous content shown.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;
import com.game.sdk.reconstract.widget.MessageIconView;

public class ActivityListItemView extends GMLinearLayout 
{
    private TextView name_TV;
    private RelativeLayout item_RL;
    private ImageView newMessageTips_IV;
    private ActivityItemEntity entity;
    private MessageIconView type_MIV;
    private TextView addTime_TV;

    public ActivityListItemView(Context context)
    {
        super(context);
    }

    public ActivityListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initViews()
    {
        contentView = inflate(mContext, getLayoutByName("adapter_item_message_list_item_view_guaimao"),this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_item_name"));
        item_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_message_item_whole"));
        // The marker is looked up as an ImageView, so the layout element with this id must be one.
        newMessageTips_IV = (ImageView) contentView.findViewById(getIdByName("dv_user_center_message_item_new_message_tips"));
        type_MIV = (MessageIconView) contentView.findViewById(getIdByName("miv_user_center_message_item_type"));
        addTime_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_item_add_time"));
    }

    public void setData(ActivityItemEntity entity)
    {
        if(entity != null)
        {
            this.entity = entity;

            name_TV.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
            // INVISIBLE rather than GONE, so the title keeps its place whether or not the marker
            // shows.
            newMessageTips_IV.setVisibility(entity.is_new ? VISIBLE : INVISIBLE);
            // Every row in this view gets the same type label, unlike MessageItemView, which uses
            // the entry's category.
            type_MIV.setData("活动");
            // The start time is shown exactly as the entity holds it, without date formatting.
            addTime_TV.setText(entity.start_time);
        }
    }


}
