/*
 * Stand-in for the channel's store billing, which cannot be reached here. Every purchase answers
 * unpaid, unless a test has called setPaid with the price the store charges.
 */
package com.gzlq.lqsdk.service;

import android.app.Activity;
import android.util.Log;

public class StoreBilling {
    private static String paidPrice;

    public interface PurchaseListener {
        void onPurchase(boolean paid, String price);
    }

    public static void setPaid(String price) {
        paidPrice = price;
    }

    public static void purchase(Activity activity, String productId, String orderId, PurchaseListener listener) {
        Log.d("StoreBilling", "purchase " + productId + " for order " + orderId + (paidPrice == null ? ": not paid" : ": paid " + paidPrice));
        listener.onPurchase(paidPrice != null, paidPrice);
    }
}
