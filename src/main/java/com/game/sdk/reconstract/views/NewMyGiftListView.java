/*
 * Shows one claimed gift code with its name and expiry, and greys the code once the end time has
 * passed. setData reads the entity and colours the code red in the red theme. It then compares the
 * end time with the current clock to choose between an expired label and a formatted expiry date.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.model.MyGiftEntity;
import com.game.sdk.reconstract.utils.DateTimeUtils;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class NewMyGiftListView extends GMLinearLayout{

    private TextView title_TV;
    private TextView time_TV;
    private TextView content_TV;
    private MyGiftEntity entity;

    public NewMyGiftListView(Context context) {
        super(context);
    }

    public NewMyGiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_center_my_gift"),this);
        title_TV = (TextView)contentView.findViewById(getIdByName("tv_adapter_item_gift_list_item_view_title_guaimao"));
        time_TV = (TextView)contentView.findViewById(getIdByName("tv_adapter_item_gift_list_item_view_time_guaimao"));
        content_TV = (TextView)contentView.findViewById(getIdByName("tv_adapter_item_gift_list_item_view_discount_guaimao"));
    }

    public void setData(MyGiftEntity entity){
        if (entity != null){
            this.entity = entity;
            title_TV.setText(entity.gift_name);
            // The red colour is set before the expiry check, so the grey of an expired code
            // replaces it.
            if (PluginDataUtils.getInstance().isWsyRed()){
                content_TV.setTextColor(0xFFFF5757);
            }
            content_TV.setText("礼包码：" + entity.coupon_sn);
            // gift_end_time holds seconds, and appending "000" turns it into milliseconds without
            // arithmetic; "100" becomes 100000. A null or non-numeric value makes parseLong throw
            // NumberFormatException.
            if (System.currentTimeMillis() > Long.parseLong(entity.gift_end_time + "000")){
                time_TV.setText("已过期");
                content_TV.setTextColor(Color.parseColor("#9A9A9A"));

            }else{
                time_TV.setText("到期时间：" + DateTimeUtils.changeToTime(entity.gift_end_time));
            }
        }
    }
}
