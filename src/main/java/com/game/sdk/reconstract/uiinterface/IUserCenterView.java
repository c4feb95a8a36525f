/*
 * Has three callbacks, one for each loaded part: account info, tip counts and the activity list.
 */
package com.game.sdk.reconstract.uiinterface;

import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.CountTipsEntity;
import com.game.sdk.reconstract.model.User;

import java.util.List;

/**
 * The user center screen as its presenter sees it.
 */
public interface IUserCenterView {

    /**
     * isSuccess reports whether the account load worked, and user is passed along with it.
     */
    void onLoadAccountInfoResult(boolean isSuccess, User user);

    void onLoadCountTipsInfo(CountTipsEntity count);

    void onLoadActivityListResult(List<ActivityItemEntity> list);
}
