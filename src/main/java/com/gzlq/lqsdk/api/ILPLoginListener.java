/*
 * LQSDK.lqSDKLogin calls LPLoginInfo once per sign-in attempt, with either a failure or a success
 * result.
 */
package com.gzlq.lqsdk.api;

public interface ILPLoginListener {
    void LPLoginInfo(LQLoginResultInfo loginResultInfo);
}
