/*
 * Stand-in for the WeChat OpenSDK (a billing service, not rebuilt here): a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
