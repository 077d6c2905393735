/*
 * Static store of the current role, with all four values starting as ""; LQSDK writes all of them
 * on role creation or server entry, and only the level on level-up.
 */
package app.model;

/**
 * The role the player is on, as the game last reported it.
 */
public class GameRole {
    private static String serverCode = "";
    private static String roleId = "";
    private static String level = "";
    private static String roleName = "";

    public static String getServerCode() {
        return serverCode;
    }

    public static void setServerCode(String serverCode) {
        GameRole.serverCode = serverCode;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        GameRole.roleId = roleId;
    }

    public static String getLevel() {
        return level;
    }

    /**
     * Both LQSDK.setRole and LQSDK.upLevel write this, so it holds whichever of those calls came
     * last.
     */
    public static void setLevel(String level) {
        GameRole.level = level;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        GameRole.roleName = roleName;
    }
}
