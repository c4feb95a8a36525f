package com.game.sdk.reconstract.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.elsavia.tool.DeviceInfoHelper;
import com.game.sdk.GMApplication;
import com.gm88.gmutils.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the SDK's screens: toasts, device values, input checks, links, the
 * platform app and the red-dot flags kept in SharedPreferencesUtil.
 */
public class GlobalUtil {

    private static final String TAG = GlobalUtil.class.getName();

    /**
     * Package of the platform's own app, which hands out VIP gifts (placeholder name).
     */
    private static final String GM_APP_PACKAGE = "example.sdkplatform.app";
    /**
     * Page that offers the platform app for download.
     */
    private static final String GM_APP_DOWNLOAD_URL = "http://img.sdk-platform.example/0/0122pingtai/";
    /**
     * Extras telling the platform app which page to open.
     */
    private static final String EXTRA_OPEN_PAGE = "gm_open_page";
    private static final String EXTRA_VIP_LEVEL = "gm_vip_level";

    /**
     * Red-dot keys read here; the server-count code writes them.
     */
    private static final String KEY_NEW_PLATFORM_GIFT_OR_COUPON = "gm_user_has_new_platform_gift_or_coupon";
    private static final String KEY_MESSAGE_HAS_UPDATE = "gm_user_message_has_update";
    private static final String KEY_WAIT_TO_GET_VIP_GIFT = "gm_has_wait_to_get_vip_gift";
    private static final String KEY_WAIT_TO_GET_COUPON = "gm_has_wait_to_get_coupon";
    private static final String KEY_READ_ACTIVITY_IDS = "gm_read_activity_ids";
    private static final String KEY_UNREAD_ACTIVITY_IDS = "gm_unread_activity_ids";

    public static void shortToast(String msg) {
        ToastHelper.toast(GMApplication.getInstance().getmContext(), msg);
    }

    /**
     * The device's IMEI, or "" when it cannot be read.
     */
    public static String getIMEI(Context context) {
        // null becomes "", so callers can send the value without a null check.
        String imei = DeviceInfoHelper.getImei(context);
        return imei == null ? "" : imei;
    }

