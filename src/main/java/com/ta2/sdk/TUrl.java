/*
 * Picks the platform server address for each request from a static locale and, for Taiwan login
 * and orders, from the app's bundle id. setLocale must be called before the first request to route
 * anywhere other than the default Locale.CHINA servers.
 */
package com.ta2.sdk;

import android.app.Activity;

import java.util.Locale;

public class TUrl {
    private static String loginUrl;
    private static String payUrl;
    private static String manageUrl;

    /**
     * Compared with ==, so only the Locale.KOREA and Locale.TAIWAN constants themselves select
     * those branches; an equal Locale built separately falls to the default.
     */
    private static Locale locale = Locale.CHINA;
    public static void setLocale(Locale locale) {
        TUrl.locale = locale;
    }

    static String initUrl() {

        if (locale == Locale.KOREA) {
            return "";
        } else if (locale == Locale.TAIWAN) {
            return "";
        }else {
            return "http://sdkpay.platform.example:9802/index/init";
        }
    }

    static String checkLoginUrl(Activity activity) {
    	
        String bundleId = TPluginSupport.getBundleId(activity);

        if (locale == Locale.KOREA) {
            return "http://203.0.113.31:9601/login";
        } else if (locale == Locale.TAIWAN) {
        	// Only in Taiwan does the bundle id choose between two hosts; createOrderUrl makes the
        	// same check, so login and orders for one app reach the same host.
        	if ("com.yuqez.tpehkw.qmojsd.zcngd".equals(bundleId)) {
        		return "http://game3.partner-a.example:9601/login";
        	}else {
        		return "http://tw.partner-b.example:9601/login";
        	}
        }else {
            return "http://sdk.platform.example:9801/login";
        }
    }

    static String createOrderUrl(Activity activity) {
    	
        String bundleId = TPluginSupport.getBundleId(activity);

        if (locale == Locale.KOREA) {
            return "http://203.0.113.31:9602/NewOrder/create";
        } else if (locale == Locale.TAIWAN) {
    		if ("com.yuqez.tpehkw.qmojsd.zcngd".equals(bundleId)) {
    			return "http://game3.partner-a.example:9602/NewOrder/create";
    		}else {
    			return "http://tw.partner-b.example:9602/NewOrder/create";
    		}
        }else {
            return "http://sdk.platform.example:9802/NewOrder/create";
        }
    }

    /**
     * Report addresses ignore the bundle id, so the Taiwan branch has one host.
     */
    static String reportUrl() {
        if (locale == Locale.KOREA) {
            return "http://203.0.113.31:9603/game/report/report";
        } else if (locale == Locale.TAIWAN) {
            return "http://tw.partner-b.example:9603/game/report/report";
        }else {
            return "http://sdk.platform.example:9603/game/report/report";
        }
    }
}
