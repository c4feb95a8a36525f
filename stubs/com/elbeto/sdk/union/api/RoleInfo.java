// Stand-in for the union host framework's role report (com.elbeto.sdk.union.api.RoleInfo); not the
// framework itself.
package com.elbeto.sdk.union.api;

/**
 * type: 1 create, 2 enter, 3 level up, 5 exit.
 */
public class RoleInfo {

    private final int type;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public RoleInfo(int type, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        this.type = type;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public int getType() {
        return type;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
