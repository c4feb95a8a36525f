/*
 * Hosts the SDK's start-up screens. The intent extra "data_for_init_view_type" picks which
 * fragment fills the activity, and the download tips are used when the extra is missing. The back
 * key is ignored, and resume and pause are forwarded to PluginDataUtils.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.reconstract.data.PluginDataUtils;

public class SDKInitActivity extends BaseActivity {

    public static final int VIEW_TYPE_INIT_DOWNLOAD = 1;
    public static final int VIEW_TYPE_INIT_BANNER = 2;
    /**
     * Holds -1 until onCreate reads the intent; 1 selects the download tips and 2 selects the
     * banner.
     */
    public int cur_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cur_type = getIntent().getIntExtra("data_for_init_view_type", VIEW_TYPE_INIT_DOWNLOAD);
        // A type of zero or below leaves the activity without a fragment. For example, extra 0
        // returns here, while extra 5 falls through to the empty else, so both show nothing.
        if (cur_type <= 0) {
            return;
        }
        if (cur_type == VIEW_TYPE_INIT_DOWNLOAD) {
            NewDownloadTipsFragment fragment = NewDownloadTipsFragment.getFragmentByName(this,
                    NewDownloadTipsFragment.class);
            initFragment(fragment);
        } else if (cur_type == VIEW_TYPE_INIT_BANNER) {
            FirstBannerFragment fragment = FirstBannerFragment.getFragmentByName(this,
                    FirstBannerFragment.class);
            // Only the banner fragment receives the full intent extras as its arguments.
            fragment.setArguments(getIntent().getExtras());
            initFragment(fragment);
        } else {
            // fragment type illegal!!!
        }
    }

    /**
     * Overriding without calling super stops the back key from closing this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginDataUtils.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginDataUtils.getInstance().onPause(this);
    }
}
