/*
 * Shows one message entry and, when tapped, marks its category read, records a tracking event and
 * broadcasts a jump to a detail page. setData stores the entity that onClick and notifyToJump
 * later read, so it must be called with a non-null entity before any tap. The category name picks
 * the broadcast action: four categories go to the web detail page and every other one to the
 * native detail page. Each jump carries the whole entity as an intent extra.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.utils.DateTimeUtils;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.widget.GMLinearLayout;
import com.game.sdk.reconstract.widget.MessageIconView;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageItemView extends GMLinearLayout implements View.OnClickListener
{
    private TextView name_TV;
    private RelativeLayout item_RL;
    private ImageView newMessageTips_IV;
    private NewMessageItemEntity entity;
    /**
     * Draws the category label given by the entry's cate_name.
     */
    private MessageIconView type_MIV;
    private TextView addTime_TV;
    private MessageItemClickListener listener;
    private MainContentItemListener jumper;

    public MessageItemView(Context context)
    {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initViews()
    {
        contentView = inflate(mContext, getLayoutByName("adapter_item_message_list_item_view_guaimao"),this);

        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_item_name"));
        item_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_message_item_whole"));
        newMessageTips_IV = (ImageView) contentView.findViewById(getIdByName("dv_user_center_message_item_new_message_tips"));
        type_MIV = (MessageIconView) contentView.findViewById(getIdByName("miv_user_center_message_item_type"));
        addTime_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_item_add_time"));

        // Only this container gets the listener, which onClick checks by id.
        item_RL.setOnClickListener(this);
    }

    public void setData(NewMessageItemEntity entity)
    {
        // A null entity leaves the previous content and entity in place.
        if(entity != null)
        {
            this.entity = entity;

            name_TV.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
            newMessageTips_IV.setVisibility(entity.is_new ? VISIBLE : INVISIBLE);
            type_MIV.setData(entity.cate_name);
            // The raw time value is converted by DateTimeUtils before display.
            addTime_TV.setText(DateTimeUtils.changeToTime(entity.time));
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == item_RL.getId())
        {
            // The read-status request is sent per category name, and a plain HttpRequestCallback
            // is passed in.
            UserCenterManager.requestUpdateMessageReadStatus(entity.cate_name,new HttpRequestCallback());
            String type = entity.cate_name;
            // The event payload has source "news" and the entry's article id; if building it
            // fails, the error is printed and the event is still tracked with whatever was put.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("source", "news");
                jsonObject.put("newsId", entity.article_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Thinking.track("news_view_detail",jsonObject);



            // Strings are compared with equals, so "攻略", "新闻", "资讯" and "公告" must match exactly to
            // reach the web detail page.
            switch (type){
                case "攻略":
                case "新闻":
                case "资讯":
                case "公告":
                    goToH5MessageDetailView();
                    break;
                // Any other category, including an unknown one, goes to the native detail page.
                default:
                    goToMessageDetail();
                    break;

            }
        }
    }


    //--------------------------------------------------------------------------------------------------------
    // 去H5消息详情页
    //--------------------------------------------------------------------------------------------------------
    private void goToH5MessageDetailView()
    {
        notifyToJump("bc_for_message_list_fragment_to_go_to_message_detail_h5_guaimao");
    }

    //--------------------------------------------------------------------------------------------------------
    // 去普通消息详情页
    //--------------------------------------------------------------------------------------------------------
    private void goToMessageDetail()
    {
        notifyToJump("bc_for_message_list_fragment_to_go_to_message_detail_guaimao");
    }

    //--------------------------------------------------------------------------------------------------------
    // 去VIP详情页
    //--------------------------------------------------------------------------------------------------------
    private void goToVipInfoDetailView()
    {
        notifyToJump("bc_for_message_list_fragment_to_go_to_vip_gift_list_view_guaimao");
    }

    //---------------------------------------------------------------------------------------------------------
    // 去优惠券列表
    //---------------------------------------------------------------------------------------------------------
    private void goToCouponList()
    {
        notifyToJump("bc_for_message_list_fragment_to_go_to_coupon_list_guaimao");
    }

    //----------------------------------------------------------------------------------------------------------
    // 统一的跳转通知方法
    //----------------------------------------------------------------------------------------------------------
    private void notifyToJump(String action)
    {
        // The intent has only an action and one extra; the receiver is whoever registered for that
        // action with LocalBroadcasts.
        Intent intent = new Intent();
        // The entity is passed whole under one key, so the receiving page reads all its fields
        // from this extra.
        intent.putExtra("data_for_message_detail_fragment_entity",entity);
        intent.setAction(action);

        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    /**
     * The callback that setListener stores; it receives a MessageItemEntity, not the
     * NewMessageItemEntity this view holds.
     */
    public interface  MessageItemClickListener
    {
        void onMessageItemClick(MessageItemEntity entity);
    }

    public void setListener(MessageItemClickListener listener)
    {
        this.listener = listener;
    }
}
