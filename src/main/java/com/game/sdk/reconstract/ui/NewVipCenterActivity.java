/*
 * Opens NewVipGiftFragment as its one screen, with the intent's extras passed in as its arguments.
 */
package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * The user's VIP level and growth.
 */
public class NewVipCenterActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return NewVipGiftFragment.getFragmentByName(this, NewVipGiftFragment.class);
    }
}
