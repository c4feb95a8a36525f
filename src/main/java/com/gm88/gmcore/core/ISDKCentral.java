/*
 * The interface groups set-up calls, pass-throughs named after Activity lifecycle callbacks,
 * payment and role-data reporting, and getters for ids. Pay and role info each have a Map and a
 * String overload.
 */
package com.gm88.gmcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.gm88.gmcore.GmListener;

import java.util.Map;

/**
 * Central module of the wrapper, loaded by SDKUtil.getSDKCentral: set-up, lifecycle, pay, role
 * data and the game's ids.
 */
public interface ISDKCentral {

    /**
     * Takes the GmListener whose Message result codes are listed on that interface.
     */
    void setListener(GmListener listener);

    void setActivity(Activity activity);

    void initApplication(Application application);

    String getChannel(Activity activity);

    boolean requestPermissions(Activity activity);

    void initGM(Context context);

    void attachBaseContext(Context base);

    void init(Activity activity);

    void pay(Map<String, String> payInfo);

    void pay(String payInfo);

    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    /**
     * The parameters match Activity.onActivityResult, so an activity can pass its own arguments
     * straight through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The parameters match Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void getSysSetting();

    int getPlayTimeLeft();

    void getRealNameCheck();

    void submitRoleInfo(Map<String, String> data);

    void submitRoleInfo(String data);

    void quit();

    void setShareBitmap(Bitmap bitmap);

    String getAppId();

    String getAppKey();

    String getChannelId();

    String getUserId();
}
