package com.game.sdk.reconstract.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Verification-code field whose blinking cursor can be stopped once a code has been used; the
 * cursor comes back when the field gains focus again.
 */
public class CaptchaInputView extends EditText {

    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the cursor and gives up focus, so another field can take it.
     */
    public void stopCursor() {
        setCursorVisible(false);
        clearFocus();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only gaining focus matters. A cursor hidden by stopCursor stays hidden until the field
        // is focused again.
        if (focused) {
            setCursorVisible(true);
        }
    }
}
