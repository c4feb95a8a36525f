/*
 * Supplies NewKFH5Fragment as the one screen this customer-service host shows.
 */
package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * Customer service page for VIP users.
 */
public class VipCustomerActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return NewKFH5Fragment.getFragmentByName(this, NewKFH5Fragment.class);
    }
}
