package com.game.sdk.reconstract.model;

/**
 * The logged-in user as the server answers it on login and on user info requests; the saved
 * account list keeps the same fields. Fields read or written directly elsewhere are public.
 */
public class User {
    // 用户id
    private String uid;

    // 登录令牌
    public String token;

    // 登录账号
    public String account;

    // 登录密码（仅注册时由服务器返回，用于账号截图）
    public String password;

    // 昵称
    public String nickname;

    // 社群昵称
    public String social_name;

    // 绑定的手机号，未绑定为空
    public String phone;

    // 头像地址
    public String face;

    // 个人简介
    public String intro;

    // 性别：男/女/保密
    public String sex;

    // 生日 yyyy-MM-dd
    public String birthday;

    // 实名姓名
    public String name;

    // 身份证号
    public String idNo;

    // 是否还需实名认证
    public boolean needBindIdCardInfo;

    // 是否还需绑定手机
    public boolean need_bind;

    // 是否为本次新注册
    public boolean new_user;

    // 是否为测试账号
    private boolean test_account;

    // 猫币余额
    private String coins;

    // 推广积分余额
    private String promote_coins;

    // 可用优惠券数
    private String pay_coupon_count_all;

    // 积分
    private String user_point;

    // 注册时间
    private String user_reg_time;

    // 首次登录方式
    private String login_type;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns nickname, not social_name; the two are separate fields.
     */
    public String getNickName() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Reads face; the getter's name differs from the field, which keeps the server's key.
     */
    public String getAvatarUrl() {
        return face;
    }

    public String getIntro() {
        return intro;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * 实名姓名
     */
    public String getName() {
        return name;
    }

    /**
     * 身份证号
     */
    public String getId() {
        // Returns the id-card number (idNo), not the user id; use getUid for the user id.
        return idNo;
    }

    public boolean isNeed_bind() {
        return need_bind;
    }

    public boolean isTest_account() {
        return test_account;
    }

    public String getCoins() {
        return coins;
    }

    /**
     * The balance is text as the server sends it, like the coins text in a coin-pay answer.
     */
    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getPromote_coins() {
        return promote_coins;
    }

    public void setPromote_coins(String promote_coins) {
        this.promote_coins = promote_coins;
    }

    /**
     * The count is text, so parse it before comparing it with zero.
     */
    public String getPay_coupon_count_all() {
        return pay_coupon_count_all;
    }

    public String getUser_point() {
        return user_point;
    }

    public String getUser_reg_time() {
        return user_reg_time;
    }

    public String getLogin_type() {
        return login_type;
    }
}