    /**
     * The Wi-Fi interface's hardware address, or "" when there is none.
     */
    public static String getMacFromHardware() {
        String mac = DeviceInfoHelper.getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * Logs each request parameter as key=value.
     */
    public static void testParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            ULogUtil.d(TAG, "[params] " + entry.getKey() + "=" + entry.getValue());
        }
    }

    /**
     * num as a percentage of total with scale decimals, e.g. (45, 200, 2) gives "22.50".
     */
    public static String accuracy(double num, double total, int scale) {
        // Locale.US keeps "." as the decimal sign on every device. A total of 0 gives "NaN" or
        // "Infinity".
        return String.format(Locale.US, "%." + scale + "f", num / total * 100);
    }

    /**
     * Two or more Chinese characters, optionally joined by the middle dot of minority names.
     */
    public static boolean isChineseName(String name) {
        // The length check rejects a single character. A middle dot needs characters on both
        // sides, so it cannot lead, trail or repeat.
        return name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2;
    }

    /**
     * A 15-digit id number, or an 18-character one whose last character matches the checksum.
     */
    public static boolean isIdNum(String id) {
        // A 15-digit number has no check character, so any 15 digits pass.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // Each of the 17 leading digits is multiplied by its weight, and the sum mod 11 picks the
        // expected last character from checks. For example, 11010519491231002 sums to 167, and 167
        // % 11 = 2 gives 'X'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // toUpperCase lets a lowercase 'x' match.
        return checks.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * Opens the link in the system browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws. With no app that handles the link, ActivityNotFoundException is
        // thrown.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Gives the link a scheme and a query part, so that parameters can be appended with "&",
     * e.g. "m.example/a" gives "http://m.example/a?".
     */
    public static String getRealUrl(String link) {
        String url = link.trim();
        // Any existing scheme is kept; only a link without "://" gets http.
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        // A link that already has a query is left as it is. For example, "a?x=1" stays unchanged
        // and the caller's "&x=y" follows it.
        if (!url.contains("?")) {
            url = url + "?";
        }
        return url;
    }

    public static boolean hasInstallGMApp() {
        try {
            // NameNotFoundException means the app is not installed. From Android 11 on, the
            // package must be listed in the manifest queries to be seen at all.
            GMApplication.getInstance().getmContext().getPackageManager().getPackageInfo(GM_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToDownLoadGMApk() {
        openUrl(GMApplication.getInstance().getmContext(), GM_APP_DOWNLOAD_URL);
    }

    /**
     * Opens the platform app on its VIP week-gift page; the app must be installed.
     */
    public static void goToAppVipWeekGift(Context context) {
        // getLaunchIntentForPackage returns null when the package is absent, hence the installed
        // precondition.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(GM_APP_PACKAGE);
        intent.putExtra(EXTRA_OPEN_PAGE, "vip_week_gift");
        context.startActivity(intent);
    }

    /**
     * Opens the platform app on the upgrade-gift page of the given VIP level; the app must be
     * installed.
     */
    public static void goToAppVipUpdateGift(Context context, String vipLevel) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(GM_APP_PACKAGE);
        intent.putExtra(EXTRA_OPEN_PAGE, "vip_update_gift");
        // The level is sent as text, as given.
        intent.putExtra(EXTRA_VIP_LEVEL, vipLevel);
        context.startActivity(intent);
    }

    public static void saveReadActivityId(int id) {
        // The ids are stored as one comma-joined string, e.g. "3,7,12".
        List<String> ids = getIdList(KEY_READ_ACTIVITY_IDS);
        // Only a new id is written, so the list holds no duplicates.
        if (!ids.contains(String.valueOf(id))) {
            ids.add(String.valueOf(id));
            SharedPreferencesUtil.saveString(KEY_READ_ACTIVITY_IDS, TextUtils.join(",", ids));
        }
    }

    public static void removeUnReadActivityId(String id) {
        List<String> ids = getIdList(KEY_UNREAD_ACTIVITY_IDS);
        // remove returns false for an id not in the list, and then nothing is written.
        if (ids.remove(id)) {
            SharedPreferencesUtil.saveString(KEY_UNREAD_ACTIVITY_IDS, TextUtils.join(",", ids));
        }
    }

    private static List<String> getIdList(String key) {
        String saved = SharedPreferencesUtil.getString(key, "");
        List<String> ids = new ArrayList<>();
        // "".split(",") would give one empty id, so an empty value has to give an empty list here.
        if (!saved.isEmpty()) {
            ids.addAll(Arrays.asList(saved.split(",")));
        }
        return ids;
    }

    /**
     * True while an activity id is marked unread and has not been read.
     */
    public static boolean shouldShowActivityDot() {
        List<String> unread = getIdList(KEY_UNREAD_ACTIVITY_IDS);
        // Read ids are subtracted from the unread ones. For example, unread "3,7" and read "3"
        // leave "7", so the dot shows.
        unread.removeAll(getIdList(KEY_READ_ACTIVITY_IDS));
        return !unread.isEmpty();
    }

    public static boolean shouldShowFloatIconCouponSendTips() {
        return SharedPreferencesUtil.getBoolean(KEY_NEW_PLATFORM_GIFT_OR_COUPON, false);
    }

    public static boolean shouldShowFloatMsgTips() {
        return SharedPreferencesUtil.getBoolean(KEY_MESSAGE_HAS_UPDATE, false);
    }

    public static boolean shouldShowVipTips() {
        // The count is stored as text; a value that is not a number throws NumberFormatException.
        return Integer.parseInt(SharedPreferencesUtil.getString(KEY_WAIT_TO_GET_VIP_GIFT, "0")) > 0;
    }

    public static boolean shouldShowAccountDot() {
        // The coupon count is stored as text and read the same way as the VIP gift count.
        return Integer.parseInt(SharedPreferencesUtil.getString(KEY_WAIT_TO_GET_COUPON, "0")) > 0;
    }

    /**
     * Clears every red-dot flag and count, as on logout.
     */
    public static void clearFloatDots() {
        // Defaults are written rather than keys removed. The read activity ids are kept, so an
        // activity read before logout stays read.
        SharedPreferencesUtil.saveBoolean(KEY_MESSAGE_HAS_UPDATE, false);
        SharedPreferencesUtil.saveBoolean("gm_user_has_new_gift", false);
        SharedPreferencesUtil.saveBoolean("gm_user_gift_has_update", false);
        SharedPreferencesUtil.saveString(KEY_WAIT_TO_GET_VIP_GIFT, "0");
        SharedPreferencesUtil.saveString(KEY_WAIT_TO_GET_COUPON, "0");
        SharedPreferencesUtil.saveInt("gm_user_kf_message_number", 0);
        SharedPreferencesUtil.saveString("gm_current_float_tips_type", "");
        SharedPreferencesUtil.saveString(KEY_UNREAD_ACTIVITY_IDS, "");
    }
}
