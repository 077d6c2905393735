/*
 * Adapts the shared plugin core to the LQSDK channel: each public entry first calls the base
 * method, which stores the game's callback and parses the game's JSON into the shared user or
 * order objects, then drives the LQSDK call and reports back through the stored callbacks. Login
 * runs the LQSDK login, packs its result into a JSON token and verifies it with the platform
 * server through requestLogin. Payment first creates a platform order through requestOrder, then
 * hands that order's product id and platform order number to LQSDK. onCreate in the base must have
 * run first, since every step reads getActivity() and getConf().
 */
package com.ta2.sdk;

import android.util.Log;

import com.gzlq.lqsdk.api.ILPExchangeListener;
import com.gzlq.lqsdk.api.ILPLoginListener;
import com.gzlq.lqsdk.api.LQLoginResultInfo;
import com.gzlq.lqsdk.api.LQSDK;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TPluginChannel extends TPluginChannelBase {
    /**
     * Created eagerly with the class; the private constructor makes getInstance the only way to
     * reach it, so all callers share one set of stored callbacks and one user and order.
     */
    private static TPluginChannel pluginChannel = new TPluginChannel();

    private TPluginChannel() {
    }

    public static TPluginChannel getInstance() {
        return pluginChannel;
    }

    @Override
    public void init(TInf.ISDKInitCallback initCallback, TInf.ISDKUserListener userListener) {
    	Log.d("TSdk","TPluginChannel.init");
        super.init(initCallback, userListener);
        // Success is reported at once, before the init request that super.init started has
        // answered, so the game may go on while PayHelper's ids are still unset.
        getInitCallback().onInitSuccess();
        
    }

    @Override
    public void login(TInf.ISDKLoginCallback loginCallback) {
        super.login(loginCallback);

        Log.d("TSdk","TPluginChannel.login");
       LQSDK.getInstance().lqSDKLogin(getActivity(), new ILPLoginListener() {
            @Override
            public void LPLoginInfo(LQLoginResultInfo loginResultInfo) {
                // On failure the user listener, not the login callback stored by super.login,
                // receives the error, always with code -1.
                if(loginResultInfo.isFailure()){
                    getUserListener().onLoginFailed(-1, "channel login failed");
                    return;
                }
                // The four LQSDK result fields are packed into one JSON object whose text becomes
                // the channel token sent to the server; a JSONException leaves the object partly
                // filled and the login still goes on.
                JSONObject json = new JSONObject();
                try {
                	TLog.d("TSdk","login 222222222:");
                    json.put("sitecode", loginResultInfo.getSiteCode());
                    json.put("passport", loginResultInfo.getPassport());
                    json.put("ck", loginResultInfo.getCk());
                    json.put("t",loginResultInfo.getTime() );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String passport = loginResultInfo.getPassport();
                String token = json.toString();
                TLog.d("TSdk","login 3333333333333:");
                // The passport serves as the channel user id in the verification request.
                requestLogin(passport, token, new TInf.ISDKCallback<TUser>() {
                    @Override
                    public void onSuccess(TUser data) {
                    	TLog.d("TSdk","login onSuccess:");
                        // data is the shared user that requestLogin filled and passed on, so
                        // reading user directly gives the same values.
                        getUserListener().onLoginSuccess(user.getUserId(), user.getToken(), user.getChannelUserId(), user.getChannelToken());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    	TLog.d("TSdk","login onFailed:");
                        getUserListener().onLoginFailed(code, msg);
                    }
                });

            }
        });
        
    }

    @Override
    public void logout(TInf.ISDKLogoutCallback logoutCallback) {
        super.logout(logoutCallback);

        LQSDK.getInstance().logout();
        
        getUserListener().onLogout();

    }

    @Override
    public void showToolbar() {
        super.showToolbar();
    }

    @Override
    public void hideToolbar() {
        super.hideToolbar();
    }

    @Override
    public void pay(String data, TInf.ISDKUPayCallback payCallback) {
        // super.pay parses the game's JSON into the shared order and stores payCallback, which
        // both outcomes below reach through getPayCallback.
        super.pay(data, payCallback);

        requestOrder(new TInf.ISDKCallback<TOrder>() {
            @Override
            public void onSuccess(TOrder data) {
            	TLog.d("TSdk",order.getChannelProductId());

				// The channel product id from the order response is a JSON object keyed by package
				// name, and the value under this app's package becomes the product id sent to
				// LQSDK. For example, a ch_pid of {"com.game.a":"p6"} in app com.game.a turns the
				// product id into p6. On a parse error or a missing key the product id from the
				// game's pay data stays.
				try {
					String channelProductId = order.getChannelProductId();
					JSONObject json = new JSONObject(channelProductId);
					String newProductId = json.getString(getActivity().getPackageName());
					order.setProductId(newProductId);
					TLog.d("TSdk","newProductId:" + channelProductId + " " + newProductId);
		       } catch (JSONException e) {
		            e.printStackTrace();
		       }
            	TLog.d("TSdk",order.getProductId());
            	TLog.d("TSdk",order.getTSdkOrder());
                // The listener handles only paymentSuccess, which maps to onPayFinish; the product
                // id and the platform order number identify the purchase to the channel.
                LQSDK.getInstance().lqSDKPay(getActivity(), new ILPExchangeListener() {
                    @Override
                    public void paymentSuccess() {
                        getPayCallback().onPayFinish();
                    }
                },order.getProductId(),order.getTSdkOrder());
            }

            @Override
            public void onFailed(int code, String msg) {
                getPayCallback().onPayFailed(code, msg);
            }
        });
    }

    @Override
    public void submitData(int type, String data) {
        // super.submitData has already parsed data into the shared user, so the branches below
        // read the new server and role fields; if parsing stopped at a missing key, the later
        // fields keep their earlier values.
        super.submitData(type, data);

        TLog.d("TSdk","submitData" + type + " " + data);
    	// Type 0 reports server and role info, type 1 role creation, type 2 a level-up; any other
    	// type only updates the user.
    	if (type == 0) {
			TLog.d("TSdk","submitData 22222222 " + type + "ahaha");
			String serverId = translateServerId(user.getServerId());
			LQSDK.getInstance().saveServerInfo(serverId, String.valueOf(user.getRoleLevel()), String.valueOf(user.getRoleId()), user.getRoleName());
        }else if(type == 1){
			String serverId = translateServerId(user.getServerId());
            LQSDK.getInstance().createRole(getActivity(), serverId, String.valueOf(user.getRoleLevel()), String.valueOf(user.getRoleId()), user.getRoleName());//上传创建角色信息
        } else if (type == 2) {
			LQSDK.getInstance().upLevel(getActivity(), String.valueOf(user.getRoleLevel()));
			TLog.d("TSdk","submitData 111111111 " + user.getRoleLevel());
			if("20".equals(String.valueOf(user.getRoleLevel()))) {
				// reaching level 20 is reported as tutorial completion
				LQSDK.getInstance().tutorialCompletion(getActivity());
			}
        }
    }

    @Override
    public void exit(TInf.ISDKExitCallback exitCallback) {
        super.exit(exitCallback);

        // No channel exit dialog is shown: the game is told to exit right away.
        getExitCallback().onGameExit();
    }

    /**
     * Overrides the base request: the URL carries channel_token=none while the real token goes
     * only into the posted, signed params, and here the token is not passed through urlencode. The
     * sign covers the query string before &sign is appended, so the fields and their order must
     * match what the server checks.
     */
    @Override
    public void requestLogin(String userId, String channelToken, TInf.ISDKCallback<TUser> callback) {

        String url = TUrl.checkLoginUrl(getActivity());
        url += "?game_id=" + getConf().getGameId();
        url += "&channel_id=" + getConf().getChannelId();
        url += "&channel_user=" + userId;
        url += "&channel_token=none";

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

        String sign = TPluginSupport.requestSign(getActivity(), queryString);

        queryString += "&sign=" + sign;

        final RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, queryString);


        // A code of 0 fills the shared user from data and hands it on; any other code passes the
        // data string as the message; unparsable JSON or a network failure gives -1.
        TPluginSupport.sendPost(url, params, new TInf.IResponse() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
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
    
    /**
     * Maps the game's numeric server id to the channel's server name: the fixed prefix followed by
     * (serverid mod 10000) - 1, so 20005 gives 4. The id 50050001 would give 0 and is mapped to
     * 999 instead. Locale.CHINA fixes the digit style; an id whose last four digits are 0000 gives
     * -1.
     */
    private String translateServerId(int serverid) {
		if (serverid == 50050001) {
			return "fahphsen999";
		}
		return String.format(Locale.CHINA, "fahphsen%d", serverid % 10000 - 1);
	}
    
	/**
	 * Only logs the event; nothing is sent.
	 */
	public static void reportEvent(String event) {
		TLog.d("TSdk", "event:" + event);
	}
	
	/**
	 * Sent as plugin_version and plugin_sdk_version in the signed login and order requests.
	 */
	@Override
	public String getPluginVersion() {
	    return "20190923";
	}
	
	@Override
	public String getSDKVersion() {
	    return "20190923";
	}
}
