/*
 * Declares the user operations a platform module supplies to the wrapper: the user info it holds,
 * login state, login, logout and account switching, plus screens and events the game triggers.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKUserInfo;

/**
 * User module of the wrapper, loaded by SDKUtil.getSDKUser.
 */
public interface ISDKUser {

    SDKUserInfo getUserInfo();

    void setUserInfo(SDKUserInfo userInfo);

    boolean isLogin();

    void login();

    void logout();

    void loginSwitch();

    void showAd(String adId, String targetId);

    void showShare(String isScreenshot, String extraInfo);

    void bindVisitor();

    void showToolBar();

    void hideToolBar();

    void showUserCenter();

    void registRealName();

    void antiAddiction();

    void creatRole();

    void overBeginnerGuide();
}
