/*
 * Shows one message's title and content, and on every attach reports the message as read through
 * UserCenterManager. setData must supply a non-null entity before the view is attached, because
 * the request reads entity.msg_id.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserCenterMessageDetailView extends GMLinearLayout {

    private TextView title_TV, content_TV;

    private MessageItemEntity entity;

    public UserCenterMessageDetailView(Context context) {
        super(context);
    }

    public UserCenterMessageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_message_detail"), this);
        title_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_detail_title"));
        content_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_detail_content"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both callbacks only call super, so the outcome doesn't change this view. When a reused
        // detail view is shown again, the request is sent again.
        UserCenterManager.requestUpdateMessageReadStatus(entity.msg_id, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);

            }
        });
    }

    public void setData(MessageItemEntity entity) {
        // Null is ignored, so the earlier entity and its text stay.
        if(entity == null){
            return;
        }
        this.entity = entity;
        // A null or empty title or content becomes an empty string, which clears text left from a
        // previous message.
        title_TV.setText(TextUtils.isEmpty(entity.title)? "" : entity.title);
        content_TV.setText(!TextUtils.isEmpty(entity.content) ? entity.content : "");
    }
}
