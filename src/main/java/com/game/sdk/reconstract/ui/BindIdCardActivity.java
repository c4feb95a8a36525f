/*
 * Hosts the real-name ID binding form: onCreate copies the launch extras into fields,
 * showIdInfoTipsView forwards them as fragment arguments, and finish broadcasts a local close
 * notice before the activity ends. The back key is swallowed here and by the fragment's key
 * listener.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

public class BindIdCardActivity extends BaseActivity {


    int from = 0;

    boolean isLoginPopup=false;
    String errorMsg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            from=getIntent().getIntExtra("from",0);
            isLoginPopup=getIntent().getBooleanExtra("isLoginPopup",false);
            // getStringExtra yields null when the extra is absent, so errorMsg can end up null
            // even though it starts as an empty string.
            errorMsg=getIntent().getStringExtra("errorMsg");
        }

        showIdInfoTipsView();


    }


    private void showIdInfoTipsView() {

        BindIdCardInfoWithoutPhoneFragment bindIdCardFragment = BindIdCardInfoWithoutPhoneFragment
                .getFragmentByName(this, BindIdCardInfoWithoutPhoneFragment.class);

        Bundle bundle=new Bundle();
        // from is copied only when non-zero; the fragment treats a missing value like zero, since
        // getInt defaults to 0.
        if(from!=0){
            bundle.putInt("from",from);

        }
        bundle.putBoolean("isLoginPopup",isLoginPopup);
        bundle.putString("errorMsg",errorMsg);
        bindIdCardFragment.setArguments(bundle);
        initFragment(bindIdCardFragment);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onPause() {
        super.onPause();
        PluginDataUtils.getInstance().onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginDataUtils.getInstance().onResume(this);


    }

    @Override
    public void finish() {

        // Sent before super.finish, so every call to finish tells listeners of the bind-close
        // action, whatever led to it.
        notifyPayInfoView();
        super.finish();
    }

    private void notifyPayInfoView() {
        Intent intent = new Intent();
        intent.setAction("bc_for_pay_info_bind_close");
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reports the back key as handled without calling super; every other key returns false,
        // also without super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
