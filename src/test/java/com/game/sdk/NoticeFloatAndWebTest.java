package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.reconstract.base.BannerConfig;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.NoticePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.AccountBannedActivity;
import com.game.sdk.reconstract.ui.NewH5Activity;
import com.game.sdk.reconstract.ui.SDKInitActivity;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.game.sdk.stub.ServerStub;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

public class NoticeFloatAndWebTest extends SdkTestCase {

    /**
     * Stops the timers a shown notice leaves running (the window's 3 s ticks, the refresh ten
     * minutes on), so they cannot reach a later test, and forgets that a notice was shown.
     */
    @After
    public void stopNoticeTimers() throws Exception {
        Field opened = BannerConfig.class.getDeclaredField("instance");
        opened.setAccessible(true);
        opened.set(null, null);
        Field instance = NoticePresenter.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object presenter = instance.get(null);
        if (presenter != null) {
            Object windows = field(presenter, "noticeWindowManager");
            for (Object timer : new Object[]{field(presenter, "mTimer"), windows == null ? null : field(windows, "mTimer")}) {
                if (timer != null) {
                    ((Timer) timer).cancel();
                }
            }
            instance.set(null, null);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void noticesFromTheServerOpenTheNoticeWindow() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().requestNoticeInfo();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        TextView content = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id(app, "tv_notice_content"));
        assertEquals("欢迎来到游戏，祝您游戏愉快！", content.getText().toString());
    }

    @Test
    public void bannerNoticesOpenTheBannerScreenAndATapOpensItsPage() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().requestNoticeInfo();
        Activity banners = startNextActivity();
        assertTrue(banners instanceof SDKInitActivity);
        ViewPager pages = (ViewPager) ((ViewGroup) view(banners, "xbanner")).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        WebView page = (WebView) shown(banners, "wv_user_center_activity_content");
        assertEquals(System.getProperty("gm.server.url") + "banner/2", shadowOf(page).getLastLoadedUrl());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Map<String, String> log = ServerStub.lastRequest("log.banner");
                return log != null && "click_SDKbanner_open".equals(log.get("event"));
            }
        });
        assertTrue(ServerStub.lastRequest("log.banner").get("data").contains("\"banner_id\":\"2\""));
    }

    @Test
    public void noNoticeWindowAfterALogoutByTheUser() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().logout();
        Platform.getInstance().requestNoticeInfo();
        waitForRequest("system.notice", null);
        final long until = System.currentTimeMillis() + 1000;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void aVersionAnswerWithIsUpdate1OpensTheDownloadTips() throws Exception {
        initSdk();
        ServerStub.setUpdate(1);
        Platform.getInstance().login();
        Activity tips = startNextActivity();
        assertTrue(tips instanceof SDKInitActivity);
        assertTrue(text(tips, "tv_downloading_tips_msg").contains("最新版本"));
        view(tips, "download_kf").performClick();
        List<ShadowLog.LogItem> customerService = ShadowLog.getLogsForTag("AIHelpSupport");
        assertTrue(customerService.get(customerService.size() - 1).msg.startsWith("showConversation"));
    }

    @Test
    public void theFloatWindowShowsForALoggedInUserWhenTheServerTurnsItOn() throws Exception {
        registerAndLogin("player01", "secret123");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ConfigManager.getInstance().isFloatWindow();
            }
        });
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Platform.getInstance().floatResume(other);
        assertTrue(FloatWindow.getInstance(other).isShowing());
        Platform.getInstance().logout();
        Platform.getInstance().floatResume(other);
        assertFalse(FloatWindow.getInstance(other).isShowing());
    }

    @Test
    public void theCaveatBroadcastOpensTheBannedScreenWithItsMessage() throws Exception {
        initSdk();
        // Android hands a receiver registered on an Activity that Activity (Robolectric would hand
        // its base context), so the broadcast is delivered here as the device does.
        Intent caveat = new Intent("caveat").putExtra("message", "账号因违规已被封禁");
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(caveat)) {
            receiver.onReceive(game, caveat);
        }
        Activity banned = startNextActivity();
        assertTrue(banned instanceof AccountBannedActivity);
        assertEquals("账号因违规已被封禁", text(banned, "tv_banned_message"));
    }

    @Test
    public void webAndSmallCalls() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform platform = Platform.getInstance();
        String page = System.getProperty("gm.server.url") + "page";
        platform.doOpenURLbyWebView(page);
        Activity web = startNextActivity();
        assertTrue(web instanceof NewH5Activity);
        assertEquals(page, web.getIntent().getStringExtra("url"));

        platform.openUrlWithWeb("https://example.invalid/");
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.invalid/", browse.getAction() + " " + browse.getDataString());

        platform.openUserProtocol(null);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        platform.setPasteboard("CODE-123");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(UserModel.getInstance().getUser().getUid(), platform.getUserInfo());
        assertTrue(platform.getPhoneInfo().contains(Build.MODEL));

        platform.quit();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        platform.exit();
        assertFalse(UserModel.getInstance().isLogin());
    }

    @Test
    public void filteringATimedNoticeLeavesTheDefaultTimeZone() throws Exception {
        java.util.TimeZone before = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            // a text notice allowed once per 60 minutes of the day, checked as the server's answer arrives
            NoticePresenter.getInstance().setNoticeResultEntity(new com.google.gson.Gson().fromJson(
                    "{\"notice_list\":[{\"content_type\":\"2\",\"list\":[{\"id\":\"5\",\"content\":\"维护公告\","
                            + "\"show_type\":\"2\",\"show_time\":\"60\"}]}]}",
                    com.game.sdk.reconstract.model.NoticeResultEntity.class));
            assertEquals("UTC", java.util.TimeZone.getDefault().getID());
            // the slots still count from midnight in Asia/Shanghai
            java.util.Calendar shanghai = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            int minutes = shanghai.get(java.util.Calendar.HOUR_OF_DAY) * 60 + shanghai.get(java.util.Calendar.MINUTE);
            assertEquals((minutes + 59) / 60, NoticePresenter.getInstance().getShowTime(60));
        } finally {
            java.util.TimeZone.setDefault(before);
        }
    }
}
