/*
 * Debug logging that stays silent until open() is called; nothing here switches it off again.
 */
package com.ta2.sdk;

import android.util.Log;

public class TLog {
    private static boolean open = false;

    public static void open() {
        open = true;
    }

    public static void d(String tag, String msg) {
        if (open) {
            Log.d(tag, msg);
        }
    }
}
