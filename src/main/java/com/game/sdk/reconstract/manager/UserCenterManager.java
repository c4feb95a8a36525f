package com.game.sdk.reconstract.manager;

import android.provider.Settings;
import android.util.Base64;

import com.game.network.HttpProxy;
import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.base.CountTipsEntityHolder;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.listeners.RegistRealNameCallback;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.AdInfoEntity;
import com.game.sdk.reconstract.model.BanShuRealnameCheckEntity;
import com.game.sdk.reconstract.model.BindIdCardResultEntity;
import com.game.sdk.reconstract.model.ChangeInfoEntity;
import com.game.sdk.reconstract.model.CountTipsEntity;
import com.game.sdk.reconstract.model.FloatInfoEntity;
import com.game.sdk.reconstract.model.GetIdCardInfoEty;
import com.game.sdk.reconstract.model.GiftListResult;
import com.game.sdk.reconstract.model.MyGiftResult;
import com.game.sdk.reconstract.model.NewMessageListResult;
import com.game.sdk.reconstract.model.RealNameInfoEntity;
import com.game.sdk.reconstract.model.RecommendInfoEntity;
import com.game.sdk.reconstract.model.RequestNewResult;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.model.VipGiftItemEntity;
import com.game.sdk.reconstract.model.VipInfoEntity;
import com.game.sdk.reconstract.presenter.TipsPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.GsonUtil;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The server calls of the user center and of start-up: configuration, user info, messages, gifts,
 * VIP, real name and event logs. Each call posts one action with the game id, the promote channel
 * and, when logged in, the user's token.
 */
public class UserCenterManager {

    /**
     * The SharedPreferences key of the last game_config answer text, which getLocalConfig reads
     * back.
     */
    private static final String SP_GAME_CONFIG = "gm_game_config";

    /**
     * The params every call sends: the action, game id, promote channel and the token when logged in.
     */
    static Map<String, String> params(String action) {
        // A new map on every call, so callers may add their own keys without touching other
        // requests.
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("game_id", Config.getGameId());
        params.put("promote", Config.getPromote());
        // Calls made before login go without a token.
        if (UserModel.getInstance().isLogin()) {
            params.put("token", UserModel.getInstance().getToken());
        }
        return params;
    }

    /**
     * params(action) plus the device's ids, for calls the server ties to the device.
     */
    static Map<String, String> deviceParams(String action) {
        Map<String, String> params = params(action);
        params.put("imei", GlobalUtil.getIMEI(GMSDK.getApplication()));
        params.put("androidid", Settings.Secure.getString(GMSDK.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("oaid", GMSDK.getOaidss());
        params.put("devicetype", android.os.Build.BRAND);
        return params;
    }

    /**
     * Posts a report whose answer nobody waits for.
     */
    static void send(Map<String, String> params) {
        // An empty callback: the base class's own handlers take every answer, and nothing reaches
        // a caller.
        HttpProxy.post(params, Object.class, new HttpRequestCallback() {
        });
    }

    /**
     * Passes every answer on to the caller's callback, which may be null.
     */
    static class Relay extends HttpRequestCallback {
        /**
         * May be null; every forward checks it, so subclasses can always call super.
         */
        private final HttpRequestCallback callback;

        Relay(HttpRequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            if (callback != null) {
                callback.onSuccess(data);
            }
        }

        @Override
        public void onStringSuccess(String data) {
            if (callback != null) {
                callback.onStringSuccess(data);
            }
        }

        @Override
        public void onFail(String errortext) {
            if (callback != null) {
                callback.onFail(errortext);
            }
        }

        @Override
        public void onError(String message) {
            if (callback != null) {
                callback.onError(message);
            }
        }
    }

    /**
     * The device number; the answer's data holds device_no and hasRegistered.
     */
    public static void requestDeviceNo(HttpRequestCallback callback) {
        HttpProxy.post(deviceParams("system.device_no"), Object.class, callback);
    }

    /**
     * Reports a device event such as "device_activated".
     */
    public static void activateGame(String event) {
        Map<String, String> params = deviceParams("system.activate");
        params.put("event", event);
        send(params);
    }

    /**
     * System settings; the data text holds the customer-service (aihelp) keys.
     */
    public static void getSystemSettingInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("system.setting"), Object.class, callback);
    }

