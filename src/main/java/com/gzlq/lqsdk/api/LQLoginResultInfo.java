/*
 * Immutable result built by LQSDK.lqSDKLogin: on failure every string is "", and on success the
 * fields copy the server answer's sitecode, passport, ck and t.
 */
package com.gzlq.lqsdk.api;

/**
 * What a sign-in gives back: the passport with its ck, site code and time, or a failure.
 */
public class LQLoginResultInfo {
    /**
     * Check this first, since a failed result carries only empty strings.
     */
    private boolean failure;
    private String siteCode;
    private String passport;
    private String ck;
    private String time;

    public LQLoginResultInfo(boolean failure, String siteCode, String passport, String ck, String time) {
        this.failure = failure;
        this.siteCode = siteCode;
        this.passport = passport;
        this.ck = ck;
        this.time = time;
    }

    public boolean isFailure() {
        return failure;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getPassport() {
        return passport;
    }

    public String getCk() {
        return ck;
    }

    public String getTime() {
        return time;
    }
}
