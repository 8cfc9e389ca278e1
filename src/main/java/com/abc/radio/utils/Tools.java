package com.abc.radio.utils;

import android.app.Activity;

/**
 * Helper that the screens create for their activity; nothing calls into it yet.
 */
public class Tools {

    private final Activity activity;

    public Tools(Activity activity) {
        this.activity = activity;
    }
}
