/*
 * A small, centred, white text badge that labels a message category, picking the label and a
 * coloured background drawable looked up by name in the package from Config.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

public class MessageIconView extends TextView {
    public MessageIconView(Context context) {
        super(context);
    }

    public MessageIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Five known category strings each set matching text. 资讯 and 攻略 share the orange background,
     * and any other non-null value falls through to the default label with the red background.
     */
    public void setData(String category) {
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setTextColor(Color.parseColor("#ffffff"));
        // The single-argument setTextSize takes scaled pixels, so 11 follows the user's font
        // scale.
        setTextSize(11);
        // A null category throws NullPointerException here, since switching on a String calls
        // hashCode.
        switch (category) {
            case "新闻":
                setText("新闻");
                setBackgroundResource(getDrawableByName("bg_message_type_news_blue"));
                break;
            case "资讯":
                setText("资讯");
                setBackgroundResource(getDrawableByName("bg_message_type_guides_orange"));
                break;
            case "攻略":
                setText("攻略");
                setBackgroundResource(getDrawableByName("bg_message_type_guides_orange"));
                break;
            case "活动":
                setText("活动");
                setBackgroundResource(getDrawableByName("bg_message_type_activity_green"));
                break;
            case "公告":
                setText("公告");
                setBackgroundResource(getDrawableByName("bg_message_type_new_notice_blue"));
                break;
            default:
                setText("普通");
                setBackgroundResource(getDrawableByName("bg_message_type_remind_red"));
                break;
        }
    }

    /**
     * Returns 0 when no drawable has that name, and setBackgroundResource(0) then removes the
     * background instead of failing.
     */
    public int getDrawableByName(String name) {
        return getContext().getResources().getIdentifier(
                name, "drawable", Config.getPackageName());
    }
}
