package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.data.PluginDataUtils;

/**
 * Host of a single SDK screen: shows the fragment from createFragment, with the intent's extras
 * as its arguments. The screen moves on from there by itself.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is created on every onCreate, including when the activity is recreated.
        Fragment fragment = createFragment();
        // With no extras the arguments are null, and fragments reading getArguments() must allow
        // for that.
        fragment.setArguments(getIntent().getExtras());
        initFragment(fragment);
    }

    protected abstract Fragment createFragment();

    @Override
    protected void onResume() {
        super.onResume();
        // PluginDataUtils hears of every resume and pause of each hosted screen.
        PluginDataUtils.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginDataUtils.getInstance().onPause(this);
    }
}
