// Stand-in for the union host framework's role report (com.elbeto.sdk.union.api.RoleInfo); not the
// framework itself.
package com.elbeto.sdk.union.api;

/**
 * type: 1 create, 2 enter, 3 level up, 5 exit.
 */
public class RoleInfo extends RoleFields {

    private final int type;

    public RoleInfo(int type, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        super(serverId, serverName, roleId, roleName, roleLevel);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
