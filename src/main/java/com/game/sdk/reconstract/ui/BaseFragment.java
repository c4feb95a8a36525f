package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

/**
 * Fragment base for the SDK screens hosted by a BaseActivity: resource lookup by name, the host
 * activity, navigation to the next screen and the local broadcasts named by listReceiveActions.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity baseActivity;

    private BroadcastReceiver localReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity is a BaseActivity.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a screen hidden by redirectFragment still
        // receives broadcasts.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMessageReceive(intent.getAction(), intent);
            }
        };
        // listReceiveActions is read only once, here, during onCreate, so a subclass must not
        // depend on state it sets up later.
        LocalBroadcasts.registerLocalReceiver(localReceiver, listReceiveActions());
    }

    @Override
    public void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(localReceiver);
        super.onDestroy();
    }

    /**
     * support-v4 r7 has no Fragment.getContext(); the host activity serves as the context.
     */
    public Context getContext() {
        // Returns null before attach and after detach, as getActivity does.
        return getActivity();
    }

    /**
     * Creates a fragment of the given class, to be shown with initFragment or redirectFragment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragmentByName(Context context, Class<T> fragmentClass) {
        // Fragment.instantiate needs a public no-argument constructor; no arguments are set here.
        return (T) Fragment.instantiate(context, fragmentClass.getName());
    }

    public static int getLayoutByName(String layoutName) {
        return Config.getLayoutByName(layoutName);
    }

    public static int getIdByName(String idName) {
        return Config.getIdByName(idName);
    }

    public static int getDrawableByName(String drawableName) {
        return Config.getDrawableByName(drawableName);
    }

    /**
     * Hides this screen and shows the given one above it; back returns here.
     */
    protected void redirectFragment(Fragment fragment) {
        // baseActivity is set in onAttach, so navigate only while attached.
        baseActivity.redirectFragment(this, fragment);
    }

    /**
     * Back as if the back key was pressed: the previous screen, or the host closes.
     */
    protected void onBackPressed() {
        baseActivity.onBackPressed();
    }

    protected void finishActivity() {
        baseActivity.finish();
    }

    /**
     * The local broadcast actions this screen receives in onMessageReceive while it exists.
     */
    public String[] listReceiveActions() {
        return new String[]{};
    }

    protected void onMessageReceive(String action, Intent intent) {

    }
}
