/*
 * Holds the channel-independent part of the plugin: it stores the callbacks the game passes to
 * each entry point, parses the game's JSON for payment and role data into the shared order and
 * user objects inherited from TPluginCore, and talks to the platform server. Subclasses override
 * the entry points, call super first, then use the stored callbacks once their own async work
 * ends. onCreate must run before anything else, since it sets the activity and loads the config
 * that every URL and query string reads. Login verification and order creation build an ordered
 * query string, sign it and post it; the responses fill user and order in place.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class TPluginChannelBase extends TPluginCore implements TInf.IPluginChannel, TInf.IActivity, TInf.IApplication {
    /**
     * One slot per callback; each entry method overwrites its slot, so a later call replaces the
     * callback an earlier async reply would use. All start null until the matching method runs.
     */
    private TInf.ISDKLogoutCallback logoutCallback;
    private TInf.ISDKLoginCallback loginCallback;
    private TInf.ISDKUserListener userListener;
    private TInf.ISDKInitCallback initCallback;
    private TInf.ISDKUPayCallback payCallback;
    private TInf.ISDKExitCallback exitCallback;

    public final TInf.ISDKLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public final void setLogoutCallback(TInf.ISDKLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public final TInf.ISDKLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public final void setLoginCallback(TInf.ISDKLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public final TInf.ISDKUserListener getUserListener() {
        return userListener;
    }

    public final void setUserListener(TInf.ISDKUserListener userListener) {
        this.userListener = userListener;
    }

    public final TInf.ISDKInitCallback getInitCallback() {
        return initCallback;
    }

    public final void setInitCallback(TInf.ISDKInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public final TInf.ISDKUPayCallback getPayCallback() {
        return payCallback;
    }

    public final void setPayCallback(TInf.ISDKUPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public final TInf.ISDKExitCallback getExitCallback() {
        return exitCallback;
    }

    public final void setExitCallback(TInf.ISDKExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    //===================TInf.IApplication
    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
    }

    //=================TInf.IPluginChannel
    @Override
    public void init(TInf.ISDKInitCallback initCallback, TInf.ISDKUserListener userListener) {
        // Storing both before initTSDKPay lets subclasses call getInitCallback right after
        // super.init, as the channel does.
        setInitCallback(initCallback);
        setUserListener(userListener);
        initTSDKPay();
    }

    /**
     * Fetches payment settings with a GET and loads them into PayHelper's static state. Keys are
     * read in order, so a missing key leaves the ones before it set and the rest unset; a failed
     * request is ignored and nothing reaches the game.
     */
    public void initTSDKPay() {
        String baseUrl = TUrl.initUrl();
        String urlParam = "";
        urlParam += "game_id=" + getConf().getGameId();
        urlParam += "&channel_id=" + getConf().getChannelId();
        urlParam += "&bundle_id=" + TPluginSupport.getBundleId(getActivity());
        String url = baseUrl + "?" + urlParam;
        TPluginSupport.sendGet(url, new TInf.IResponse() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject json = new JSONObject(content);

                    PayHelper.setAppId(json.getString("app_id"));
                    String wxAppId = json.getString("wxappid");
                    PayHelper.setWxAppId(wxAppId);

                    // The WXAPIFactory API object is kept in PayHelper.wxApi for later payments
                    // and registered with the same wxappid stored just above.
                    PayHelper.wxApi = WXAPIFactory.createWXAPI(getActivity(),null);
                    PayHelper.wxApi.registerApp(wxAppId);
                    PayHelper.setOpId(json.getString("op_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {

            }
        });
    }

    @Override
    public void login(TInf.ISDKLoginCallback loginCallback) {
        // Only stores the callback; the subclass starts the actual login.
        setLoginCallback(loginCallback);
    }

    @Override
    public void logout(TInf.ISDKLogoutCallback logoutCallback) {
        setLogoutCallback(logoutCallback);
    }

    @Override
    public void showToolbar() {
    }

    @Override
    public void hideToolbar() {
    }

    @Override
    public boolean supportSwitchAccountInf() {
        return false;
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public void pay(String data, TInf.ISDKUPayCallback payCallback) {
        setPayCallback(payCallback);

        // getString and getInt throw on a missing or mistyped key, so the fields after it keep
        // values from the previous order and the caller is not told.
        try {

            JSONObject json = new JSONObject(data);
            order.setCpOrder(json.getString("cp_order_id"));
            order.setCpExt(json.getString("cp_ext_data"));
            order.setProductId(json.getString("product_id"));
            order.setProductCount(json.getInt("product_num"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void submitData(int type, String data) {
        // Same rule as in pay: a missing key stops parsing and later user fields keep their
        // previous values; ids, levels and times must be integers.
        try {
            JSONObject json = new JSONObject(data);
            user.setServerId(json.getInt("server_id"));
            user.setServerName(json.getString("server_name"));
            user.setRoleId(json.getInt("role_id"));
            user.setRoleName(json.getString("role_name"));
            user.setRoleLevel(json.getInt("role_level"));
            user.setVipLevel(json.getInt("vip_level"));
            user.setFreeToken(json.getInt("free_token"));
            user.setGuildName(json.getString("party_name"));
            user.setRoleCTime(json.getInt("role_create_time"));
            user.setRoleUTime(json.getInt("role_levelup_time"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void exit(TInf.ISDKExitCallback exitCallback) {
        setExitCallback(exitCallback);
    }

    //===================TInf.IActivity
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Must run before any other entry point: the activity and the parsed config feed every URL
        // and signed query string.
        setActivity(activity);
        getConf().parseConf(activity);
    }

    @Override
    public void onStart() {}

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onRestart() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onResume() {}
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void requestLogin(String userId, String channelToken, TInf.ISDKCallback<TUser> callback) {
        // Only the token is URL-encoded; the other values go in as they are, so the signed string
        // holds the encoded token.
        channelToken = TPluginSupport.urlencode(channelToken);

        String url = TUrl.checkLoginUrl(getActivity());

        String queryString = "";
        queryString += "game_id=" + getConf().getGameId();
        queryString += "&channel_id=" + getConf().getChannelId();
        queryString += "&channel_user=" + userId;
        queryString += "&channel_token=" + channelToken;
        queryString += "&cps_id=" + getConf().getCpsId();
        queryString += "&plugin_core_version=" + getVersion();
        queryString += "&plugin_version=" + getPluginVersion();
        queryString += "&plugin_sdk_version=" + getSDKVersion();
        queryString += "&bundle_id=" + TPluginSupport.getBundleId(getActivity());
        queryString += "&bundle_sign=" + TPluginSupport.getBundleSign(getActivity());
        queryString += "&platform=" + TPluginSupport.getPlatform();

        // The sign is computed over the exact string so far, before &sign is added; changing field
        // order or values here changes what the server has to verify.
        String sign = TPluginSupport.requestSign(getActivity(), queryString);

        queryString += "&sign=" + sign;

        final RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, queryString);

        // logged without the query string, which carries the channel token
        TLog.d("TSdk","requestLogin url:" + url);
        // The same query goes both into the URL and, through params, into the post body.
        url += "?" + queryString;

        TPluginSupport.sendPost(url, params, new TInf.IResponse() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    TLog.d("TSdk","login onSuccess statusCode:" + statusCode);
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    // Code 0 fills the shared user from data and passes it on; any other code uses
                    // the data string as the message, and unparsable JSON or a network failure
                    // gives -1.
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        user.setToken(data.getString("token"));
                        user.setUserId(data.getString("user_id"));
                        user.setChannelToken(data.getString("channel_token"));
                        user.setChannelUserId(data.getString("channel_userid"));
                        callback.onSuccess(user);
                    } else {
                        String msg = json.getString("data");
                        callback.onFailed(code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                callback.onFailed(-1, error);
            }
        });
    }

    @Override
    public void requestOrder(TInf.ISDKCallback<TOrder> callback) {

        try {
            // cp_ext is Base64-encoded in place, with the line breaks Base64.DEFAULT inserts
            // removed so it stays one query value. Because the order's field is overwritten, each
            // requestOrder needs a fresh value from pay; calling it twice would encode the already
            // encoded text. UTF-8 is always supported, so the catch does not run.
            byte[] bytes = order.getCpExt().getBytes("UTF-8");
            String ext = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "");
            order.setCpExt(ext);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        //create the expected url with params
        String url = TUrl.createOrderUrl(getActivity());

        String queryString = "";
        queryString += "game_id=" + getConf().getGameId();
        queryString += "&channel_id=" + getConf().getChannelId();
        queryString += "&user_id=" + user.getUserId();
        queryString += "&product_id=" + order.getProductId();
        queryString += "&cp_order=" + order.getCpOrder();
        queryString += "&cp_ext=" + order.getCpExt();
        queryString += "&cps_id=" + getConf().getCpsId();
        // Only the role and server names are URL-encoded among the order fields.
        queryString += "&role_name=" + TPluginSupport.urlencode(user.getRoleName());
        queryString += "&server_id=" + user.getServerId();
        queryString += "&server_name=" + TPluginSupport.urlencode(user.getServerName());
        queryString += "&plugin_core_version=" + getVersion();
        queryString += "&plugin_version=" + getPluginVersion();
        queryString += "&plugin_sdk_version=" + getSDKVersion();
        queryString += "&bundle_id=" + TPluginSupport.getBundleId(getActivity());
        queryString += "&bundle_sign=" + TPluginSupport.getBundleSign(getActivity());
        queryString += "&platform=" + TPluginSupport.getPlatform();

        String sign = TPluginSupport.requestSign(getActivity(), queryString);

        queryString += "&sign=" + sign;

        RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, queryString);

        url += "?" + queryString;

        //post to the server
        TPluginSupport.sendPost(url, params, new TInf.IResponse() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    // On code 0 the order is filled from data, with money read as an integer into
                    // setMoneyInFen.
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");

                        order.setTSdkOrder(data.getString("order"));
                        order.setTimeStamp(data.getString("timestamp"));
                        order.setNotifyUrl(data.getString("notify"));
                        order.setMoneyInFen(data.getInt("money"));
                        order.setProductName(data.getString("name"));
                        order.setProductDesc(data.getString("desc"));
                        order.setChannelOrder(data.getString("channel_order"));
                        order.setChannelProductId(data.getString("ch_pid"));

                        // When switch is true, payment goes through PayHelper.sdkPay and the
                        // callback is not called on this path, so a subclass's onSuccess, which
                        // would start the channel payment, does not run; false hands the order to
                        // the caller.
                        if (data.getBoolean("switch")) {
                            PayHelper.getInstance().sdkPay(
                                    getActivity(),
                                    order,
                                    user.getUserId());
                        } else {
                            callback.onSuccess(order);
                        }
                    } else {
                        // The error text here comes from msg, while login reads it from data.
                        String msg = json.getString("msg");
                        callback.onFailed(code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                callback.onFailed(-1, error);
            }
        });
    }

    /**
     * The default gives an empty string for any scene.
     */
    public String getChannelUserData(String scene) {
        return "";
    }

    /**
     * Default versions; channel subclasses return their own.
     */
    @Override
    public String getPluginVersion() {
        return "core";
    }

    @Override
    public String getSDKVersion() {
        return "core";
    }
}
