package com.game.sdk.reconstract.ui.login;

import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.ui.FragmentHostActivity;
import com.game.sdk.reconstract.ui.ProtocolLoginFragment;

/**
 * Shows the user agreement. The page's agree and disagree reach the listener set on
 * ProtocalHelper; "isInitOpen" marks the agreement asked for at SDK start, "url" shows another
 * agreement page instead.
 */
public class ProtocolActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        ProtocolLoginFragment fragment = ProtocolLoginFragment.getFragmentByName(this, ProtocolLoginFragment.class);
        // A missing extra counts as false.
        fragment.setInitOpen(getIntent().getBooleanExtra("isInitOpen", false));
        // null when the extra is missing; the screen then keeps its default agreement.
        fragment.setOtherUrl(getIntent().getStringExtra("url"));
        return fragment;
    }
}
