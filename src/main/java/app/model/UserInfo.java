/*
 * Static passport holder: LQSDK sets it after a successful sign-in, and logout resets it to "".
 */
package app.model;

/**
 * The signed-in player's passport, "" when nobody is signed in.
 */
public class UserInfo {
    private static String passport = "";

    public static String getPassport() {
        return passport;
    }

    public static void setPassport(String passport) {
        UserInfo.passport = passport;
    }
}
