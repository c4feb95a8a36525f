/*
 * Bottom tab for the user center that shows a label, an indicator bar under it and a new-tips dot.
 * The XML constructor reads an integer type and passes it to setData, which sets the label text
 * and whether the indicator starts shown. showCertainStatus then applies one of three visual
 * states and records selection in isSelected. showNewTips reads that flag to restyle the label and
 * indicator whenever it toggles the dot.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * @describe 玩家中心底部标签
 */

public class UserCenterTabView extends GMLinearLayout {
    public static final int VIEW_TYPE_MESSAGE = 1;//消息类型
    public static final int VIEW_TYPE_MINE = 2;//我的类型
    public static final int VIEW_STATUS_TYPE_DEFAULT = 11;//默认状态，未选中未点击
    public static final int VIEW_STATUS_TYPE_SECOND_ITEM = 12;//二级页面状态，当前选项非选中默认状态
    public static final int VIEW_STATUS_TYPE_SELECTED = 13;//选中状态
    /**
     * Set from the XML attribute in the two-argument constructor. The one-argument constructor
     * leaves it at 0, which matches no case in setData, so no label text is set.
     */
    public int viewType = 0;//标签类型

    /**
     * Written only through setSelected; showNewTips reads it to choose the label weight, the color
     * and whether the indicator shows.
     */
    private boolean isSelected = false;//标签是否选中

    private View indicator_V;//底部标示；箭头
    private TextView name_TV;//名称
    private DotView newTips_DV;//提示

    public UserCenterTabView(Context context) {
        super(context);
    }

    public UserCenterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取样式
        int[] attrIds = new int[]{context.getResources().getIdentifier("viewTypeGuaimao", "attr", Config.getPackageName())};
        // The attribute id is looked up by name at runtime through Config.getPackageName() rather
        // than a generated constant; a name that is not found gives id 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, attrIds);
        int styleableAttr = context.getResources().getIdentifier("UserCenterTabItemViewType_viewTypeGuaimao", "styleable", Config.getPackageName());
        viewType = ta.getInt(styleableAttr, 0);
        ta.recycle();

        // Runs right after super(context, attrs), so it relies on the child views from initViews
        // already being bound at this point.
        setData(viewType);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_user_center_tab_guaimao"), this);

        name_TV = contentView.findViewById(getIdByName("tv_user_center_tab_name"));
        indicator_V = contentView.findViewById(getIdByName("v_user_center_tab_indicator"));
        newTips_DV = contentView.findViewById(getIdByName("dv_user_center_tab_new_tips"));
    }

    /**
     * Type values other than the two constants fall to default and leave the text and indicator
     * unchanged.
     */
    public void setData(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_MESSAGE:
                name_TV.setText("消息");
                indicator_V.setVisibility(GONE);

                break;
            case VIEW_TYPE_MINE:
                name_TV.setText("我的");
                indicator_V.setVisibility(VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Only records the flag for showNewTips; it does not call the View implementation, so View's
     * own selected state is left as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * 设置某种标签状态
     * @param type  某种状态
     */
    public void showCertainStatus(int type) {
        // Bold is applied before the switch, so every status, unknown ones included, ends with a
        // bold label.
        name_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        switch (type) {
            case VIEW_STATUS_TYPE_SECOND_ITEM:
                setSelected(false);
                name_TV.setTextColor(Color.parseColor("#000000"));
                indicator_V.setBackgroundColor(Color.parseColor("#c9c9c9"));
                indicator_V.setVisibility(VISIBLE);

                break;
            case VIEW_STATUS_TYPE_SELECTED:
                setSelected(true);
                name_TV.setTextColor(Color.parseColor("#ff9600"));
                indicator_V.setBackgroundColor(Color.parseColor("#ff9600"));
                indicator_V.setVisibility(VISIBLE);

                break;
            // Unknown status values share this branch and render as the default unselected look
            // with the indicator hidden.
            case VIEW_STATUS_TYPE_DEFAULT:
            default:
                setSelected(false);
                name_TV.setTextColor(Color.parseColor("#000000"));
                indicator_V.setBackgroundColor(Color.parseColor("#c9c9c9"));
                indicator_V.setVisibility(GONE);

                break;
        }
    }

    /**
     * 是否显示有新提示点
     * @param shouldShow 是否显示
     */
    public void showNewTips(boolean shouldShow) {
        // Besides the dot, this line and the next three reapply the label and indicator look from
        // isSelected, overriding what showCertainStatus set. For example, after
        // VIEW_STATUS_TYPE_SECOND_ITEM isSelected is false, so the indicator becomes GONE and the
        // label turns normal weight in #333333 instead of bold #000000.
        newTips_DV.setVisibility(shouldShow ? VISIBLE : GONE);
        name_TV.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        name_TV.setTextColor(Color.parseColor(isSelected ? "#ff9600" : "#333333"));
        indicator_V.setVisibility(isSelected ? VISIBLE : GONE);
    }
}
