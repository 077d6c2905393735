/*
 * Sends game analytics events to AppsFlyer, Facebook App Events and Firebase Analytics from one
 * shared instance. Lifecycle methods such as registration, login, tutorial, add-to-cart, level-up
 * and purchase each build a Facebook bundle from the current passport, game code, server code and
 * role id, then call the per-service senders in turn. AppsFlyer events always start from
 * buildEventParams, which reads player, order and device state at the moment of the call, so that
 * state should be set before an event is tracked. Purchases go only to Facebook and AppsFlyer,
 * with Facebook first.
 */
package app.analytics;

import app.model.GameConfig;
import app.model.GameRole;
import app.model.UserInfo;

import app.logging.ToastLogger;
import app.tracking.AnalyticsBase;

import app.device.AppUtils;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends AnalyticsBase {
  public static EventTracker instance;

  /**
   * Creates the tracker on the first call and returns that same object on every later call.
   */
  public static EventTracker getInstance() {
    if (instance == null) {
      instance = new EventTracker();
    }
    return instance;
  }


  /**
   * The map argument is not read, because purchase details come from the shared player and order
   * state. If the Facebook step throws, for example on a price that BigDecimal cannot parse, the
   * AppsFlyer purchase is never sent.
   */
  public void trackPurchase(Context context, String price, Map map) {
    this.trackFacebookPurchase(context, price);
    this.trackAppsFlyerPurchase(context, price);

  }

  public final void trackAppsFlyer(Context context, String eventName, Bundle params) {
    // Caller entries are copied after the default fields, so a bundle key such as level replaces
    // the default value of the same name.
    Map event = this.buildEventParams();
    if (params != null) {
      for (String key : params.keySet()) {
        event.put(key, params.get(key));
      }
    }
    AppsFlyerLib.getInstance().trackEvent(context, eventName, event);
  }

  public void trackFirebase(Context context, String eventName, Bundle params) {
    FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
  }

  public final void trackFacebookPurchase(Context context, String amount) {
    AppEventsLogger logger = AppEventsLogger.newLogger(context);
    Bundle params = new Bundle();
    // The standard Facebook parameter keys carry this game's own values: passport, game code,
    // server code, role id and order id.
    params.putString("fb_content_id", UserInfo.getPassport());
    params.putString("fb_description", AppUtils.getGameCode());
    params.putString("fb_search_string", GameRole.getServerCode());
    params.putString("fb_max_rating_value", GameRole.getRoleId());
    params.putString("fb_content_type", GameConfig.getInstance().getOrderId());
    // The amount string is parsed exactly, so "4.99" is logged as 4.99 USD. The currency is always
    // USD, and a non-numeric string throws NumberFormatException before anything is logged.
    logger.logPurchase(new BigDecimal(amount), Currency.getInstance("USD"), params);
    ToastLogger.info("支付成功");
  }

  public void trackFirebaseSimple(Context context, String eventName) {
    FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
  }


  public void trackPurchaseDefault(Context context, String price) {
    this.trackPurchase(context, price, null);
  }

  public final void trackAppsFlyerPurchase(Context context, String amount) {
    Map event = this.buildEventParams();
    // Revenue is passed as the raw string, alongside the default player and order fields.
    event.put("af_revenue", amount);
    AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", event);
  }

  /**
   * Fans one event name and bundle out to all three services. A null bundle is allowed: AppsFlyer
   * then gets only the default fields, Facebook gets the no-parameter call, and Firebase gets no
   * parameters.
   */
  public void trackEvent(Context context, String eventName, Bundle params) {
    ToastLogger.info(eventName);
    this.trackAppsFlyer(context, eventName, params);
    this.trackFacebookEvent(context, eventName, params);
    this.trackFirebase(context, eventName, params);
  }


  public void trackRegistration(Context context) {
    Bundle params = new Bundle();
    params.putString("fb_description", AppUtils.getGameCode());
    params.putString("fb_search_string", GameRole.getServerCode());
    params.putString("fb_content_id", UserInfo.getPassport());
    params.putString("fb_max_rating_value", GameRole.getRoleId());
    this.trackFacebookEvent(context, "fb_mobile_complete_registration", params);
    this.trackFirebase(context, "sign_up", null);
    this.trackAppsFlyerEvent(context, "af_register");
  }

  public void trackFacebookEvent(Context context, String eventName, Bundle bundle) {
    // Chooses the overload so that a null bundle is never handed to the Facebook logger.
    if (bundle == null) {
      AppEventsLogger.newLogger(context).logEvent(eventName);
    } else {
      AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
    }
  }


  public void trackTutorialComplete(Context context) {
    Bundle params = new Bundle();
    params.putString("fb_description", AppUtils.getGameCode());
    params.putString("fb_search_string", GameRole.getServerCode());
    params.putString("fb_content_id", UserInfo.getPassport());
    params.putString("fb_max_rating_value", GameRole.getRoleId());
    this.trackFacebookEvent(context, "fb_mobile_tutorial_completion", params);
    this.trackFirebaseSimple(context, "tutorial_complete");
    this.trackAppsFlyerEvent(context, "af_tutorial_complete");
  }


  public void trackEventSimple(Context context, String eventName) {
    this.trackEvent(context, eventName, null);
  }


  public void trackAddToCart(Context context) {
    Bundle params = new Bundle();
    params.putString("fb_content_id", UserInfo.getPassport());
    params.putString("fb_description", AppUtils.getGameCode());
    params.putString("fb_search_string", GameRole.getServerCode());
    params.putString("fb_max_rating_value", GameRole.getRoleId());
    params.putString("fb_content_type", GameConfig.getInstance().getOrderId());
    this.trackFacebookEvent(context, "fb_mobile_add_to_cart", params);
    this.trackFirebaseSimple(context, "add_to_cart");
    this.trackAppsFlyerEvent(context, "af_add_to_cart");
  }

  public final void trackAppsFlyerEvent(Context context, String eventName) {
    this.trackAppsFlyer(context, eventName, null);
  }


  public void trackLogin(Context context) {
    // Without a context nothing is tracked at all; the other lifecycle methods do not make this
    // check.
    if (context == null) {
      return;
    }
    Bundle params = new Bundle();
    params.putString("fb_content_id", UserInfo.getPassport());
    params.putString("fb_description", AppUtils.getGameCode());
    params.putString("fb_search_string", GameRole.getServerCode());
    params.putString("fb_max_rating_value", GameRole.getRoleId());
    this.trackFacebookEvent(context, "fb_mobile_achievement_unlocked", params);
    this.trackFirebase(context, "login", null);
    this.trackAppsFlyerEvent(context, "af_role_login");
  }

  public void trackLevelUp(Context context, String level) {
    try {
      Bundle params = new Bundle();
      params.putString("fb_content_id", UserInfo.getPassport());
      params.putString("fb_level", level);
      this.trackFacebookEvent(context, "fb_mobile_level_achieved", params);
      Bundle firebase = new Bundle();
      // Firebase receives the level as a number, so "12" becomes 12L. A non-numeric level throws
      // here after the Facebook event has already been sent, so Firebase and AppsFlyer are skipped
      // and the exception is only printed.
      firebase.putLong("level", Long.parseLong(level));
      this.trackFirebase(context, "level_up", firebase);
      this.trackAppsFlyerEvent(context, "af_level");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Starts from the base class's newParams map and adds device, role, account and order values as
   * they stand at call time.
   */
  public final Map buildEventParams() {
    HashMap event = newParams();
    event.put("androidID", AppUtils.getAndroidId());
    event.put("appVersion", AppUtils.getAppVersion());
    event.put("roleId", GameRole.getRoleId());
    event.put("serverCode", GameRole.getServerCode());
    event.put("level", GameRole.getLevel());
    event.put("roleName", GameRole.getRoleName());
    event.put("passPort", UserInfo.getPassport());
    event.put("itemCode", GameConfig.getInstance().getItemCode());
    event.put("orderID", GameConfig.getInstance().getOrderId());
    return event;
  }
}
