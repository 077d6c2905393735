/*
 * Mutable record of the signed-in player for a channel plug-in: the platform user id and token,
 * the channel's own id and token, and the role and server details. Strings start as "" and numbers
 * at 0, so an unset field is blank rather than null.
 */
package com.ta2.sdk;

public class TUser {
    /**
     * userId and token pair with channelUserId and channelToken, in the same order as the
     * arguments of ISDKUserListener.onLoginSuccess.
     */
    private String userId = "";
    private String token = "";
    private String channelUserId = "";
    private String channelToken = "";
    /**
     * The server id, role id and level are ints here while GameRole keeps strings, so moving
     * values between them needs a parse, which throws on "" or on non-digits.
     */
    private int serverId;
    private String serverName = "";
    private int roleId;
    private String roleName = "";
    private int roleLevel;
    private int vipLevel;
    private int freeToken;
    private String guildName = "";
    private int roleCTime;
    private int roleUTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setFreeToken(int freeToken) {
        this.freeToken = freeToken;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setRoleCTime(int roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleUTime(int roleUTime) {
        this.roleUTime = roleUTime;
    }
}
