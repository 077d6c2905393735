/*
 * Drives the channel's pay call under Robolectric and checks where each product leads: a store
 * purchase that finishes or stays open, a server refusal, or the pay center activity, whose
 * controls are then clicked directly. Each test goes through pay, which sends a fixed order JSON
 * and records every callback answer in answers as text. The harness's waitFor then pumps the main
 * looper until the asynchronous answer or log line shows up. Outcomes are read from that list,
 * from log lines captured by tag, and from the intents the activity started.
 */
package com.ta2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gzlq.lqsdk.service.StoreBilling;
import com.ta2.sdk.tools.IdentifyUtil;
import com.ta2.sdk.ui.PayCenterActivity;
import com.zenleria.spartans.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends GameHarness {
    /**
     * Filled by the pay callbacks in arrival order; a list still empty after waiting means no
     * callback fired, which the unpaid and pay center tests rely on.
     */
    private final List<String> answers = new ArrayList<>();

    private void pay(String productId) throws Exception {
        // Only product_id varies; the tests expect order TS1001-cp7, so cp_order_id cp7 has to
        // stay in step with those assertions.
        TPluginChannel.getInstance().pay("{\"cp_order_id\":\"cp7\",\"cp_ext_data\":\"ext\",\"product_id\":\"" + productId + "\",\"product_num\":1}",
                new TInf.ISDKUPayCallback() {
                    @Override
                    public void onPayFinish() {
                        answers.add("finish");
                    }

                    @Override
                    public void onPayFailed(int code, String msg) {
                        answers.add(code + " " + msg);
                    }
                });
    }

    private static boolean logged(String tag, String text) {
        // True if any message logged under the tag contains the text as a substring, so a test can
        // match the meaningful part of a longer line.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void aPaidStorePurchaseFinishesThePayAndIsTracked() throws Exception {
        // setPaid makes the store purchase report the given price; the finally resets it to null
        // so a failing wait cannot leave later tests with a paid store.
        StoreBilling.setPaid("0.99");
        try {
            pay("gem60");
            waitFor(() -> !answers.isEmpty());
        } finally {
            StoreBilling.setPaid(null);
        }
        assertEquals(List.of("finish"), answers);
        assertTrue(logged("StoreBilling", "purchase spartans.gem60 for order TS1001-cp7: paid 0.99"));
        // The same price must reach both analytics tags, showing that the paid amount is passed on
        // as revenue.
        assertTrue(logged("AppsFlyer", "af_revenue=0.99"));
        assertTrue(logged("Facebook", "purchase 0.99 USD"));
    }

    @Test
    public void anUnpaidStorePurchaseDoesNotFinish() throws Exception {
        pay("gem60");
        // Waits on the store's log line rather than on answers, since an unpaid purchase produces
        // no callback to wait for; the empty list below proves none came.
        waitFor(() -> logged("StoreBilling", "purchase"));
        assertTrue(logged("StoreBilling", "purchase spartans.gem60 for order TS1001-cp7: not paid"));
        assertEquals(List.of(), answers);
    }

    @Test
    public void anUnknownProductFailsWithTheServersCodeAndMessage() throws Exception {
        pay("nothing");
        waitFor(() -> !answers.isEmpty());
        // The failure carries the server's code and message as they are, joined with a space by
        // onPayFailed above.
        assertEquals(List.of("2001 unknown product nothing"), answers);
    }

    @Test
    public void aPayCenterProductOpensThePayCenterWithTheOrder() throws Exception {
        pay("gem300");
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it polled, because getNextStartedActivity
        // consumes each intent and a second read would not return it.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PayCenterActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("TS1001-cp7", started[0].getStringExtra("orderId"));
        assertEquals("300 gems", started[0].getStringExtra("productName"));
        assertEquals("A chest of 300 gems", started[0].getStringExtra("productDesc"));
        // moneyInYuan arrives as a float extra; the delta of 0 demands exactly 30.
        assertEquals(30f, started[0].getFloatExtra("moneyInYuan", 0), 0);
        assertEquals(List.of(), answers);
    }

    private PayCenterActivity payCenter() {
        Intent intent = new Intent(activity, PayCenterActivity.class)
                .putExtra("orderId", "TS1001-cp7")
                .putExtra("productName", "60 gems")
                .putExtra("productDesc", "A pouch of 60 gems")
                .putExtra("moneyInYuan", 6f);
        // setup takes the activity through create, start and resume, so its views are filled from
        // the extras before a test reads them.
        return Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
    }

    /**
     * A fresh pay center is built for each click because a finishing activity cannot be reused;
     * assertFalse first proves it was open, so the final check shows that the click closed it.
     */
    private void clickAndWaitForClose(String control) throws Exception {
        PayCenterActivity payCenter = payCenter();
        assertFalse(payCenter.isFinishing());
        IdentifyUtil.getView(payCenter, control).performClick();
        waitFor(payCenter::isFinishing);
        assertTrue(control, payCenter.isFinishing());
    }

    @Test
    public void thePayCenterShowsTheOrderAndEachControlClosesIt() throws Exception {
        PayCenterActivity payCenter = payCenter();
        assertEquals("60 gems", ((TextView) IdentifyUtil.getView(payCenter, "ta2_paycenter_orderinfo_desc")).getText().toString());
        // The price is shown with two decimals and a yuan sign, so 6f becomes 6.00元.
        assertEquals("6.00元", ((TextView) IdentifyUtil.getView(payCenter, "ta2_paycenter_orderinfo_price")).getText().toString());

        clickAndWaitForClose("tapay_ali");
        // The request carries the order fields form-encoded, with spaces in the name and
        // description turned into plus signs and the amount written as 6.0.
        assertTrue(logged("Alipay", "out_trade_no=TS1001-cp7&subject=60+gems&body=A+pouch+of+60+gems&total_amount=6.0"));
        // Repeats the click with the payment reported as paid, so both outcomes close the pay
        // center; finally resets the flag for later tests.
        PayTask.setPaid(true);
        try {
            clickAndWaitForClose("tapay_ali");
        } finally {
            PayTask.setPaid(false);
        }
        clickAndWaitForClose("tapay_wechat");
        clickAndWaitForClose("ta2_btn_close_pay");
    }
}
