package com.game.sdk.reconstract.ui.usercenter;

import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.ui.FragmentHostActivity;
import com.game.sdk.reconstract.ui.RegistFragmentFromCenter;

/**
 * Resets the password with a code sent to the phone.
 */
public class ResetPwdActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // RegistFragmentFromCenter is the only screen this host starts with, and it runs the
        // reset.
        return RegistFragmentFromCenter.getFragmentByName(this, RegistFragmentFromCenter.class);
    }
}
