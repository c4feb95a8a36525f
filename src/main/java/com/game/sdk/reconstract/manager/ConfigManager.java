package com.game.sdk.reconstract.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.reconstract.model.AdInfoEntity;
import com.game.sdk.reconstract.model.BanShuRealnameCheckEntity;
import com.game.sdk.reconstract.model.GetIdCardInfoEty;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.RealNameInfoEntity;
import com.gm88.gmcore.SDKConfigManager;

/**
 * Holds the settings of this session: the game's own keys, read from the gameinfo node of its
 * assets/GMConfig.xml ("" when absent), and the switches and entities the server hands out.
 */
public class ConfigManager {

    private static final String NODE_GAME = "gameinfo";

    private static ConfigManager instance;

    /**
     * Null until the server's ad info is set, so readers must check for null.
     */
    private AdInfoEntity adInfoEntity;
    /**
     * These three start as empty entities, so their getters return non-null before the server
     * answers; passing null to a setter undoes that.
     */
    private RealNameInfoEntity realNameInfoEntity = new RealNameInfoEntity();
    private BanShuRealnameCheckEntity banShuRealnameCheck = new BanShuRealnameCheckEntity();
    private GetIdCardInfoEty mGetIdCardInfoEty = new GetIdCardInfoEty();
    /**
     * Null until a purchase is set; the pay screens depend on it being set before they open.
     */
    private Purchase mPurchase;
    private boolean switchFromUsercenter = false;
    private boolean floatWindow = false;
    private boolean switch_account = false;
    private boolean hasRegistered = false;
    private boolean jrttPay = false;
    /**
     * Null until a login sets it.
     */
    private String currentLoginType;
    /**
     * Empty until requestLoginTypeByGMConfig runs, so WeChat login stays off before then.
     */
    private String weixinAppID = "";

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Private so getInstance's object stays the only one.
     */
    private ConfigManager() {
    }

    private static String getGameConfig(Context context, String name) {
        // No key is kept here; each getter asks SDKConfigManager again.
        return SDKConfigManager.getInstance(context).getValue(NODE_GAME, name);
    }

    /**
     * Reads the login settings from GMConfig.xml: wxAppId (WeChat login is offered only when it is
     * set) and jrttPay ("true" reports a pay event to the data plugin on each login).
     */
    public static void requestLoginTypeByGMConfig(Context context) {
        ConfigManager manager = getInstance();
        // Empty when wxAppId is absent, which isHasWeixinAppID reads as no WeChat login.
        manager.weixinAppID = getGameConfig(context, "wxAppId");
        // parseBoolean gives true only for "true" in any letter case; absent or other text gives
        // false.
        manager.jrttPay = Boolean.parseBoolean(getGameConfig(context, "jrttPay"));
    }

    public String getThinkingAppid(Context context) {
        return getGameConfig(context, "thinkingAppid");
    }

    public String getThinkingReportUrl(Context context) {
        return getGameConfig(context, "thinkingReportUrl");
    }

    public String getRyAppKey(Context context) {
        return getGameConfig(context, "ryAppKey");
    }

    public String getRyChannelId(Context context) {
        return getGameConfig(context, "ryChannelId");
    }

    /**
     * Key of the device-id library.
     */
    public String getApiKey(Context context) {
        return getGameConfig(context, "shuzilmApiKey");
    }

    /**
     * Data info handed to the optional data plugin.
     */
    public String getDataInfo(Context context) {
        return getGameConfig(context, "dataInfo");
    }

    public boolean isHasWeixinAppID() {
        return !TextUtils.isEmpty(weixinAppID);
    }

    public String getWeixinAppID() {
        return weixinAppID;
    }

    public boolean isJrttPay() {
        return jrttPay;
    }

    public AdInfoEntity getAdInfoEntity() {
        return adInfoEntity;
    }

    public void setAdInfoEntity(AdInfoEntity adInfoEntity) {
        this.adInfoEntity = adInfoEntity;
    }

    public RealNameInfoEntity getRealNameInfoEntity() {
        return realNameInfoEntity;
    }

    public void setRealNameInfoEntity(RealNameInfoEntity realNameInfoEntity) {
        this.realNameInfoEntity = realNameInfoEntity;
    }

    public BanShuRealnameCheckEntity getBanShuRealnameCheck() {
        return banShuRealnameCheck;
    }

    public void setBanShuRealnameCheck(BanShuRealnameCheckEntity banShuRealnameCheck) {
        this.banShuRealnameCheck = banShuRealnameCheck;
    }

    public GetIdCardInfoEty getmGetIdCardInfoEty() {
        return mGetIdCardInfoEty;
    }

    public void setmGetIdCardInfoEty(GetIdCardInfoEty getIdCardInfoEty) {
        this.mGetIdCardInfoEty = getIdCardInfoEty;
    }

    /**
     * The purchase being paid; the pay screens read it instead of receiving it in their intent.
     */
    public Purchase getmPurchase() {
        return mPurchase;
    }

    public void setmPurchase(Purchase purchase) {
        this.mPurchase = purchase;
    }

    /**
     * Set when the login screen is opened from the user center to switch accounts, so it does not
     * log in automatically.
     */
    public boolean isSwitchFromUsercenter() {
        return switchFromUsercenter;
    }

    public void setSwitchFromUsercenter(boolean switchFromUsercenter) {
        this.switchFromUsercenter = switchFromUsercenter;
    }

    public boolean isFloatWindow() {
        return floatWindow;
    }

    public void setFloatWindow(boolean floatWindow) {
        this.floatWindow = floatWindow;
    }

    public boolean isSwitch_account() {
        return switch_account;
    }

    public void setSwitch_account(boolean switch_account) {
        this.switch_account = switch_account;
    }

    public void setHasRegistered(boolean hasRegistered) {
        this.hasRegistered = hasRegistered;
    }

    public String getCurrentLoginType() {
        return currentLoginType;
    }

    public void setCurrentLoginType(String currentLoginType) {
        this.currentLoginType = currentLoginType;
    }
}
