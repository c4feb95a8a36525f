/*
 * Horizontal VIP growth bar that shows previous, current and next level labels above a percent
 * bar. setData turns the entity's growth figures into a bar position and chooses the labels for
 * the level. It then starts two 2000 ms animations: drawProgress sweeps the bar from 0 to the
 * target, and a second counts the growth text up from 0. All figures arrive as strings and are
 * parsed here.
 */
package com.game.sdk.reconstract.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.sdk.reconstract.model.VipInfoEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;
import com.game.sdk.reconstract.widget.PercentHorizontalView;

/**
 * @describe vip成长值横向进度条
 */

public class VipGrowthHorizontalView extends GMLinearLayout {
    private PercentHorizontalView progress_PHV;//成长值百分比进度条
    private TextView beforeLevel_TV;//前一级文字
    private TextView currentLevel_TV;//当前级文字
    private TextView nextLevel_TV;//下一级文字
    private TextView growthCount_TV;//成长值进度显示

    public VipGrowthHorizontalView(Context context) {
        super(context);
    }

    public VipGrowthHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("view_vip_growth_progress_guaimao"), this);

        progress_PHV = contentView.findViewById(getIdByName("phv_vip_growth_progress_bar_guaimao"));
        beforeLevel_TV = contentView.findViewById(getIdByName("tv_vip_growth_progress_before_level_guaimao"));
        currentLevel_TV = contentView.findViewById(getIdByName("tv_vip_growth_progress_current_level_guaimao"));
        nextLevel_TV = contentView.findViewById(getIdByName("tv_vip_growth_progress_next_level_guaimao"));
        growthCount_TV = contentView.findViewById(getIdByName("tv_tv_vip_growth_progress_growth_count_guaimao"));
    }

    /**
     * 设置当前vip信息
     * @param entity vip信息对象
     */
    public void setData(final VipInfoEntity entity) {
        if (null != entity) {
            int realProgress = 0;
            // The growth fields and the level must be non-null numeric strings, or parsing throws.
            // The string from GlobalUtil.accuracy is cut at its first '.', so "42.57" becomes 42.
            String resultStr = GlobalUtil.accuracy(Double.valueOf(entity.getGrowth()), Double.valueOf(entity.getNext_vip_growth()), 2);
            resultStr = resultStr.contains(".") ? resultStr.substring(0, resultStr.indexOf(".")) : resultStr;
            realProgress = Integer.valueOf(resultStr);
            // Level 0 shows V0 to V2 and halves the value with integer division, so 61 becomes 30.
            // Level 10 shows V8 to V10 and uses the value unchanged.
            if (entity.getVip_level().equals("0")) {
                beforeLevel_TV.setText("V0");
                currentLevel_TV.setText("V1");
                nextLevel_TV.setText("V2");
                drawProgress(realProgress/2);
            } else if (entity.getVip_level().equals("10")) {
                beforeLevel_TV.setText("V8");
                currentLevel_TV.setText("V9");
                nextLevel_TV.setText("V10");
                drawProgress(realProgress);
            } else {
                // Any other level is centered: the labels run from level minus one to level plus
                // one, so "5" gives V4, V5, V6, and the bar position comes from caculateProgress.
                beforeLevel_TV.setText(String.format("V%d", Integer.valueOf(entity.getVip_level()) - 1));
                currentLevel_TV.setText("V" + entity.getVip_level());
                nextLevel_TV.setText("V" + (Integer.valueOf(entity.getVip_level()) + 1));
                drawProgress(caculateProgress(entity));
            }

            // Counts the displayed growth from 0 up to the entity's growth over the same 2000 ms
            // as the bar. The denominator is always the next-level growth.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, Integer.valueOf(entity.getGrowth()));
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (Integer) animation.getAnimatedValue();

                    growthCount_TV.setText(progress + "/" + entity.getNext_vip_growth());
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 计算当前级实际进度
     * @param entity vip信息
     * @return int 进度，总共100
     */
    private int caculateProgress(VipInfoEntity entity) {
        // Starts at 50 and adds half of the integer part of the accuracy result for growth within
        // the level. Example: vip_growth 100, next 300 and growth 200 give 100 and 200; if
        // accuracy returns "50.00", 25 is added, giving 75.
        int progress = 50;
        int growthInLevel = Integer.valueOf(entity.getGrowth()) - Integer.valueOf(entity.getVip_growth());
        int realAllProgress = Integer.valueOf(entity.getNext_vip_growth()) - Integer.valueOf(entity.getVip_growth());
        String resultStr = GlobalUtil.accuracy(growthInLevel, realAllProgress, 2);

        resultStr = resultStr.contains(".") ? resultStr.substring(0, resultStr.indexOf(".")) : resultStr;
        // The compound += narrows the double back to int, so a part of 33 adds 16 rather than
        // 16.5, giving 66.
        progress += Integer.valueOf(resultStr) * 0.5;

        return progress;
    }

    /**
     * 进度条绘制动画
     * @param progress 进度值
     */
    private void drawProgress(int progress) {
        // Each frame passes the animated integer straight to the percent bar, so the bar grows
        // from 0 to the target over 2000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, progress);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();

                progress_PHV.setProgress(progress);
            }
        });
        valueAnimator.start();
    }
}
