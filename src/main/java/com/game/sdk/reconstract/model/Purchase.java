package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * What the game asks to buy, filled in by the game before Platform.purchase; it is sent with the
 * order and handed between the pay screens in a Bundle.
 */
public class Purchase implements Serializable {
    /**
     * A fixed id keeps a purchase passed between the pay screens in a Bundle readable.
     */
    private static final long serialVersionUID = 1L;

    // 商品名称，必填
    private String productName;

    // 支付金额（元）
    private double coins;

    // 游戏服务器id
    private String serverid;

    // 游戏角色id
    private String roleid;

    // 透传参数，原样回传给游戏服务器
    private String developerInfo;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * The amount is yuan as a double, for example 6.0. Since 0.1 + 0.2 is not exactly 0.3, round
     * when converting to fen.
     */
    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getDeveloperInfo() {
        return developerInfo;
    }

    public void setDeveloperInfo(String developerInfo) {
        this.developerInfo = developerInfo;
    }
}
