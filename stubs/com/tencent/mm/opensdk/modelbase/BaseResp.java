/*
 * Stand-in for the WeChat OpenSDK (a billing service, not rebuilt here): WeChat's answer to a request.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
