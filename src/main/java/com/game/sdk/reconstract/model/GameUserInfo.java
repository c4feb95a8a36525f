package com.game.sdk.reconstract.model;

/**
 * The game role last reported by the game (server, zone, role), sent along with analytics events.
 */
public class GameUserInfo {
    // 角色id
    private String roleId;

    // 角色名称
    private String roleName;

    // 服务器id
    private String serverId;

    // 区服id
    private String zoneId;

    /**
     * Values are stored as given, with no trimming or checks; a field never set reads null.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
