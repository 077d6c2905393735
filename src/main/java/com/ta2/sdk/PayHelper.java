/*
 * Opens PayCenterActivity with an order's id, name, description and price in yuan, then pays from
 * that screen through Alipay or WeChat. Alipay runs its blocking PayTask on a new thread and
 * answers on the UI thread, while WeChat answers as soon as its request is handed off. The static
 * ids must be set, and wxApi assigned, before paying.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ta2.sdk.ui.PayCenterActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * The platform's own pay center: opens PayCenterActivity for an order and pays it with Alipay or WeChat.
 */
public class PayHelper {
    /**
     * Assigned outside this class; payWithWechat fails with code -1 while it is null.
     */
    public static IWXAPI wxApi;
    private static String appId = "";
    private static String wxAppId = "";
    private static String opId = "";
    private static PayHelper payHelper = new PayHelper();

    public static PayHelper getInstance() {
        return payHelper;
    }

    public static void setAppId(String appId) {
        PayHelper.appId = appId;
    }

    public static void setWxAppId(String wxAppId) {
        PayHelper.wxAppId = wxAppId;
    }

    public static void setOpId(String opId) {
        PayHelper.opId = opId;
    }

    public void sdkPay(Activity activity, TOrder order, String userId) {
        Intent intent = new Intent(activity, PayCenterActivity.class);
        intent.putExtra("orderId", order.getTSdkOrder());
        intent.putExtra("productName", order.getProductName());
        intent.putExtra("productDesc", order.getProductDesc());
        // Converts fen to yuan as a float: 648 becomes 6.48f, sent as the "moneyInYuan" extra.
        intent.putExtra("moneyInYuan", order.getMoneyInFen() / 100f);
        activity.startActivity(intent);
    }

    public void payWithAlipay(final PayCenterActivity activity, String orderId, String productName, String productDesc, String price, final TInf.ISDKCallback<TOrder> callback) {
        // Only orderId, productName and productDesc are URL-encoded; appId and price go in as
        // given.
        final String orderInfo = "app_id=" + appId
                + "&out_trade_no=" + TPluginSupport.urlencode(orderId)
                + "&subject=" + TPluginSupport.urlencode(productName)
                + "&body=" + TPluginSupport.urlencode(productDesc)
                + "&total_amount=" + price;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = PayCenterActivity.ALIPAY_PAY_FLAG;
                msg.obj = result;
                // The raw result map goes to the activity's handler as ALIPAY_PAY_FLAG as well as
                // to the callback below, so both see every outcome.
                activity.GetAliPayhandle().sendMessage(msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "9000" counts as success; any other status is passed to
                        // onFailed as an int code, together with the memo text.
                        if ("9000".equals(result.get("resultStatus"))) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFailed(Integer.parseInt(result.get("resultStatus")), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    public void payWithWechat(PayCenterActivity activity, String orderId, String productName, String productDesc, String price, TInf.ISDKCallback<TOrder> callback) {
        if (wxApi == null) {
            callback.onFailed(-1, "WeChat is not initialised");
            return;
        }
        PayReq req = new PayReq();
        req.appId = wxAppId;
        req.partnerId = opId;
        req.prepayId = orderId;
        req.packageValue = "Sign=WXPay";
        // The nonce comes from nanoTime and the timeStamp is in whole seconds: 12345678 ms gives
        // "12345".
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // sendReq only tells whether the request was handed to WeChat, so onSuccess fires here
        // before any payment result comes back.
        if (wxApi.sendReq(req)) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(-1, "WeChat refused the request");
        }
    }
}
