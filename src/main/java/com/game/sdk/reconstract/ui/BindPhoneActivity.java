package com.game.sdk.reconstract.ui;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.game.sdk.reconstract.presenter.UserModel;

/**
 * Binds a phone to the logged-in account, or changes the phone already bound.
 */
public class BindPhoneActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        // Needs a logged-in user. A null or empty phone opens the bind screen; any other phone
        // opens the change screen.
        if (TextUtils.isEmpty(UserModel.getInstance().getUser().getPhone())) {
            return NewBindPhoneFragment.getFragmentByName(this, NewBindPhoneFragment.class);
        }
        return NewChangeBindPhoneFragment.getFragmentByName(this, NewChangeBindPhoneFragment.class);
    }
}
