/*
 * Groups the contracts between the game, the SDK core and a channel plug-in as nested interfaces.
 * A plug-in implements IPluginChannel for account, pay and exit, and IActivity and IApplication
 * for lifecycle calls, and it answers through the callback interfaces passed to it.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The interfaces of the SDK: what a channel plug-in implements and the callbacks it answers the game with.
 */
public class TInf {

    /**
     * init takes two callbacks: ISDKInitCallback for the end of setup and ISDKUserListener for
     * sign-in and sign-out events.
     */
    public interface IPluginChannel {
        void init(ISDKInitCallback initCallback, ISDKUserListener userListener);

        void login(ISDKLoginCallback loginCallback);

        void logout(ISDKLogoutCallback logoutCallback);

        void showToolbar();

        void hideToolbar();

        boolean supportSwitchAccountInf();

        void switchAccount();

        void pay(String data, ISDKUPayCallback payCallback);

        void submitData(int type, String data);

        void exit(ISDKExitCallback exitCallback);

        /**
         * requestLogin and requestOrder answer through ISDKCallback with a filled TUser or TOrder.
         */
        void requestLogin(String userId, String channelToken, ISDKCallback<TUser> callback);

        void requestOrder(ISDKCallback<TOrder> callback);

        String getPluginVersion();

        String getSDKVersion();
    }

    /**
     * Each method mirrors an Activity callback with the same arguments; TCocos2dxActivity forwards
     * all of them, and only onCreate carries the Activity.
     */
    public interface IActivity {
        void onCreate(Activity activity, Bundle savedInstanceState);

        void onStart();

        void onNewIntent(Intent intent);

        void onSaveInstanceState(Bundle outState);

        void onPause();

        void onStop();

        void onRestart();

        void onDestroy();

        void onConfigurationChanged(Configuration newConfig);

        void onWindowFocusChanged(boolean hasFocus);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onResume();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface IApplication {
        void onApplicationCreate(Application application);

        void onApplicationConfigurationChanged(Application application, Configuration newConfig);

        void onApplicationAttachBaseContext(Application application, Context base);
    }

    public interface ISDKInitCallback {
        void onInitSuccess();
    }

    public interface ISDKUserListener {
        /**
         * Carries the platform's user id and token and the channel's own user id and token,
         * matching the four fields of TUser.
         */
        void onLoginSuccess(String userId, String token, String channelUserId, String channelToken);

        void onLoginFailed(int code, String msg);

        void onLogout();
    }

    public interface ISDKLoginCallback {
    }

    public interface ISDKLogoutCallback {
    }

    public interface ISDKUPayCallback {
        void onPayFinish();

        void onPayFailed(int code, String msg);
    }

    public interface ISDKExitCallback {
        void onGameExit();
    }

    /**
     * PayHelper calls onSuccess with null, and onFailed with -1 for its own errors or with
     * Alipay's status for payment errors.
     */
    public interface ISDKCallback<T> {
        void onSuccess(T data);

        void onFailed(int code, String msg);
    }

    /**
     * TPluginSupport.sendGet and sendPost report here; statusCode is -1 when the request could not
     * even be started.
     */
    public interface IResponse {
        void onSuccess(int statusCode, String content);

        void onFailure(int statusCode, String error);
    }
}
