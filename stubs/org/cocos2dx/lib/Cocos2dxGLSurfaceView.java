/*
 * Stand-in for the Cocos2d-x engine's GL view (the engine and its renderer are not part of this
 * project): a plain GLSurfaceView, and the device id the engine reads from TelephonyManager.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.telephony.TelephonyManager;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
