/*
 * Stand-in for the channel's sign-in server, which cannot be reached here. It signs in any account
 * that has a name, deriving the passport, ck and site code from the account, and refuses an empty name.
 */
package com.gzlq.lqsdk.service;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInServer {

    public static JSONObject signIn(String type, String name, String token) {
        JSONObject answer = new JSONObject();
        try {
            if (name == null || name.isEmpty()) {
                return answer.put("code", 1).put("msg", "account name is empty");
            }
            String passport = derive(type + ":" + name);
            answer.put("code", 0);
            answer.put("passport", passport);
            answer.put("ck", derive(passport + ":" + token));
            answer.put("sitecode", "lq_" + type);
            answer.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static String derive(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
