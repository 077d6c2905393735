/*
 * LQSDK.lqSDKPay calls paymentSuccess only when the store reports the purchase as paid.
 */
package com.gzlq.lqsdk.api;

public interface ILPExchangeListener {
    void paymentSuccess();
}
