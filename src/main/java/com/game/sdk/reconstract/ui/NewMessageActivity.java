/*
 * Opens MessageListFragment as its one screen, with the intent's extras passed in as its
 * arguments.
 */
package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * The user's messages.
 */
public class NewMessageActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return MessageListFragment.getFragmentByName(this, MessageListFragment.class);
    }
}
