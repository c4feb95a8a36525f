package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * Shows the name and id number already bound to the account.
 */
public class IsBindedIdCardActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // The intent extras become NewIdIsBinded's arguments.
        return NewIdIsBinded.getFragmentByName(this, NewIdIsBinded.class);
    }
}
