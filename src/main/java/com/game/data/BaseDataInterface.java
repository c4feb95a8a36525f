package com.game.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * What an optional data-report plugin implements; PluginDataUtils forwards the SDK's events to it.
 */
public interface BaseDataInterface {

    void setDataInfo(String dataInfo);

    void initInApplication(Application application);

    void initInMainActivity(Activity activity);

    void onResume(Context context);

    void onPause(Context context);

    void registerSucc(String accountType, long account);

    void loginSucc(String accountType, long account);

    void createOrder(String orderId, float pamount, String currencyType);

    void onFormSubmit(String orderId, float pamount, String currencyType);

    void paySucc(String orderId, float pamount, String currencyType);

    void payFailed(String orderId, float pamount, String currencyType);

    void setReportSetting(String setting);

    void eventInfo(String eventName, JSONObject jsonObject);

    void payPageView();

    boolean isWsy();

    boolean isWsyRed();

    void exitApp();

    void createRole();

    void roleLevelUp(int level);
}
