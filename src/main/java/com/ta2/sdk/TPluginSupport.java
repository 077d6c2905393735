/*
 * Shared helpers for plug-ins: the package name and signing-certificate hash, MD5 request signing
 * with the configured key, query-string parsing and URL encoding, and GET and POST through one
 * AsyncHttpClient. Both HTTP calls report through TInf.IResponse, whether the request fails while
 * starting or over the network, and they log each outcome through TLog.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cz.msebera.android.httpclient.Header;

/**
 * Helpers of the plug-ins: package identity, request signing and the HTTP calls to the platform.
 */
public class TPluginSupport {
    /**
     * One client serves every request, so its settings are shared by all callers.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    /**
     * Hashes only the first certificate, and returns "" when there is none or the package cannot
     * be found.
     */
    public static String getBundleSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            return md5(signature.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * The signature is the lowercase hex MD5 of the query string followed directly by TConf's sign
     * key, so TConf.parseConf must have run for the configured key to be used.
     */
    public static String requestSign(Activity activity, String queryString) {
        String key = TPluginChannel.getInstance().getConf().getSignKey();
        try {
            return md5((queryString + key).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Splits on & and keeps pairs whose name is not empty: "a=1&b=&=x&c&k=v=w" puts a→"1", b→""
     * and k→"v=w", and skips "=x" and "c". Values are not URL-decoded.
     */
    public static void parseParamString(RequestParams params, String queryString) {
        for (String pair : queryString.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
    }

    /**
     * Uses UTF-8 form encoding, so a space becomes "+"; if UTF-8 were unsupported the value would
     * pass through unchanged.
     */
    public static String urlencode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Only exceptions thrown while starting the request land in the catch, reported as status -1
     * with the exception text.
     */
    public static void sendGet(String url, TInf.IResponse response) {
        try {
            client.get(url, handler(response));
        } catch (Exception e) {
            response.onFailure(-1, String.valueOf(e));
        }
    }

    public static void sendPost(String url, RequestParams params, TInf.IResponse response) {
        try {
            client.post(url, params, handler(response));
        } catch (Exception e) {
            response.onFailure(-1, String.valueOf(e));
        }
    }

    private static TextHttpResponseHandler handler(final TInf.IResponse response) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                TLog.d("TSdk", "response " + statusCode + ": " + content);
                response.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                TLog.d("TSdk", "request failed " + statusCode + ": " + error);
                // A failure passes on the error's text, not the response body.
                response.onFailure(statusCode, String.valueOf(error));
            }
        };
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // "%02x" keeps leading zeros, so byte 0x0a gives "0a" and every digest is 32
                // characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
