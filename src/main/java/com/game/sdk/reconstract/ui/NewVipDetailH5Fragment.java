/*
 * Shows a VIP rights page in a WebView, loading the URL passed in the "url" argument
 * (NewVipGiftFragment supplies it from the VIP info response). The close button goes back through
 * the base fragment's onBackPressed, and the title bar turns red when the red theme is on.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;

public class NewVipDetailH5Fragment extends UserBaseFragment{
    private WebView VipDetail_WV;
    private RelativeLayout close_RL;
    private RelativeLayout title_RL;

    /**
     * Empty until initWebView reads it from the arguments.
     */
    private String curUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(UserBaseFragment.getLayoutByName("gm_new_view_vipdetail"), null, false);
        VipDetail_WV = (WebView) view.findViewById(UserBaseFragment.getIdByName("wv_vip_guaimao"));
        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_vip_close_gm"));
        title_RL = (RelativeLayout) view.findViewById(getIdByName("rl_title_gm"));
        if (PluginDataUtils.getInstance().isWsyRed()){
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }
        close_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing defers to the base class's back handling instead of finishing the
                // activity.
                NewVipDetailH5Fragment.this.onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }
    private void initWebView(){
        // JavaScript and DOM storage are turned on for the page's scripts; single-column layout
        // and overview mode fit the page to the screen width.
        VipDetail_WV.getSettings().setJavaScriptEnabled(true);
        VipDetail_WV.getSettings().setDomStorageEnabled(true);
        VipDetail_WV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        VipDetail_WV.getSettings().setLoadWithOverviewMode(true);
        // Requires an arguments bundle set before the fragment is shown, as
        // NewVipGiftFragment.onClick does with the "url" key.
        curUrl = getArguments().getString("url");
        VipDetail_WV.loadUrl(curUrl);
    }
}
