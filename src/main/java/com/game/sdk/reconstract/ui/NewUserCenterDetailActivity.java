package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * Account details: password, phone binding and id card.
 */
public class NewUserCenterDetailActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // The intent extras become NewUserCenterDetailFragment's arguments.
        return NewUserCenterDetailFragment.getFragmentByName(this, NewUserCenterDetailFragment.class);
    }
}
