// Stand-in for the union host framework's pay request (com.elbeto.sdk.union.api.PayInfo); not the
// framework itself.
package com.elbeto.sdk.union.api;

/**
 * serverPayData is the game server's JSON (productPrice, cpOrderId, ext).
 */
public class PayInfo {

    private final String serverPayData;
    private final String productId;
    private final String productName;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public PayInfo(String serverPayData, String productId, String productName, String serverId,
                   String serverName, String roleId, String roleName, String roleLevel) {
        this.serverPayData = serverPayData;
        this.productId = productId;
        this.productName = productName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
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
