package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.NewVersionCheckResultEntity;
import com.game.sdk.reconstract.model.NoticeResultEntity;
import com.game.sdk.reconstract.utils.AppInfoUtils;

import java.util.Map;

/**
 * Server calls of the SDK itself: version check, notices and the report settings.
 */
public class SystemManager {

    /**
     * Sends the game's version and the SDK version; the answer says whether to update.
     */
    public static void getNewCheckVersion(HttpRequestCallback callback) {
        Map<String, String> params = UserCenterManager.params("system.check_version");
        // The version code is sent as decimal text, e.g. 12 as "12".
        params.put("version_code", String.valueOf(AppInfoUtils.getAppVersionCode(GMSDK.getApplication())));
        params.put("version_name", AppInfoUtils.getVersionName(GMSDK.getApplication()));
        params.put("sdk_version", Config.getSDKVersion());
        HttpProxy.post(params, NewVersionCheckResultEntity.class, callback);
    }

    public static void getNoticeInfo(HttpRequestCallback callback) {
        // The answer is parsed as a NoticeResultEntity.
        HttpProxy.post(UserCenterManager.params("system.notice"), NoticeResultEntity.class, callback);
    }

    /**
     * The data plugin's report settings, handed on as JSON text.
     */
    public static void getReportSetting(HttpRequestCallback callback) {
        // Object.class: the data is not parsed here, and the caller takes it as text.
        HttpProxy.post(UserCenterManager.params("system.report_setting"), Object.class, callback);
    }
}
