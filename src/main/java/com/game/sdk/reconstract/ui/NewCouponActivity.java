/*
 * Opens CouponListFragment as its one screen, with the intent's extras passed in as its arguments.
 */
package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * The user's coupons.
 */
public class NewCouponActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return CouponListFragment.getFragmentByName(this, CouponListFragment.class);
    }
}
