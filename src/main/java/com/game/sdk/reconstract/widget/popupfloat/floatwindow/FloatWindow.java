package com.game.sdk.reconstract.widget.popupfloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.DotView;

/**
 * The SDK's float button: a small round view laid over the game's activity (in its decor view, so
 * no overlay permission is needed). A tap opens the user center; a red dot on it marks news.
 * One instance for the process, until destroy().
 */
public class FloatWindow implements View.OnClickListener {
    private static final int BUTTON_SIZE_DP = 48;
    private static final int DOT_SIZE_DP = 10;

    private static FloatWindow instance;

    private Activity mActivity;
    private FrameLayout floatView;
    private DotView redDot_DV;
    private boolean hasRedDot;

    /**
     * An Activity passed here becomes the one the button is shown over from the next show() on;
     * any other context, or null, keeps the previous one.
     */
    public static FloatWindow getInstance(Context context) {
        // Created on first use. Later calls only update the activity.
        if (instance == null) {
            instance = new FloatWindow();
        }
        if (context instanceof Activity) {
            // Only an Activity has the decor view that the button is added to.
            instance.mActivity = (Activity) context;
        }
        return instance;
    }

    private FloatWindow() {
    }

    /**
     * Adds the button over the current activity, moving it there from an earlier activity if
     * needed. Does nothing while no activity is known.
     */
    public void show() {
        if (mActivity == null) {
            return;
        }
        // A view is tied to the context it was built with, so a new activity gets a newly built
        // button.
        if (floatView == null || floatView.getContext() != mActivity) {
            removeView();
            floatView = createView(mActivity);
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // When the button is already on this decor it is not added again, so repeated show() calls
        // do not stack buttons.
        if (floatView.getParent() != decor) {
            // A view can have only one parent, so adding it while it is still attached elsewhere
            // would throw IllegalStateException.
            removeView();
            int size = DeviceUtil.dip2px(mActivity, BUTTON_SIZE_DP);
            // A 48dp square at the left edge, vertically centred.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            decor.addView(floatView, params);
        }
        // Applies the dot state set while the button was off screen.
        redDot_DV.setVisibility(hasRedDot ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the button off the screen; show() puts it back with the same red-dot state.
     */
    public void hide() {
        removeView();
    }

    /**
     * True while the button is on the current activity.
     */
    public boolean isShowing() {
        // A button left on an earlier activity does not count as showing.
        return floatView != null && mActivity != null
                && floatView.getParent() == mActivity.getWindow().getDecorView();
    }

    /**
     * Sets the red dot from the stored float tips (new gift or coupon, new message); with none
     * stored, as after logout, the dot goes away.
     */
    public void setRedDot() {
        updateRedDot(GlobalUtil.shouldShowFloatIconCouponSendTips() || GlobalUtil.shouldShowFloatMsgTips());
    }

    public void showRedDot() {
        updateRedDot(true);
    }

    /**
     * Removes the button and forgets the instance; the next getInstance starts afresh.
     */
    public static void destroy() {
        if (instance != null) {
            // Removed first, because once the instance is dropped nothing can take the view off
            // the activity.
            instance.removeView();
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the activity last passed to getInstance.
        Platform.getInstance().showUserCenter(mActivity);
    }

    private void updateRedDot(boolean show) {
        // Kept, so a later show() applies it to the dot.
        hasRedDot = show;
        // Null until the first show() builds the view.
        if (redDot_DV != null) {
            redDot_DV.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void removeView() {
        // Only the parent can remove a view. A view that is not attached is left alone.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    private FrameLayout createView(Activity activity) {
        FrameLayout container = new FrameLayout(activity);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // Alpha 0xCC (204/255, about 80%) leaves the circle slightly see-through.
        circle.setColor(0xCCFF8A00);
        TextView button = new TextView(activity);
        button.setBackground(circle);
        button.setGravity(Gravity.CENTER);
        button.setText("GM");
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setOnClickListener(this);
        container.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Each new view replaces the dot reference, so updates act on the button of the current
        // activity.
        redDot_DV = new DotView(activity);
        int dotSize = DeviceUtil.dip2px(activity, DOT_SIZE_DP);
        // Added after the button, so it is drawn above it in the top-right corner.
        container.addView(redDot_DV, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.END | Gravity.TOP));
        return container;
    }
}
