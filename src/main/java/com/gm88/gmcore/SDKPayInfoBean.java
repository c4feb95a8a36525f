/*
 * Holds the details of one purchase: the product, the buyer's in-game role, the game zone and the
 * values handed back to the game afterwards. Callers fill it through chained setters, since most
 * setters return the same bean. No setter rejects input; most only log at debug level when the
 * value is null or empty and then store it anyway. Every field starts as an empty string except
 * zoneId, which starts as "1", and all values, prices and counts included, are kept as text.
 */
package com.gm88.gmcore;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

/**
 * 包含支付信息的实体类
 *
 */
public class SDKPayInfoBean {
    /**
     * Class.toString puts "class " before the full name, so log lines carry that longer tag.
     */
    private static final String TAG = SDKPayInfoBean.class.toString();
    /****物品**********************************************************************************/
    /**
     * 物品ID
     */
    private String productId = "";

    /**
     * 物品名称
     */
    private String productName = "";

    /**
     * 物品价格
     */
    private String productPrice = "";

    /**
     * 物品数量
     */
    private String productCount = "";

    /**
     * 物品描述
     */
    private String productDes = "";

    /**
     * 货币名,如金币，元宝，钻石，龙石，马币，点券，宋币 等等
     */
    private String coinName = "";

    /**
     * 货币相对于1元的数量比例。
     * 请输入数字，如果1元为100钻则需输入100
     */
    private String coinRate = "";

    /****角色***********************************************************************************/

    /**
     * 角色ID
     */
    private String roleId = "";

    /**
     * 角色名称
     */
    private String roleName = "";

    /**
     * 角色等级
     */
    private String roleGrade = "";

    /**
     * 余额
     */
    private String roleBalance = "";

    /**
     * vip等级
     */
    private String vipLevel = "";



    /**
     * 帮派名称
     */
    private String partyName = "";
    /****区服**************************************************************************************/

    /**
     * 游戏区服ID
     */
    private String zoneId = "1";

    /**
     * 游戏区服名称
     */
    private String zoneName = "";

    /*****游戏结果参数*******************************************************************************/

    /**
     * 游戏回执
     */
    private String gameReceipts = "";

    /**
     * 透传参数
     */
    private String ext = "";

    /**
     * 游戏回调地址
     */
    private String gameNotifyUrl = "";

    /**
     * Leaves every field at its default, so getters return "" for anything never set, or "1" for
     * zoneId.
     */
    public SDKPayInfoBean() {

    }


