/*
 * Opens UserCenterActivityListFragment as its one screen, with the intent's extras passed in as
 * the fragment's arguments.
 */
package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * The user center's activity list.
 */
public class NewActActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return UserCenterActivityListFragment.getFragmentByName(this, UserCenterActivityListFragment.class);
    }
}
