/*
 * Displays the user's VIP level, growth value and an animated progress bar toward the next level.
 * onViewCreated calls setData, which loads the avatar and asks UserCenterManager for VIP info; the
 * success callback fills the greeting, the growth line with coloured spans, the level labels at
 * both ends of the bar, and the progress. The rights URL from that response is kept in detailUrl
 * and handed as the "url" argument to NewVipDetailH5Fragment when the rights button is tapped. A
 * failed request only shows a toast.
 */
package com.game.sdk.reconstract.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.model.VipInfoEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.PercentHorizontalView;

public class NewVipGiftFragment extends UserBaseFragment implements View.OnClickListener {

    private final static String TAG = NewIdIsBinded.class.getName();
    /**
     * Labels for the left and right ends of the progress bar, filled in once VIP info arrives.
     */
    private String vipLevel = "";
    private String nextvipLevel = "";
    /**
     * Stays empty until the VIP request succeeds, so a tap on the rights button before then passes
     * an empty URL.
     */
    private String detailUrl = "";

    private ImageView avatar_IV;
    private TextView currentLevel_TV;
    private TextView nextLevel_TV;
    private PercentHorizontalView progress_PHV;
    private TextView vipLevel_TV;
    private TextView vipHint_TV;
    private TextView vipPercent_TV;
    private RelativeLayout back;
    private Button VipDetail_BT;
    private TextView title_TV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(UserBaseFragment.getLayoutByName("fragment_new_vip_center"), null, false);
        back = (RelativeLayout) view.findViewById(UserBaseFragment.getIdByName("rl_back_gm"));
        avatar_IV = (ImageView) view.findViewById(getIdByName("iv_user_info_avatar_gm"));
        currentLevel_TV = (TextView) view.findViewById(getIdByName("tv_vip_growth_progress_current_level_guaimao"));
        nextLevel_TV = (TextView) view.findViewById(getIdByName("tv_vip_growth_progress_next_level_guaimao"));
        progress_PHV = (PercentHorizontalView) view.findViewById(getIdByName("phv_vip_growth_progress_bar_guaimao"));
        vipLevel_TV = (TextView) view.findViewById(getIdByName("tv_vip_info_name_gm"));
        vipHint_TV = (TextView) view.findViewById(getIdByName("tv_vip_growth_progress_vip_count_guaimao"));
        vipPercent_TV = (TextView) view.findViewById(getIdByName("tv_vip_growth_progress_growth_count_guaimao"));
        VipDetail_BT = (Button) view.findViewById(getIdByName("bt_vip_personal_rights"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_title_gm"));
        if (PluginDataUtils.getInstance().isWsyRed()){
            title_TV.setTextColor(0xffff5757);
            VipDetail_BT.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setData(UserModel.getInstance().getUser());
        back.setOnClickListener(this);
        VipDetail_BT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) {
            finishActivity();
        }
        if (v.getId() == VipDetail_BT.getId()) {
            NewVipDetailH5Fragment newVipDetailH5Fragment = NewVipDetailH5Fragment.getFragmentByName(
                    baseActivity, NewVipDetailH5Fragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", detailUrl);
            newVipDetailH5Fragment.setArguments(bundle);
            redirectFragment(newVipDetailH5Fragment);
        }
    }

    public void setData(User user) {
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            HttpProxy.displayImage(user.getAvatarUrl(), avatar_IV);
        }
        // Asynchronous; the views and detailUrl are written from the callback, not here.
        UserCenterManager.requestVipInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                final VipInfoEntity infoEntity = (VipInfoEntity) data;
                if (infoEntity != null) {
                    detailUrl = infoEntity.getVip_rights();
                    // "尊敬的VIP" is six characters, so the level starts at index 6: a one-digit
                    // level is coloured over 6..7, a longer one over 6..8.
                    SpannableStringBuilder greetingText = new SpannableStringBuilder("尊敬的VIP" + infoEntity.getVip_level() + "您好！");
                    // Example: level "5", growth 120 gives "VIP5  当前成长值：120"; the level span is
                    // 3..6 (the digit and the two spaces) and growth starts at 12. Level "12"
                    // shifts growth to 13 and the level span is 3..5. Levels of three or more
                    // digits use the two-digit offsets.
                    SpannableStringBuilder growthText = new SpannableStringBuilder("VIP" + infoEntity.getVip_level() + "  当前成长值：" + infoEntity.getGrowth());
                    // Orange by default; the red theme swaps both spans to red.
                    ForegroundColorSpan guimaoColor = new ForegroundColorSpan(Color.parseColor("#FF8A00"));
                    ForegroundColorSpan growthColor=new ForegroundColorSpan(Color.parseColor("#FF8A00"));
                    if (PluginDataUtils.getInstance().isWsyRed()){
                         guimaoColor = new ForegroundColorSpan(Color.parseColor("#FF5757"));
                         growthColor=new ForegroundColorSpan(Color.parseColor("#FF5757"));
                    }
                    if (infoEntity.getVip_level().length() > 1) {
                        greetingText.setSpan(guimaoColor, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        growthText.setSpan(guimaoColor, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        growthText.setSpan(growthColor, 13, growthText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        greetingText.setSpan(guimaoColor, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        growthText.setSpan(guimaoColor, 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        growthText.setSpan(growthColor, 12, growthText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    vipLevel_TV.setText(greetingText);
                    vipHint_TV.setText(growthText);
                    // Shows growth against the next-level threshold, e.g. "150/300".
                    vipPercent_TV.setText(infoEntity.getGrowth() + "/" + infoEntity.getNext_vip_growth());
                    // When growth equals the next threshold, the reported level goes on the bar's
                    // right end, one lower on its left, and the bar is drawn full. Example: level
                    // "3", growth 500, next 500 gives V2, V3 and 100.
                    if (Integer.valueOf(infoEntity.getGrowth()).equals(infoEntity.getNext_vip_growth())) {
                        nextvipLevel = infoEntity.getVip_level();
                        vipLevel = String.valueOf((Integer.valueOf(infoEntity.getVip_level())) - 1);
                        currentLevel_TV.setText("V" + vipLevel);
                        nextLevel_TV.setText("V" + nextvipLevel);
                        drawProgress(100);
                    } else {
                        // Otherwise the reported level is on the left, level plus one on the
                        // right, and the fill comes from caculateProgress.
                        vipLevel = infoEntity.getVip_level();
                        nextvipLevel = String.valueOf((Integer.valueOf(infoEntity.getVip_level()) + 1));
                        currentLevel_TV.setText("V" + vipLevel);
                        nextLevel_TV.setText("V" + nextvipLevel);
                        drawProgress(caculateProgress(infoEntity));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the message is toasted and the views keep their layout defaults.
                GlobalUtil.shortToast(msg);
            }
        });
    }

    /**
     * Counts from 0 up to the target over 2000 ms, pushing each intermediate value into the bar,
     * so 100 draws it full.
     */
    private void drawProgress(int progress) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, progress);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer progress = (Integer) animation.getAnimatedValue();
                progress_PHV.setProgress(progress);
            }
        });
        valueAnimator.start();
    }

    private int caculateProgress(VipInfoEntity entity) {
        // Progress is measured within the current level's band: growth minus this level's
        // threshold over next threshold minus this level's threshold. Example: growth 150, level
        // threshold 100, next 300 gives 50 over 200.
        int cProgress  = Integer.valueOf(entity.getGrowth()) - Integer.valueOf(entity.getVip_growth());
        int realAllProgress = Integer.valueOf(entity.getNext_vip_growth()) - Integer.valueOf(entity.getVip_growth());
        String resultStr = GlobalUtil.accuracy(cProgress,realAllProgress,2);
        // Any fractional part of the result string is cut off, not rounded, before parsing, e.g.
        // "37.5" becomes 37.
        if (resultStr.contains(".")){
            resultStr = resultStr.substring(0,resultStr.indexOf("."));
        }
        return Integer.valueOf(resultStr);
    }
}