    /**
     * 设置商品Id
     *
     * @param productId
     */
    public SDKPayInfoBean setProductId(String productId) {
        // The empty check only logs. A null argument is stored as null and replaces the ""
        // default, so the getter can return null after this call.
        if (UCommUtil.isStrEmpty(productId)) {
            SDKLog.d(TAG, "mProductId is empty or null");
        }
        this.productId = productId;
        // Returning this lets calls chain, as in new
        // SDKPayInfoBean().setProductId(id).setProductName(name).
        return this;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 设置商品名称
     *
     * @return
     */
    public SDKPayInfoBean setProductName(String productName) {
        if (UCommUtil.isStrEmpty(productName)) {
            SDKLog.d(TAG, "mProductName is empty or null");
        }
        this.productName = productName;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * 设置商品价格
     *
     * @param productPrice
     */
    public SDKPayInfoBean setProductPrice(String productPrice) {
        if (UCommUtil.isStrEmpty(productPrice)) {
            SDKLog.d(TAG, "mProductPrice is empty or null");
        }
        // The price is kept as the caller's text and is not parsed or checked as a number here.
        this.productPrice = productPrice;
        return this;
    }



    public String getProductDes() {
        return productDes;
    }

    /**
     * 设置商品描述
     * @param productDes
     * @return
     */
    public SDKPayInfoBean setProductDes(String productDes) {
        if (UCommUtil.isStrEmpty(productDes)) {
            SDKLog.d(TAG, "productDes is empty or null");
        }
        this.productDes = productDes;
        return this;
    }


    public String getProductPrice() {
        return productPrice;
    }

    /**
     * 设置商品数量
     *
     * @param productCount
     * @return
     */
    public SDKPayInfoBean setProductCount(String productCount) {
        if (UCommUtil.isStrEmpty(productCount)) {
            SDKLog.d(TAG, "productCount is empty or null");
        }
        // The count is stored as text as well; no range or format check happens here.
        this.productCount = productCount;
        return this;
    }

    public String getProductCount() {
        return productCount;
    }

    /**
     * 设置游戏的货币名称
     *
     * @param coinName
     * @return
     */
    public SDKPayInfoBean setCoinName(String coinName) {
        if (UCommUtil.isStrEmpty(coinName)) {
            SDKLog.d(TAG, "coinName is empty or null");
        }
        this.coinName = coinName;
        return this;
    }

    public String getCoinName() {
        return coinName;
    }

    /**
     * 相对于软妹币的 比例
     * [例如 1软妹币 = 1000金币, 则 coinRate 为 1000]
     *
     * @param coinRate
     * @return
     */
    public SDKPayInfoBean setCoinRate(String coinRate) {
        if (UCommUtil.isStrEmpty(coinRate)) {
            SDKLog.d(TAG, "coinRate is empty or null");
        }
        // As with the price, the rate is not parsed here, so a non-numeric string is accepted as
        // it is.
        this.coinRate = coinRate;
        return this;
    }

    public String getCoinRate() {
        return coinRate;
    }


    /**
     * 设置游戏内角色id
     *
     * @param roleId
     * @return
     */
    public SDKPayInfoBean setRoleId(String roleId) {
        if (UCommUtil.isStrEmpty(roleId)) {
            SDKLog.d(TAG, "roleId is empty or null");
        }
        this.roleId = roleId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * 设置游戏内角色名称
     *
     * @param roleName
     * @return
     */
    public SDKPayInfoBean setRoleName(String roleName) {
        if (UCommUtil.isStrEmpty(roleName)) {
            SDKLog.d(TAG, "roleName is empty or null");
        }
        this.roleName = roleName;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置游戏内角色等级
     *
     * @param roleGrade
     * @return
     */
    public SDKPayInfoBean setRoleGrade(String roleGrade) {
        if (UCommUtil.isStrEmpty(roleGrade)) {
            SDKLog.d(TAG, "roleGrade is empty or null");
        }
        this.roleGrade = roleGrade;
        return this;
    }

    public String getRoleGrade() {
        return roleGrade;
    }

    /**
     * 设置余额
     *
     * @param roleBalance
     * @return
     */
    public SDKPayInfoBean setRoleBalance(String roleBalance) {
        if (UCommUtil.isStrEmpty(roleBalance)) {
            SDKLog.d(TAG, "roleBalance is empty or null");
        }
        // The balance is free text too; nothing in this class ties it to coinName or coinRate.
        this.roleBalance = roleBalance;
        return this;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    /**
     * 设置游戏内角色VIP等级
     *
     * @param vipLevel
     * @return
     */
    public SDKPayInfoBean setVipLevel(String vipLevel) {
        if (UCommUtil.isStrEmpty(vipLevel)) {
            SDKLog.d(TAG, "vipLevel is empty or null");
        }
        this.vipLevel = vipLevel;
        return this;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * 设置游戏内角色的所在帮派名称
     *
     * @param partyName
     * @return
     */
    public SDKPayInfoBean setPartyName(String partyName) {
        if (UCommUtil.isStrEmpty(partyName)) {
            SDKLog.d(TAG, "partyName is empty or null");
        }
        this.partyName = partyName;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }


    /**
     * 设置游戏的区服ID
     *
     * @param zoneId
     * @return
     */
    public SDKPayInfoBean setZoneId(String zoneId) {
        if (UCommUtil.isStrEmpty(zoneId)) {
            SDKLog.d(TAG, "zoneId is empty or null");
        }
        // Passing null or "" replaces the "1" default and the zone becomes empty; leaving this
        // setter uncalled keeps "1".
        this.zoneId = zoneId;
        return this;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * 设置游戏的区服名称
     *
     * @param zoneName
     * @return
     */
    public SDKPayInfoBean setZoneName(String zoneName) {
        if (UCommUtil.isStrEmpty(zoneName)) {
            SDKLog.d(TAG, "zoneName is empty or null");
        }
        this.zoneName = zoneName;
        return this;
    }

    public String getZoneName() {
        return zoneName;
    }

    /*****游戏结果参数*************************************************************************************/
    /**
     * 获取游戏回执
     * @return
     */
    public String getGameReceipts() {
        return gameReceipts;
    }

    /**
     * 设置游戏回执
     * @param gameReceipts
     */
    public void setGameReceipts(String gameReceipts) {
        // Unlike most setters this one returns nothing, so it cannot sit inside a setter chain,
        // and it logs nothing for empty input.
        this.gameReceipts = gameReceipts;
    }

    /**
     * 设置透传参数
     * @param mEXT
     * @return
     */
    public SDKPayInfoBean setEXT(String mEXT){
        // Stores the value with no empty check or log, and getEXT returns it unchanged.
        ext = mEXT;
        return this;
    }

    public String getEXT(){
        return ext;
    }

    public String getGameNotifyUrl() {
        return gameNotifyUrl;
    }

    public SDKPayInfoBean setGameNotifyUrl(String gameNotifyUrl) {
        // Also skips the empty-value log that most setters perform, and returns this for chaining.
        this.gameNotifyUrl = gameNotifyUrl;
        return this;
    }
}
