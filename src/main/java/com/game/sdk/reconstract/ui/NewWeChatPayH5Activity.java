package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * The WeChat H5 payment page of the current order.
 */
public class NewWeChatPayH5Activity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // The order details reach the fragment only through the intent extras.
        return NewWeChatPayH5Fragment.getFragmentByName(this, NewWeChatPayH5Fragment.class);
    }
}
