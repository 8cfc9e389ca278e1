/*
 * Initializes RushCore once when the process starts, before any activity or service runs, so
 * RushSearch queries work from then on.
 */
package com.abc.radio.utils;

import android.app.Application;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.core.RushCore;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RushCore.initialize(new AndroidInitializeConfig(getApplicationContext()));
    }
}
