package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;

/**
 * Asks an account with no way to recover it to bind a phone before switching accounts.
 */
public class CenterSecurityHintActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // The intent extras become SecurityHintFragment's arguments.
        return SecurityHintFragment.getFragmentByName(this, SecurityHintFragment.class);
    }
}
