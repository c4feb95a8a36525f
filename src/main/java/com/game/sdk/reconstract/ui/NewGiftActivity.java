/*
 * Opens GiftListFragment as its one screen, with the intent's extras as its arguments.
 */
package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * The game's gift list.
 */
public class NewGiftActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return GiftListFragment.getFragmentByName(this, GiftListFragment.class);
    }
}
