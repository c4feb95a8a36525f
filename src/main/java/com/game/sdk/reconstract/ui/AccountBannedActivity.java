package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * Tells the user the account is banned; the "message" extra is the server's reason.
 */
public class AccountBannedActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // The reason reaches the fragment through the intent extras that FragmentHostActivity sets
        // as its arguments.
        return AccountBannedFragment.getFragmentByName(this, AccountBannedFragment.class);
    }
}
