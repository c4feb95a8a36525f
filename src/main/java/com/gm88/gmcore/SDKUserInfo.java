/*
 * Carries the login result for one user as two sets of fields: the third* values from the channel
 * account and the gm* values from the account after login. Every setter passes its argument to
 * EmptyTips, stores it regardless, and returns the same object so setters can be chained. Fields
 * start as null except thirdUserAcount, which starts as "".
 */
package com.gm88.gmcore;

import com.gm88.gmutils.SDKLog;

/**
 * 包含登录信息的实体类
 *
 */
public class SDKUserInfo {
    /**
     * Public and not final, so other code can read or replace it; Class.toString gives "class "
     * plus the full name.
     */
    public static String TAG = SDKUserInfo.class.toString();
    /**
     * 渠道用户UID
     */
    private String thirdUserUid;

    /**
     * 渠道用户名
     */
    private String thirdUserName;

    /**
     * 渠道用户令牌
     */
    private String thirdUserToken;

    /**
     * The only field with a non-null default, so its getter returns "" when it was never set.
     */
    private String thirdUserAcount = "";

    /**
     * 登录后的用户UID
     */
    private String gmUserUid;
    
    /**
     * 用户名
     */
    private String gmUserName;
    
    /**
     * 用户令牌
     */
    private String gmUserToken;
    
    
    /**
     * 用户账户号
     */
    private String gmUserAcount;



    public String getThirdUserUid () {
        return thirdUserUid;
    }

    public SDKUserInfo setThirdUserUid (String thirdUserUid) {
        EmptyTips(thirdUserUid);
        this.thirdUserUid = thirdUserUid;
        return this;
    }


    public String getThirdUserName () {
        return thirdUserName;
    }

    public SDKUserInfo setThirdUserName (String thirdUserName ) {
        EmptyTips(thirdUserName);
        this.thirdUserName = thirdUserName;
        return this;
    }

    public String getThirdUserToken () {
        return thirdUserToken;
    }

    public SDKUserInfo setThirdUserToken (String thirdUserToken) {
        EmptyTips(thirdUserToken);
        this.thirdUserToken = thirdUserToken;
        return this;
    }

    public String getThirdUserAcount() {
        return thirdUserAcount;
    }

    public SDKUserInfo setThirdUserAcount(String thirdUserAcount) {
        EmptyTips(thirdUserAcount);
        this.thirdUserAcount = thirdUserAcount;
        return this;
    }

    public String getGmUserUid () {
        return gmUserUid;
    }

    public SDKUserInfo setGmUserUid (String gmUserUid) {
        EmptyTips(gmUserUid);
        this.gmUserUid = gmUserUid;
        return this;
    }

    public String getGmUserName () {
        return gmUserName;
    }

    public SDKUserInfo setGmUserName (String gmUserName) {
        EmptyTips(gmUserName);
        this.gmUserName = gmUserName;
        return this;
    }

    public String getGmUserToken () {
        return gmUserToken;
    }

    public SDKUserInfo setGmUserToken (String gmUserToken) {
        EmptyTips(gmUserToken);
        this.gmUserToken = gmUserToken;
        return this;
    }

    public String getGmUserAcount () {
        return gmUserAcount;
    }

    public SDKUserInfo setGmUserAcount (String gmUserAcount) {
        EmptyTips(gmUserAcount);
        this.gmUserAcount = gmUserAcount;
        return this;
    }

    private void EmptyTips(String str) {
        if (str == null || str.length() == 0) {
            // The message embeds the value, not a field name, so it reads "null为空------" for null
            // and "为空------" for "", without saying which setter was called.
            SDKLog.d(TAG, str + "为空------");
        }
    }
}
