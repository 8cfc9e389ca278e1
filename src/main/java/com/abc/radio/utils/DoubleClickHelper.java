/*
 * Forwards a click to its Callback only when at least 300 ms have passed since the last forwarded
 * click, or since construction, and drops any faster repeats.
 */
package com.abc.radio.utils;

import android.view.View;

public class DoubleClickHelper implements View.OnClickListener {

    private static final long CLICK_TIME_INTERVAL = 300;

    public interface Callback {
        void handleClick();
    }

    private long mLastClickTime;

    private Callback callback;

    public DoubleClickHelper(Callback callback) {
        mLastClickTime = System.currentTimeMillis();
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - mLastClickTime;
        if (deltaTime < CLICK_TIME_INTERVAL) {
            return;
        }
        // Only accepted clicks reset the timer. After an accepted click, taps at +200 ms and +310
        // ms forward only the one at +310.
        mLastClickTime = currentTime;
        callback.handleClick();
    }

}
