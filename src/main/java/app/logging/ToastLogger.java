/*
 * info writes the text to logcat under the LQSDK tag and also posts a toast of it through
 * AppUtils.mHandler, while debug only logs.
 */
package app.logging;

import android.util.Log;

import app.device.AppUtils;

public class ToastLogger {
    private static final String TAG = "LQSDK";

    public static void info(final String msg) {
        Log.i(TAG, msg);
        AppUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(msg);
            }
        });
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
