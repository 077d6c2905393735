/*
 * Stand-in for the WeChat OpenSDK (a billing service, not rebuilt here). WeChat is not installed
 * here, so every request is refused, unless a test has called setAccepting(true).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static boolean accepting = false;

    public static void setAccepting(boolean accept) {
        accepting = accept;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                Log.d("WXAPI", "registerApp " + appId);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "sendReq " + req.getClass().getSimpleName() + (accepting ? ": accepted" : ": refused"));
                return accepting;
            }
        };
    }
}
