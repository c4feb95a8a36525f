package com.game.sdk.reconstract.model;

/**
 * One row of the user center's account list; the list view builds these itself, and the row's
 * tap target is chosen by name.
 */
public class AccountItemEntity {
    // 条目名称
    public String name;

    // 条目数量，VIP礼包条目时须为整数文本
    public String num;
}
