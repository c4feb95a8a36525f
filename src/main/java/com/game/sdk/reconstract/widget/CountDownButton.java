package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

/**
 * Send-code button. Screens keep their own click listener for the request and call onClick once
 * the server has sent the code: the button then stays disabled for 60 seconds, showing the seconds
 * left, and afterwards offers a retry.
 */
public class CountDownButton extends Button implements View.OnClickListener {
    private static final long WAIT_MILLIS = 60 * 1000L;
    private static final long TICK_MILLIS = 1000L;

    private CountDownTimer timer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the wait; the view passed in is not read. A wait already running starts over.
     */
    @Override
    public void onClick(View v) {
        // Cancelled first, so an older timer cannot tick over this one or re-enable the button
        // when it ends.
        toCancelWaiting();
        setEnabled(false);
        // The timer posts to the looper of the creating thread, so onClick belongs on the main
        // thread, where setText is allowed.
        timer = new CountDownTimer(WAIT_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the text runs from 60s down to 1s.
                setText(String.format(Locale.getDefault(), "%ds", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before the retry, so a later toCancelWaiting finds nothing to cancel.
                timer = null;
                toRetryRequest();
            }
        };
        timer.start();
    }

    /**
     * Stops a running wait and leaves the text and state as they are.
     */
    public void toCancelWaiting() {
        if (timer != null) {
            // The button stays disabled on the last seconds shown until toRetryRequest is called.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Enables the button again so a new code can be requested.
     */
    public void toRetryRequest() {
        setEnabled(true);
        setText("重新获取");
    }
}
