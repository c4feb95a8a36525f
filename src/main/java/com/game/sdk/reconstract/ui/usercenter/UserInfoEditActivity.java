package com.game.sdk.reconstract.ui.usercenter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.ui.FragmentHostActivity;

/**
 * Edits the user's nickname, introduction, avatar and other profile data.
 */
public class UserInfoEditActivity extends FragmentHostActivity {

    /**
     * Kept so activity results can be forwarded. It is set when the host asks for its screen.
     */
    private UserInfoEditFragment fragment;

    @Override
    protected Fragment createFragment() {
        fragment = UserInfoEditFragment.getFragmentByName(this, UserInfoEditFragment.class);
        return fragment;
    }

    /**
     * The photo dialog starts its pick on this activity: the result goes to the edit screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super only routes results of requests started through a fragment. The photo pick is
        // started on this activity, so its result is passed on by hand.
        fragment.onActivityResults(requestCode, resultCode, data);
    }
}
