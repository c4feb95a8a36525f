/*
 * Robolectric tests drive the SDK's Platform calls against the ServerStub server and check what
 * the player sees: the notice popup and banner screen, the float window, the banned screen, the H5
 * and protocol WebViews, the update download tips, and small calls such as clipboard and quit.
 * Most tests log in or init the SDK through SdkTestCase, make one Platform call, then take the
 * next started activity or the latest popup and inspect its views by resource name. No page really
 * loads in these WebViews, so several tests report page events by hand through the view's
 * WebViewClient. The @After method resets the notice singletons by reflection so that one test's
 * timers and shown-notice state cannot leak into the next.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.reconstract.base.BannerConfig;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.model.NoticeResultEntity;
import com.game.sdk.reconstract.presenter.NoticePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.AccountBannedActivity;
import com.game.sdk.reconstract.ui.BaseActivity;
import com.game.sdk.reconstract.ui.NewH5Activity;
import com.game.sdk.reconstract.ui.SDKInitActivity;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.game.sdk.stub.ServerStub;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.Callable;

public class NoticeFloatAndWebTest extends SdkTestCase {

    /**
     * Stops the timers a shown notice leaves running (the window's 3 s ticks, the refresh ten
     * minutes on), so they cannot reach a later test, and forgets that a notice was shown.
     */
    @After
    public void stopNoticeTimers() throws Exception {
        // The field is static, so set(null, null) needs no receiver object.
        Field opened = BannerConfig.class.getDeclaredField("instance");
        opened.setAccessible(true);
        opened.set(null, null);
        // The presenter is read before its reference is dropped because its timers must be
        // cancelled through it; once the field is nulled they would keep running, out of reach.
        Field instance = NoticePresenter.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object presenter = instance.get(null);
        // A null presenter means no notice was requested in this test, so there is nothing to
        // cancel.
        if (presenter != null) {
            Object windows = field(presenter, "noticeWindowManager");
            // Both timers are checked: the presenter's own and the one in its window manager. The
            // window manager can be null when no notice window was built, hence the guard before
            // reading its field.
            for (Object timer : new Object[]{field(presenter, "mTimer"), windows == null ? null : field(windows, "mTimer")}) {
                if (timer != null) {
                    ((Timer) timer).cancel();
                }
            }
            // The singleton is cleared only after both cancels, so the next getInstance cannot
            // find the old timers still attached.
            instance.set(null, null);
        }
    }

    /**
     * getDeclaredField looks only at the owner's runtime class and not its superclasses, so a
     * field that class inherits throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void noticesFromTheServerOpenTheNoticeWindow() throws Exception {
        // The server's notice answer arrives asynchronously, so the test polls until the latest
        // popup exists and is showing before it reads the text.
        registerAndLogin("player01", "secret123");
        Platform.getInstance().requestNoticeInfo();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        // The content view is looked up inside the popup's own content view, so this is the notice
        // window's text and not some other screen's.
        TextView content = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id(app, "tv_notice_content"));
        assertEquals("欢迎来到游戏，祝您游戏愉快！", content.getText().toString());
    }

    @Test
    public void bannerNoticesOpenTheBannerScreenAndATapOpensItsPage() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().requestNoticeInfo();
        // With banner notices in the answer, the SDK starts SDKInitActivity rather than showing a
        // popup.
        Activity banners = startNextActivity();
        assertTrue(banners instanceof SDKInitActivity);
        // The xbanner widget's first child is its ViewPager, and the adapter count of 2 is the
        // number of banner pages the notice answer should produce.
        ViewPager pages = (ViewPager) ((ViewGroup) view(banners, "xbanner")).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Tapping the first page loads banner 2's URL into the screen's WebView and also sends a
        // log.banner request to the server.
        pages.getChildAt(0).performClick();
        WebView page = (WebView) shown(banners, "wv_user_center_activity_content");
        assertEquals(System.getProperty("gm.server.url") + "banner/2", shadowOf(page).getLastLoadedUrl());
        // The log request comes in after the click returns, so the test polls ServerStub for the
        // open event and only then checks the banner id inside its JSON data.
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
        // The notice request is made after the player has logged out. It still reaches
        // system.notice, but no window may open.
        Platform.getInstance().logout();
        Platform.getInstance().requestNoticeInfo();
        waitForRequest("system.notice", null);
        // The one-second deadline gives any late answer time to open a popup before the test
        // asserts that none did; the callable turns true only once the deadline has passed.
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
        Activity tips = openDownloadTips();
        assertTrue(tips instanceof SDKInitActivity);
        // The tips text must mention the latest version, and the customer-service button below is
        // checked through the last log entry under its tag, which must be a showConversation call.
        assertTrue(text(tips, "tv_downloading_tips_msg").contains("最新版本"));
        view(tips, "download_kf").performClick();
        List<ShadowLog.LogItem> customerService = ShadowLog.getLogsForTag("AIHelpSupport");
        assertTrue(customerService.get(customerService.size() - 1).msg.startsWith("showConversation"));
    }

    @Test
    public void theFloatWindowShowsForALoggedInUserWhenTheServerTurnsItOn() throws Exception {
        registerAndLogin("player01", "secret123");
        // The float switch comes from the config the server sends after login, so the test waits
        // until ConfigManager reports it on.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ConfigManager.getInstance().isFloatWindow();
            }
        });
        // A second, unrelated activity shows that floatResume attaches the window to whichever
        // activity it is given.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Platform.getInstance().floatResume(other);
        assertTrue(FloatWindow.getInstance(other).isShowing());
        // After logout the same call on the same activity must leave the window hidden.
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
        // The receiver starts the banned screen, and its message view must carry the broadcast's
        // message extra unchanged.
        Activity banned = startNextActivity();
        assertTrue(banned instanceof AccountBannedActivity);
        assertEquals("账号因违规已被封禁", text(banned, "tv_banned_message"));
    }

    @Test
    public void webAndSmallCalls() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform platform = Platform.getInstance();
        String page = System.getProperty("gm.server.url") + "page";
        // The URL must arrive unchanged in the H5 activity's url extra.
        platform.doOpenURLbyWebView(page);
        Activity web = startNextActivity();
        assertTrue(web instanceof NewH5Activity);
        assertEquals(page, web.getIntent().getStringExtra("url"));

        // Action and data are joined into one string so that one assert checks both the
        // ACTION_VIEW intent and its target.
        platform.openUrlWithWeb("https://example.invalid/");
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.invalid/", browse.getAction() + " " + browse.getDataString());

        // A null argument is accepted, and the protocol screen still starts.
        platform.openUserProtocol(null);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        platform.setPasteboard("CODE-123");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // getUserInfo returns the logged-in user's uid, and getPhoneInfo must include the device
        // model.
        assertEquals(UserModel.getInstance().getUser().getUid(), platform.getUserInfo());
        assertTrue(platform.getPhoneInfo().contains(Build.MODEL));

        // quit only asks for confirmation through a dialog; exit ends the session, so UserModel no
        // longer reports a login.
        platform.quit();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        platform.exit();
        assertFalse(UserModel.getInstance().isLogin());
    }

    /** Opens the SDK's H5 screen on the stand-in's page; the page's load as the WebView reports it. */
    private WebView openH5Page() throws Exception {
        String page = System.getProperty("gm.server.url") + "page";
        Platform.getInstance().doOpenURLbyWebView(page);
        // The H5 screen's WebView is found by the resource name webview, and showPage then reports
        // the page as current.
        WebView web = (WebView) view(startNextActivity(), "webview");
        showPage(web, page);
        return web;
    }

    /** Reports a main-frame load of url to the view's client as the WebView does: started, then shown. */
    private static void showPage(WebView web, String url) {
        // onPageStarted followed by doUpdateVisitedHistory is the order a device reports a new
        // main-frame page; the token tests depend on these two callbacks telling the screen which
        // page is current.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.doUpdateVisitedHistory(web, url, false);
    }

    private static JSONObject userInfo(WebView web) throws Exception {
        // gmbridge is the JavaScript interface that page scripts call. Only its runtime class is
        // known here, so getUserInfo is found and invoked by reflection, and setAccessible lets
        // the call through even when that class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("gmbridge");
        Method getUserInfo = bridge.getClass().getMethod("getUserInfo");
        getUserInfo.setAccessible(true);
        return new JSONObject((String) getUserInfo.invoke(bridge));
    }

    @Test
    public void theH5ScreenHandsTheTokenOnlyToPagesOfTheOpenedOrigin() throws Exception {
        registerAndLogin("player01", "secret123");
        WebView web = openH5Page();
        // On the opened origin the bridge returns the session token. After a page from another
        // host is reported, the key must be missing entirely, not merely empty.
        assertEquals(UserModel.getInstance().getToken(), userInfo(web).optString("token"));
        showPage(web, "https://other.example/page");
        assertFalse(userInfo(web).has("token"));
    }

    @Test
    public void theProtocolPageHandsNoTokenToTheForeignPageStillShown() throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().openUserProtocol(null);
        WebView web = (WebView) view(startNextActivity(), "wv_user_center_login_entrance_protocol");
        // The protocol screen loads its agreement URL itself, and that URL is the origin the token
        // is handed to.
        String agreement = shadowOf(web).getLastLoadedUrl();
        showPage(web, agreement);
        assertEquals(UserModel.getInstance().getToken(), userInfo(web).optString("token"));
        showPage(web, "https://other.example/page");
        // the way back to the agreement has started while the foreign page is still shown
        shadowOf(web).getWebViewClient().onPageStarted(web, agreement, null);
        assertFalse(userInfo(web).has("token"));
    }

    @Test
    public void theH5ScreenAllowsNoPlainHttpContentInItsPages() throws Exception {
        registerAndLogin("player01", "secret123");
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView block plain http resources on https pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, openH5Page().getSettings().getMixedContentMode());
    }

    @Test
    public void aCertificateErrorOnTheH5ScreenIsCancelledWhicheverButtonIsTapped() throws Exception {
        registerAndLogin("player01", "secret123");
        WebView web = openH5Page();
        final List<String> answers = new ArrayList<>();
        // The handler records which of proceed or cancel the screen calls, and how often.
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() {
                answers.add("proceed");
            }

            public void cancel() {
                answers.add("cancel");
            }
        };
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        // Even the positive button must lead to cancel, and the list must hold exactly one cancel,
        // with no proceed before it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    /** Opens the user center's messages and, as a message's tap does, its H5 detail for link. */
    private WebView openMessageH5(String link) throws Exception {
        registerAndLogin("player01", "secret123");
        Platform.getInstance().showUserCenter(game);
        // The user center's news entry opens the message list. Waiting for news.list lets the list
        // finish loading before the detail broadcast is sent.
        view(startNextActivity(), "ll_user_center_news").performClick();
        Activity messages = startNextActivity();
        waitForRequest("news.list", null);
        NewMessageItemEntity entity = new NewMessageItemEntity();
        entity.article_id = "1";
        entity.title = "合作活动";
        entity.link = link;
        // The broadcast carries the entity under the key the list fragment reads, as a tapped
        // message would send it.
        LocalBroadcasts.sendLocalBroadcast(new Intent("bc_for_message_list_fragment_to_go_to_message_detail_h5_guaimao")
                .putExtra("data_for_message_detail_fragment_entity", entity));
        return (WebView) shown(messages, "wv_user_center_activity_content");
    }

    @Test
    public void aMessageLinkOnAnotherHostGetsNoSessionToken() throws Exception {
        WebView web = openMessageH5("https://partner.example/news/1");
        // A link on a foreign host is loaded with only a bare question mark appended and no query
        // parameters, so no session token is attached.
        assertEquals("https://partner.example/news/1?", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aTappedMessageLinkThatNoAppOpensDoesNotCrash() throws Exception {
        WebView web = openMessageH5(System.getProperty("gm.server.url") + "news/1");
        // With checkActivities(true), startActivity throws when no activity matches the intent, as
        // it does on a device, so this link's intent has no handler.
        shadowOf(app).checkActivities(true);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "gamesdk-unknown://open"));
        // true means the client consumed the URL instead of letting the WebView load it, and
        // reaching the assert at all shows no exception escaped.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gamesdk-unknown://open"));
    }

    @Test
    public void aDownloadFromAServerIgnoringTheRangeEndsOnTheInstallView() throws Exception {
        Activity tips = openDownloadTips();
        // The download runs against a server that does not honour a range request, so the whole
        // response body is written, and the ll_downover install view appearing marks the download
        // as finished.
        view(tips, "down_apk").performClick();
        shown(tips, "ll_downover");
        // The downloaded file is the one in the cache directory whose name ends with -MG.apk.
        File[] apks = app.getCacheDir().listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith("-MG.apk");
            }
        });
        assertEquals("<html><body>/download/game.apk</body></html>", new String(Files.readAllBytes(apks[0].toPath()), "UTF-8"));
    }

    @Test
    public void aDownloadThatCannotReachTheServerGoesBackToTheDownloadButton() throws Exception {
        Activity tips = openDownloadTips();
        // With the server stopped before the click, the download cannot connect; the screen must
        // show its failure toast and bring back the start-download view.
        ServerStub.stop();
        view(tips, "down_apk").performClick();
        waitForToast("下载失败，请检查网络后重试");
        assertTrue(view(tips, "ll_startdown").isShown());
    }

    /** A screen for the SDK's activities, showing an empty view. */
    public static class PlainFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void aRedirectedScreenShowsInTheActivitysContainer() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Fragment first = new PlainFragment();
        Fragment next = new PlainFragment();
        // initFragment and redirectFragment are private, so they are called by reflection: first
        // is installed, then replaced by next.
        Method initFragment = BaseActivity.class.getDeclaredMethod("initFragment", Fragment.class);
        initFragment.setAccessible(true);
        initFragment.invoke(activity, first);
        Method redirect = BaseActivity.class.getDeclaredMethod("redirectFragment", Fragment.class, Fragment.class);
        redirect.setAccessible(true);
        redirect.invoke(activity, first, next);
        // Fragment transactions commit through the main looper, so idling it gives next its view
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // next's view must sit directly inside the content_guaimao container.
        assertEquals(view(activity, "content_guaimao"), next.getView().getParent());
    }

    @Test
    public void aDestroyedScreenNoLongerReceivesTheSdksMessages() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // The receiver is read before destroy. Afterwards it must no longer be a key of
        // LocalBroadcastManager's mReceivers map, which shows that it was unregistered.
        Object receiver = field(controller.get(), "mLocalBroadCastReceiver");
        controller.destroy();
        Object manager = LocalBroadcastManager.getInstance(app);
        assertFalse(((Map<?, ?>) field(manager, "mReceivers")).containsKey(receiver));
    }

    @Test
    public void filteringATimedNoticeLeavesTheDefaultTimeZone() throws Exception {
        TimeZone before = TimeZone.getDefault();
        // With the default zone switched to UTC, a filter that changed the default to compute
        // Shanghai time would be caught by the assert below.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // a text notice allowed once per 60 minutes of the day, checked as the server's answer arrives
            NoticePresenter.getInstance().setNoticeResultEntity(new Gson().fromJson(
                    "{\"notice_list\":[{\"content_type\":\"2\",\"list\":[{\"id\":\"5\",\"content\":\"维护公告\","
                            + "\"show_type\":\"2\",\"show_time\":\"60\"}]}]}",
                    NoticeResultEntity.class));
            assertEquals("UTC", TimeZone.getDefault().getID());
            // the slots still count from midnight in Asia/Shanghai
            Calendar shanghai = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            // At 09:30 in Shanghai, minutes is 570, and (570 + 59) / 60 = 10, the ceiling of 570
            // over the 60-minute slot; at exactly 09:00 it gives 599 / 60 = 9.
            int minutes = shanghai.get(Calendar.HOUR_OF_DAY) * 60 + shanghai.get(Calendar.MINUTE);
            assertEquals((minutes + 59) / 60, NoticePresenter.getInstance().getShowTime(60));
        } finally {
            // Restoring the zone in finally keeps a failed assert from changing the zone for later
            // tests.
            TimeZone.setDefault(before);
        }
    }

    /** Starts the SDK with the server offering an update and returns the download tips that login opens. */
    private Activity openDownloadTips() throws Exception {
        initSdk();
        // The update flag 1 in the version answer is what makes the following login open
        // SDKInitActivity with the download tips.
        ServerStub.setUpdate(1);
        Platform.getInstance().login();
        return startNextActivity();
    }
}
