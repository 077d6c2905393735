/*
 * Signs in with the newest saved account or else a guest, then keeps the passport in UserInfo and
 * the returned ck as the account's token, and reports either outcome to the listener. Pay stores
 * the item and order in GameConfig, tracks add-to-cart and hands off to StoreBilling. The role
 * calls write GameRole before reporting the matching EventTracker event.
 */
package com.gzlq.lqsdk.api;

import android.app.Activity;

import com.gzlq.lqsdk.service.SignInServer;
import com.gzlq.lqsdk.service.StoreBilling;

import app.analytics.EventTracker;
import app.device.AppUtils;
import app.logging.ToastLogger;
import app.model.Account;
import app.model.GameConfig;
import app.model.GameRole;
import app.model.UserInfo;
import app.storage.AccountStore;

import org.json.JSONObject;

/**
 * The channel SDK's entry: sign-in, store pay and the role events it reports.
 */
public class LQSDK {
    private static LQSDK lqsdk = new LQSDK();

    public static LQSDK getInstance() {
        return lqsdk;
    }

    public void lqSDKLogin(Activity activity, ILPLoginListener listener) {
        Account account = AccountStore.getInstance().getLatestAccount();
        // With no saved account it signs in as a guest named by the Android id, with an empty
        // token.
        if (account == null) {
            account = new Account("guest", AppUtils.getAndroidId(), "");
        }
        JSONObject answer = SignInServer.signIn(account.getType(), account.getName(), account.getToken());
        // Only code 0 succeeds; a missing or non-numeric code reads as -1 and counts as a refusal.
        if (answer.optInt("code", -1) != 0) {
            ToastLogger.debug("sign-in refused: " + answer.optString("msg"));
            // A refusal changes neither UserInfo nor the stored account.
            listener.LPLoginInfo(new LQLoginResultInfo(true, "", "", "", ""));
            return;
        }
        String passport = answer.optString("passport");
        String ck = answer.optString("ck");
        UserInfo.setPassport(passport);
        // The returned ck becomes the saved token, so the next sign-in sends it back under the
        // same type and name.
        AccountStore.getInstance().replaceAccount(new Account(account.getType(), account.getName(), ck));
        listener.LPLoginInfo(new LQLoginResultInfo(false, answer.optString("sitecode"), passport, ck, answer.optString("t")));
    }

    public void logout() {
        UserInfo.setPassport("");
    }

    public void lqSDKPay(final Activity activity, final ILPExchangeListener listener, String productId, String orderId) {
        // Both ids are saved before the purchase starts and stay until the next pay call.
        GameConfig.getInstance().setItemCode(productId);
        GameConfig.getInstance().setOrderId(orderId);
        EventTracker.getInstance().trackAddToCart(activity);
        StoreBilling.purchase(activity, productId, orderId, new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchase(boolean paid, String price) {
                // On an unpaid result the listener is never called.
                if (paid) {
                    EventTracker.getInstance().trackPurchaseDefault(activity, price);
                    listener.paymentSuccess();
                }
            }
        });
    }

    public void saveServerInfo(String serverId, String level, String roleId, String roleName) {
        setRole(serverId, level, roleId, roleName);
        // Uses the application context because this call takes no Activity.
        EventTracker.getInstance().trackLogin(AppUtils.getAppContext());
    }

    public void createRole(Activity activity, String serverId, String level, String roleId, String roleName) {
        setRole(serverId, level, roleId, roleName);
        EventTracker.getInstance().trackRegistration(activity);
    }

    public void upLevel(Activity activity, String level) {
        // The server, role id and name keep their last values.
        GameRole.setLevel(level);
        EventTracker.getInstance().trackLevelUp(activity, level);
    }

    public void tutorialCompletion(Activity activity) {
        EventTracker.getInstance().trackTutorialComplete(activity);
    }

    private void setRole(String serverId, String level, String roleId, String roleName) {
        GameRole.setServerCode(serverId);
        GameRole.setLevel(level);
        GameRole.setRoleId(roleId);
        GameRole.setRoleName(roleName);
    }
}
