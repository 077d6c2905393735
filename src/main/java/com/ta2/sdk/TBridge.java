/*
 * Singleton whose openLog switches on TLog output for the rest of the process.
 */
package com.ta2.sdk;

public class TBridge {
    private static TBridge bridge = new TBridge();

    public static TBridge getInstance() {
        return bridge;
    }

    public void openLog() {
        TLog.open();
    }
}
