/*
 * Calls AppUtils.init with this Application in onCreate, which Android runs before any activity of
 * the process starts.
 */
package com.gzlq.lqsdk.api;

import android.app.Application;

import app.device.AppUtils;

/**
 * The channel SDK's application: it initialises the SDK ("LQAPP") with the application context.
 */
public class APP extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}
