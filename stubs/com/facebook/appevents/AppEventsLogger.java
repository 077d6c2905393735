/*
 * Stand-in for Facebook's app events (an ad/analytics service, not rebuilt here): it logs each
 * event and purchase with its parameters.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("Facebook", eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i("Facebook", "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
