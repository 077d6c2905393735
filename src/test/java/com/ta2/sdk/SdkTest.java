/*
 * Exercises the channel's lifecycle: init, which sets up PayHelper.wxApi only under some locales;
 * login, which signs the device in and then logs in to the platform; refusals at either step;
 * logout and exit; and the URLs chosen by locale and package name. init registers a user listener
 * whose callbacks all land in answers as text, so order and content compare as strings. Login
 * results are checked against ids recomputed here with derive from the passport and the token JSON
 * that was returned.
 */
package com.ta2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.zenleria.spartans.GameHarness;

import app.model.Account;
import app.model.UserInfo;
import app.storage.AccountStore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkTest extends GameHarness {
    /**
     * Holds init, login, failure and logout answers in order; the init answer comes first, so a
     * test reads the login answer at index 1.
     */
    private final List<String> answers = new ArrayList<>();
    private final TPluginChannel channel = TPluginChannel.getInstance();

    private final TInf.ISDKUserListener userListener = new TInf.ISDKUserListener() {
        @Override
        public void onLoginSuccess(String userId, String token, String channelUserId, String channelToken) {
            // The fields are joined with single spaces; channelToken is JSON and may itself hold
            // spaces, which is why the login test splits into at most five parts.
            answers.add("login " + userId + " " + token + " " + channelUserId + " " + channelToken);
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            answers.add("failed " + code + " " + msg);
        }

        @Override
        public void onLogout() {
            answers.add("logout");
        }
    };

    private void init() {
        channel.init(() -> answers.add("init"), userListener);
    }

    @Test
    public void initAnswersSuccessAndUnderTheDefaultLocaleSetsUpWeChat() throws Exception {
        // Clears any API left by an earlier test so that the null check below reflects this init
        // only.
        PayHelper.wxApi = null;
        init();
        assertEquals(List.of("init"), answers);
        // Waits for the init request's failure to be logged under TSdk, so the null check runs
        // after that answer has been handled.
        waitFor(() -> ShadowLog.getLogsForTag("TSdk").stream().anyMatch(l -> l.msg.startsWith("request failed")));
        assertNull(PayHelper.wxApi);

        // Under the China locale the request succeeds and the app is registered with id wx1001.
        TUrl.setLocale(Locale.CHINA);
        init();
        waitFor(() -> PayHelper.wxApi != null);
        assertNotNull(PayHelper.wxApi);
        assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.equals("registerApp wx1001")));
    }

    @Test
    public void loginSignsInThenLogsInToThePlatformAndSavesTheAccount() throws Exception {
        // The guest account is named after ANDROID_ID, so setting it here makes the saved name
        // predictable.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        init();
        channel.login(null);
        // A second answer after init is the login result.
        waitFor(() -> answers.size() > 1);

        String passport = UserInfo.getPassport();
        String[] login = answers.get(1).split(" ", 5);
        assertEquals("login", login[0]);
        assertEquals(passport, login[3]);
        assertEquals(passport, new JSONObject(login[4]).getString("passport"));
        // channelUserId is the derived id of the passport and token JSON joined by a colon; userId
        // is u plus the first 12 of the passport's 32 hex digits, 13 characters in all.
        assertEquals(derive(passport + ":" + login[4]), login[2]);
        assertEquals("u" + derive(passport).substring(0, 12), login[1]);
        Account saved = AccountStore.getInstance().getLatestAccount();
        assertEquals("guest", saved.getType());
        assertEquals("device-1", saved.getName());
        // The saved token is the ck field of the token JSON returned at login.
        assertEquals(new JSONObject(login[4]).getString("ck"), saved.getToken());
    }

    @Test
    public void aSignInRefusalAnswersLoginFailedAndSavesNothing() {
        // An empty ANDROID_ID makes the sign-in refuse; the failure is answered synchronously, so
        // no wait is needed, and no account is stored.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        init();
        channel.login(null);
        assertEquals(List.of("init", "failed -1 channel login failed"), answers);
        assertNull(AccountStore.getInstance().getLatestAccount());
    }

    @Test
    public void aPlatformRefusalAnswersItsCodeAndMessage() throws Exception {
        // Calls the platform login directly with an empty channel user, which the server refuses
        // with its own code and message.
        channel.requestLogin("", "token", new TInf.ISDKCallback<TUser>() {
            @Override
            public void onSuccess(TUser data) {
                answers.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("1001 channel_user or channel_token missing"), answers);
    }

    @Test
    public void logoutClearsThePassportAndExitAnswersTheGame() {
        init();
        UserInfo.setPassport("p");
        channel.logout(null);
        // Logout empties the passport rather than nulling it, and answers onLogout before exit
        // answers its own callback.
        assertEquals("", UserInfo.getPassport());
        channel.exit(() -> answers.add("exit"));
        assertEquals(List.of("init", "logout", "exit"), answers);
    }

    @Test
    public void urlsFollowTheLocaleAndTheBundle() {
        // Overrides only the package name, so URLs can be compared for another bundle under the
        // same locale.
        Activity special = new Activity() {
            @Override
            public String getPackageName() {
                return "com.yuqez.tpehkw.qmojsd.zcngd";
            }
        };
        TUrl.setLocale(Locale.TAIWAN);
        // Under the Taiwan locale the host depends on the package name, and the init URL is empty,
        // as it is under Korea; only the China locale gives one.
        assertEquals("http://game3.partner-a.example:9601/login", TUrl.checkLoginUrl(special));
        assertEquals("http://game3.partner-a.example:9602/NewOrder/create", TUrl.createOrderUrl(special));
        assertEquals("http://tw.partner-b.example:9601/login", TUrl.checkLoginUrl(activity));
        assertEquals("http://tw.partner-b.example:9602/NewOrder/create", TUrl.createOrderUrl(activity));
        assertEquals("", TUrl.initUrl());
        TUrl.setLocale(Locale.KOREA);
        assertEquals("http://203.0.113.31:9601/login", TUrl.checkLoginUrl(activity));
        assertEquals("", TUrl.initUrl());
        TUrl.setLocale(Locale.CHINA);
        assertEquals("http://sdk.platform.example:9801/login", TUrl.checkLoginUrl(activity));
        assertEquals("http://sdk.platform.example:9802/NewOrder/create", TUrl.createOrderUrl(activity));
        assertEquals("http://sdkpay.platform.example:9802/index/init", TUrl.initUrl());
    }

    /**
     * Recomputes ids as the name-based UUID of the UTF-8 bytes with the dashes removed, giving 32
     * hex digits.
     */
    private static String derive(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
