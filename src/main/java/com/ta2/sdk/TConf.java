/*
 * Reads four settings from the application's manifest meta-data into strings when parseConf is
 * called; until then every getter returns "".
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The plug-in's settings, read from the application's meta-data in AndroidManifest.xml.
 */
public class TConf {
    private String gameId = "";
    private String channelId = "";
    private String cpsId = "";
    private String signKey = "";

    public void parseConf(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Without a meta-data bundle every field keeps its current value.
            if (meta == null) {
                return;
            }
            // numeric values are stored as Integer, so they are read with get()
            gameId = String.valueOf(meta.get("TA2_GAME_ID"));
            // String.valueOf turns a missing key into the text "null", not "", for each of these
            // four reads.
            channelId = String.valueOf(meta.get("TA2_CHANNEL_ID"));
            cpsId = String.valueOf(meta.get("TA2_CPS_ID"));
            signKey = String.valueOf(meta.get("TA2_SIGN_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCpsId() {
        return cpsId;
    }

    public String getSignKey() {
        return signKey;
    }
}
