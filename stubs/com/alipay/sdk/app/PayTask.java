/*
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt here). Every payment answers
 * resultStatus 6001 (cancelled, unpaid), unless a test has called setPaid(true), then 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid = false;

    public static void setPaid(boolean pay) {
        paid = pay;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, ignoring its arguments; Alipay's payV2 blocks until its payment flow ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.d("Alipay", "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "cancelled");
        result.put("result", "");
        return result;
    }
}
