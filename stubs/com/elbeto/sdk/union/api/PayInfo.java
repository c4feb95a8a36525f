// Stand-in for the union host framework's pay request (com.elbeto.sdk.union.api.PayInfo); not the
// framework itself.
package com.elbeto.sdk.union.api;

/**
 * serverPayData is the game server's JSON (productPrice, cpOrderId, ext).
 */
public class PayInfo extends RoleFields {

    private final String serverPayData;
    private final String productId;
    private final String productName;

    public PayInfo(String serverPayData, String productId, String productName, String serverId,
                   String serverName, String roleId, String roleName, String roleLevel) {
        super(serverId, serverName, roleId, roleName, roleLevel);
        this.serverPayData = serverPayData;
        this.productId = productId;
        this.productName = productName;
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
}
