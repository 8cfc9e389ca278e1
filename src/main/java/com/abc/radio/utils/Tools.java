package com.abc.radio.utils;

import android.app.Activity;

/**
 * Helper that the screens create for their activity; nothing calls into it yet.
 */
public class Tools {

    /**
     * Keeps nothing of the activity it is given.
     */
    public Tools(Activity activity) {
    }
}