    /**
     * The protocol setting shown at start-up; kept in ConfigManager.
     */
    public static void getAdSettingInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("system.ad_setting"), AdInfoEntity.class, keepAdInfo(callback));
    }

    /**
     * The user's protocol status; kept in ConfigManager like the start-up setting.
     */
    public static void getProtocol(HttpRequestCallback callback) {
        HttpProxy.post(deviceParams("system.protocol"), AdInfoEntity.class, keepAdInfo(callback));
    }

    private static HttpRequestCallback keepAdInfo(HttpRequestCallback callback) {
        // The entity is stored before it is passed on, so the caller finds it already in
        // ConfigManager.
        return new Relay(callback) {
            @Override
            public void onSuccess(Object data) {
                ConfigManager.getInstance().setAdInfoEntity((AdInfoEntity) data);
                super.onSuccess(data);
            }
        };
    }

    /**
     * Applies the game config saved by the last getGameConfig, until the server answers again.
     */
    public static void getLocalConfig() {
        // When nothing is saved yet, parsing fails inside applyGameConfig and the switch keeps its
        // current value.
        applyGameConfig(SharedPreferencesUtil.getString(SP_GAME_CONFIG, ""));
    }

    /**
     * Asks the server for the game config, saves it and applies it.
     */
    public static void getGameConfig() {
        HttpProxy.post(params("system.game_config"), Object.class, new HttpRequestCallback() {
            @Override
            public void onStringSuccess(String data) {
                // Saved before it is applied, so the next start-up's getLocalConfig applies the
                // same text.
                SharedPreferencesUtil.saveString(SP_GAME_CONFIG, data);
                applyGameConfig(data);
            }
        });
    }

    private static void applyGameConfig(String data) {
        try {
            // Only exactly 1 turns community on; a missing field reads as 0, which means off.
            Config.setSwitch_community(new JSONObject(data).optInt("switch_community") == 1);
        } catch (JSONException e) {
            // nothing saved yet
        }
    }

    public static void getIdCardInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("system.idcard_config"), GetIdCardInfoEty.class, callback);
    }

    public static void getFloatInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("system.float"), FloatInfoEntity.class, callback);
    }

    /**
     * Refreshes the user's real-name and play-time state in ConfigManager and shows the tips the
     * server asks for (tips_type, a RealNameTipsDialog type; 0 for none). With notify, the game's
     * RegistRealNameCallback then gets the age band (or failed when not real-named).
     */
    public static void getUserRealNameInfo(HttpRequestCallback callback, final boolean notify) {
        HttpProxy.post(params("user.realname_info"), Object.class, new Relay(callback) {
            @Override
            public void onStringSuccess(String data) {
                RealNameInfoEntity info;
                JSONObject json;
                // Both entities and the JSON are parsed before anything else runs. If a later
                // parse fails, an entity already set stays in ConfigManager.
                try {
                    info = GsonUtil.parseJsonWithGson(data, RealNameInfoEntity.class);
                    ConfigManager.getInstance().setRealNameInfoEntity(info);
                    ConfigManager.getInstance().setBanShuRealnameCheck(GsonUtil.parseJsonWithGson(data, BanShuRealnameCheckEntity.class));
                    json = new JSONObject(data);
                } catch (Exception e) {
                    // A bad answer reaches the caller as an error; no tips are shown and the
                    // game's callback is not called.
                    super.onError(e.getMessage());
                    return;
                }
                // The caller hears of success before the tips and the game's age callback.
                super.onStringSuccess(data);
                int tipsType = json.optInt("tips_type");
                if (tipsType != 0 && Platform.getInstance().getContext() != null) {
                    // time_left / 60 rounds down: 150 gives 2.
                    TipsPresenter.showRealNameTipsDialog(Platform.getInstance().getContext(), json.optInt("time_left") / 60, tipsType, "");
                }
                RegistRealNameCallback realNameCallback = CallbackManager.getRegistRealNameCallback();
                if (notify && realNameCallback != null) {
                    // A missing age counts as 0, which puts a real-named user in the child band.
                    int age = info.getAge() == null ? 0 : Integer.parseInt(info.getAge());
                    if (!info.isRealname()) {
                        realNameCallback.registRealNameFailed();
                    } else if (age < 8) {
                        realNameCallback.registRealNameSuccChild();
                    } else if (age < 16) {
                        realNameCallback.registRealNameSuccMinor8To15();
                    } else if (age < 18) {
                        realNameCallback.registRealNameSuccMinor16To17();
                    } else {
                        realNameCallback.registRealNameSuccAudlt();
                    }
                }
            }
        });
    }

    public static void requestGetUserInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("user.info"), User.class, callback);
    }

    public static void requestRecommendInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("user.recommend"), RecommendInfoEntity.class, callback);
    }

    /**
     * The game's activities; data is an ActivityItemEntity[].
     */
    public static void requestActivityList(HttpRequestCallback callback) {
        HttpProxy.post(params("activity.list"), ActivityItemEntity[].class, callback);
    }

    /**
     * Counts of new activities, gifts and news.
     */
    public static void requestNewStatus(HttpRequestCallback callback) {
        HttpProxy.post(params("user.new_status"), RequestNewResult.class, callback);
    }

    /**
     * The tips of the user center; the new-message flag is kept for the message badge.
     */
    public static void requestGetTipsInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("user.tips"), CountTipsEntity.class, new Relay(callback) {
            @Override
            public void onSuccess(Object data) {
                // The badge flag is updated before the caller sees the data.
                CountTipsEntityHolder.updateMessageUpdateStatus(((CountTipsEntity) data).has_new_msg);
                super.onSuccess(data);
            }
        });
    }

    public static void requestGetNewsList(HttpRequestCallback callback) {
        HttpProxy.post(params("news.list"), NewMessageListResult.class, callback);
    }

    /**
     * Marks one message (by its id) as read.
     */
    public static void requestUpdateMessageReadStatus(String id, HttpRequestCallback callback) {
        Map<String, String> params = params("news.read");
        params.put("msg_id", id);
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * The user has seen the message list: its new count drops to zero.
     */
    public static void updateMessageListReadStatus() {
        postListSeen("news");
    }

    /**
     * The user has seen the gift list: its new count drops to zero.
     */
    public static void updateGiftListReadStatus() {
        postListSeen("gifts");
    }

    private static void postListSeen(String list) {
        Map<String, String> params = params("user.list_seen");
        params.put("list", list);
        send(params);
    }

    public static void requestGiftList(HttpRequestCallback callback) {
        HttpProxy.post(params("gift.list"), GiftListResult.class, callback);
    }

    /**
     * Claims the code of one gift; each user gets one code per gift.
     */
    public static void requestGetGiftCode(String giftId, HttpRequestCallback callback) {
        Map<String, String> params = params("gift.get_code");
        params.put("gift_id", giftId);
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * The gift codes the user has claimed.
     */
    public static void requestGetMyGiftCode(HttpRequestCallback callback) {
        HttpProxy.post(params("gift.my_codes"), MyGiftResult.class, callback);
    }

    /**
     * Whether the platform sent the user a gift or coupon not seen yet; kept for the float badge.
     * With isRead the server counts them as seen.
     */
    public static void requestPlatformGiftInfo(boolean isRead, HttpRequestCallback callback) {
        Map<String, String> params = params("gift.platform_info");
        // The server takes the flag as "1" or "0".
        params.put("is_read", isRead ? "1" : "0");
        HttpProxy.post(params, Object.class, new Relay(callback) {
            @Override
            public void onStringSuccess(String data) {
                try {
                    // A missing has_new saves false. On bad JSON the saved flag is left as it was,
                    // and the caller still gets the text.
                    SharedPreferencesUtil.saveBoolean("gm_user_has_new_platform_gift_or_coupon", new JSONObject(data).optBoolean("has_new"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onStringSuccess(data);
            }
        });
    }

    /**
     * The VIP state; the count of VIP gifts waiting to be claimed is kept for the badge.
     */
    public static void requestVipInfo(HttpRequestCallback callback) {
        HttpProxy.post(params("user.vip_info"), VipInfoEntity.class, new Relay(callback) {
            @Override
            public void onSuccess(Object data) {
                VipInfoEntity info = (VipInfoEntity) data;
                // Both counts arrive as numbers in text. Two weekly gifts and one upgrade gift
                // save "3".
                int waiting = Integer.parseInt(info.getWait_to_get_week_vip_gift()) + Integer.parseInt(info.getWait_to_get_upgrade_vip_gift());
                SharedPreferencesUtil.saveString("gm_has_wait_to_get_vip_gift", String.valueOf(waiting));
                super.onSuccess(data);
            }
        });
    }

    /**
     * The VIP gifts of the user's level; data is a VipGiftItemEntity[].
     */
    public static void requestVipGiftList(HttpRequestCallback callback) {
        HttpProxy.post(params("vip.gift_list"), VipGiftItemEntity[].class, callback);
    }

    /**
     * Uploads the avatar image (sent base64 in the form); the answer holds its new url, which the
     * current user takes as face.
     */
    public static void requestUploadFaceImage(HttpRequestCallback callback, File image) {
        // The buffer is sized to the file length when the upload starts.
        byte[] bytes = new byte[(int) image.length()];
        try {
            FileInputStream in = new FileInputStream(image);
            try {
                int offset = 0;
                int read;
                // read may return fewer bytes than asked, so the loop runs until the buffer is
                // full or the stream ends.
                while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                    offset += read;
                }
            } finally {
                // Closed in finally, so a failed read still releases the file.
                in.close();
            }
        } catch (IOException e) {
            // The callback is called directly here, so it must not be null; a read failure uploads
            // nothing.
            callback.onError(e.getMessage());
            return;
        }
        Map<String, String> params = params("user.upload_face");
        // NO_WRAP keeps line breaks out of the form value.
        params.put("face", Base64.encodeToString(bytes, Base64.NO_WRAP));
        HttpProxy.post(params, ChangeInfoEntity.class, new Relay(callback) {
            @Override
            public void onSuccess(Object data) {
                // The new url is kept only while a user is logged in; the caller gets the data
                // either way.
                if (UserModel.getInstance().isLogin()) {
                    UserModel.getInstance().getUser().face = ((ChangeInfoEntity) data).getUrl();
                }
                super.onSuccess(data);
            }
        });
    }

    /**
     * Sends the editable profile fields; on success the current user and its saved copy take them.
     */
    public static void requestChangeUserInfo(HttpRequestCallback callback, final String nickName, final String sex,
                                             final String birthday, final String intro) {
        Map<String, String> params = params("user.change_info");
        params.put("social_name", nickName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("intro", intro);
        HttpProxy.post(params, Object.class, new Relay(callback) {
            @Override
            public void onSuccess(Object data) {
                User user = UserModel.getInstance().getUser();
                // The user may have logged out in the meantime; the caller is still told of
                // success.
                if (user != null) {
                    user.social_name = nickName;
                    user.sex = sex;
                    user.birthday = birthday;
                    user.intro = intro;
                    // Saved, so the stored account keeps the new profile fields.
                    FileUserInfoManager.getInstance().saveUser(user);
                }
                super.onSuccess(data);
            }
        });
    }

    /**
     * Real-name binding with name and id number; phone and code are "" when no phone is involved.
     * The answer is the whole result (status, errortext).
     */
    public static void bindIdCardInfo(String name, String idNo, String phone, String code, HttpRequestCallback callback) {
        Map<String, String> params = params("user.bind_idcard");
        params.put("name", name);
        params.put("id_no", idNo);
        // The keys are always sent, with "" when no phone is involved.
        params.put("phone", phone);
        params.put("code", code);
        HttpProxy.post(params, BindIdCardResultEntity.class, callback);
    }

    /**
     * Reports the game role's level.
     */
    public static void requestUpdateUserLevelInfo(int level, HttpRequestCallback callback) {
        Map<String, String> params = params("user.update_level");
        params.put("level", String.valueOf(level));
        HttpProxy.post(params, Object.class, callback);
    }

    /**
     * Logs entering ("0") or leaving ("1") a page.
     */
    public static void logPage(String pageName, String type) {
        Map<String, String> params = params("log.page");
        params.put("page", pageName);
        // "0" marks entering the page and "1" leaving it.
        params.put("type", type);
        send(params);
    }

    public static void logClickEvent(String event, String data) {
        Map<String, String> params = params("log.click");
        params.put("event", event);
        params.put("data", data);
        send(params);
    }

    /**
     * Logs a banner event; type is 1 for a click (open or close) and 2 for a view.
     */
    public static void logBannerEvent(String event, String data, int type) {
        Map<String, String> params = params("log.banner");
        params.put("event", event);
        params.put("data", data);
        params.put("type", String.valueOf(type));
        send(params);
    }
}
