/*
 * Supplies UserCenterFragment as the single screen this host activity shows for the user center.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.ui.FragmentHostActivity;

/**
 * The user center.
 */
public class UserCenterActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return UserCenterFragment.getFragmentByName(this, UserCenterFragment.class);
    }
}
