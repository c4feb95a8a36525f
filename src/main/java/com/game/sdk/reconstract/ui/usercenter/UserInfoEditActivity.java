package com.game.sdk.reconstract.ui.usercenter;

import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.ui.FragmentHostActivity;

/**
 * Edits the user's nickname, introduction, avatar and other profile data.
 */
public class UserInfoEditActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return UserInfoEditFragment.getFragmentByName(this, UserInfoEditFragment.class);
    }
}
