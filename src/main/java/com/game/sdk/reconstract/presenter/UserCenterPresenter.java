package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the user center's account info and activity list from the server for its view.
 */
public class UserCenterPresenter {
    /**
     * Held for the presenter's whole life; each request's callback reaches it whenever the answer
     * arrives.
     */
    private IUserCenterView userCenterView;

    public UserCenterPresenter(IUserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    /**
     * Refreshes the logged-in user; the new info is kept in UserModel before the view hears of it.
     * A failure reports false with no user.
     */
    public void getUserAccountInfo() {
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The cast relies on requestGetUserInfo delivering a User on success.
                User user = (User) data;
                UserModel.getInstance().setUserInfo(user);
                userCenterView.onLoadAccountInfoResult(true, user);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A failure and an error both give the view the same result, so it cannot tell
                // them apart.
                userCenterView.onLoadAccountInfoResult(false, null);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                userCenterView.onLoadAccountInfoResult(false, null);
            }
        });
    }

    /**
     * Gives the view the game's activities; a failed request leaves the view as it is.
     */
    public void getUserActivityList() {
        UserCenterManager.requestActivityList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null answer still reaches the view, as an empty list.
                List<ActivityItemEntity> list = new ArrayList<>();
                if (data != null) {
                    // Copied into an ArrayList because Arrays.asList is fixed-size; the view gets
                    // a list it can add to or remove from.
                    list.addAll(Arrays.asList((ActivityItemEntity[]) data));
                }
                userCenterView.onLoadActivityListResult(list);
            }
        });
    }
}
