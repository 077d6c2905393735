/*
 * Base state for a channel plug-in: subclasses fill the protected user and order, the activity
 * stays null until setActivity is called, and conf stays blank until its parseConf runs.
 */
package com.ta2.sdk;

import android.app.Activity;

/**
 * What every channel plug-in shares: the running activity, the conf, the logged-in user and the current order.
 */
public abstract class TPluginCore {
    protected TUser user = new TUser();
    protected TOrder order = new TOrder();
    private Activity activity;
    private TConf conf = new TConf();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public TConf getConf() {
        return conf;
    }

    public String getVersion() {
        return "20190923";
    }
}
