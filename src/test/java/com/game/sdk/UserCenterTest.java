/*
 * Tests the user center that Platform.showUserCenter opens after a new account, player01, has
 * registered and logged in. Each entry must open its screen with data from ServerStub, a gift code
 * is handed out once, opened messages turn read, and nickname and avatar changes reach the server.
 * A closed center must stop its timers. Helpers wait until a ListView holds a given row count,
 * build rows straight from its adapter, and answer the photo pick as a gallery would. Some tests
 * call private SDK methods by reflection or build SDK views and dialogs directly.
 */
package com.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentManagerFragments;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.NewMessageItemEntity;
import com.game.sdk.reconstract.model.RecommendInfoEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.usercenter.UserCenterActivity;
import com.game.sdk.reconstract.ui.usercenter.UserCenterFragment;
import com.game.sdk.reconstract.views.NewGiftListItemView;
import com.game.sdk.reconstract.views.UserCenterMainContentView;
import com.game.sdk.reconstract.widget.GMLinearLayout;
import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;
import com.game.sdk.stub.ServerStub;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class UserCenterTest extends SdkTestCase {

    @Test
    public void centerShowsTheUserAndEachEntryOpensWithTheServersData() throws Exception {
        Activity center = openCenter();
        assertEquals("player01", text(center, "tv_user_info_name_gm"));
        // The uid is read after login because the edit screen's expected text is only known then.
        String uid = UserModel.getInstance().getUser().getUid();
        // entry in the center, screen it opens, then a list with its row count or a text it shows
        String[][] entries = {
                {"ll_user_center_game_gift", "NewGiftActivity", "lv_user_center_gift_list_guaimao", "2"},
                {"ll_user_center_news", "NewMessageActivity", "lv_user_center_message_list_content_guaimao", "2"},
                {"ll_user_center_activity", "NewActActivity", "lv_list_gm", "1"},
                {"ll_user_center_coupon", "NewCouponActivity", "lv_coupon_list_guaimao", "1"},
                {"ll_user_center_vip", "NewVipCenterActivity", "tv_vip_growth_progress_growth_count_guaimao", "0/10"},
                {"ll_user_center_call_vipkf", "VipCustomerActivity", null, null},
                {"rl_user_info_gm", "NewUserCenterDetailActivity", "tv_user_info_name_gm", "player01"},
                {"user_center_ll_edit_info", "UserInfoEditActivity", "fragment_user_info_edit_tv_uid", uid},
                {"ll_user_center_name_verify", "BindIdCardActivity", null, null},
                {"user_center_change_account", "CenterSecurityHintActivity", null, null},
        };
        // For each row, the test clicks it in the center, builds the screen started, and checks
        // its simple class name. It then either waits for the list to hold the given number of
        // rows or waits for the text; rows with null only check the screen. Example: the VIP entry
        // expects the growth text "0/10".
        for (String[] entry : entries) {
            view(center, entry[0]).performClick();
            Activity screen = startNextActivity();
            assertEquals(entry[1], screen.getClass().getSimpleName());
            // A list target's fourth field is its row count, so parseInt is only ever applied to
            // counts.
            if (entry[2] != null && view(screen, entry[2]) instanceof ListView) {
                list(screen, entry[2], Integer.parseInt(entry[3]));
            } else if (entry[2] != null) {
                waitForText(screen, entry[2], entry[3]);
            }
        }
    }

    @Test
    public void aGiftCodeIsHandedOutOnce() throws Exception {
        view(openCenter(), "ll_user_center_game_gift").performClick();
        final Activity gifts = startNextActivity();
        // row() asks the adapter for a freshly bound view, and clicking its get-code button runs
        // the adapter's handler just as a click on the screen's row would.
        row(list(gifts, "lv_user_center_gift_list_guaimao", 2), 0).findViewById(id(gifts, "bt_get_code_guaimao")).performClick();
        // Each poll builds a new first row, so the claimed button shows only once the claim's
        // reply has changed the adapter's data.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                View row = row(list(gifts, "lv_user_center_gift_list_guaimao", 2), 0);
                return row.findViewById(id(gifts, "bt_got_code_guaimao")).getVisibility() == View.VISIBLE;
            }
        });
        // the list hands the claimed gift's row back for the second gift, still in stock and unclaimed
        ListView list = list(gifts, "lv_user_center_gift_list_guaimao", 2);
        // Passing the claimed row as convertView for position 1 checks that the adapter resets the
        // buttons when it reuses a row.
        View reused = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals(View.VISIBLE, reused.findViewById(id(gifts, "bt_get_code_guaimao")).getVisibility());
        assertTrue(reused.findViewById(id(gifts, "bt_got_code_guaimao")).getVisibility() != View.VISIBLE);
        // asking again for the same gift is refused
        row(list(gifts, "lv_user_center_gift_list_guaimao", 2), 0).findViewById(id(gifts, "bt_get_code_guaimao")).performClick();
        // A second claim for the same gift must bring the server's refusal toast instead of a new
        // code.
        waitForToast("您已领取过该礼包");
        view(gifts, "bt_my_gift_gm").performClick();
        // The my-gift list must then hold exactly one entry, whose text is the code with the G1-
        // prefix followed by word characters.
        View code = row(list(gifts, "lv_user_center_my_gift_list_content_guaimao", 1), 0);
        String shown = ((TextView) code.findViewById(id(gifts, "tv_adapter_item_gift_list_item_view_discount_guaimao"))).getText().toString();
        assertTrue(shown, shown.matches("礼包码：G1-\\w+"));
    }

    @Test
    public void anOpenedMessageIsMarkedReadOnTheServer() throws Exception {
        view(openCenter(), "ll_user_center_news").performClick();
        final Activity messages = startNextActivity();
        // an event message opens the plain detail; only that message turns read
        openMessage(messages, 1);
        waitForText(messages, "tv_user_center_message_detail_title", "首充活动");
        messages.onBackPressed();
        // Backing out of the detail must leave message 1 read, while message 0 must still be new.
        waitForRead(messages, 1);
        assertTrue(((NewMessageItemEntity) list(messages, "lv_user_center_message_list_content_guaimao", 2).getAdapter().getItem(0)).is_new);
        // a notice opens the H5 detail with the server's page
        openMessage(messages, 0);
        waitForText(messages, "tv_user_center_activity_detail_title", "开服公告");
        messages.onBackPressed();
        // Opening the notice must turn message 0 read as well.
        waitForRead(messages, 0);
    }

    @Test
    public void anEditedNickNameReachesTheServerAndShows() throws Exception {
        view(openCenter(), "user_center_ll_edit_info").performClick();
        Activity edit = startNextActivity();
        view(edit, "fragment_user_info_edit_rl_nick").performClick();
        EditText nick = (EditText) view(edit, "fragment_user_info_edit_nick_et");
        nick.setText("新昵称abc");
        View screen = nick;
        // The complete button sits in an ancestor's layout, not in the nickname field's own, so
        // the loop climbs parents until findViewById finds it.
        while (screen.findViewById(id(edit, "fragment_user_base_title_rl_complete")) == null) {
            screen = (View) screen.getParent();
        }
        screen.findViewById(id(edit, "fragment_user_base_title_rl_complete")).performClick();
        // The name must reach the server's account record, then the edit screen, then a center
        // opened afresh afterwards.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "新昵称abc".equals(ServerStub.account("player01").get("social_name"));
            }
        });
        waitForText(edit, "fragment_user_info_edit_tv_nick", "新昵称abc");
        Platform.getInstance().showUserCenter(game);
        waitForText(startNextActivity(), "tv_user_info_name_gm", "新昵称abc");
    }

    @Test
    public void aPickedPhotoIsUploadedAsTheAvatar() throws Exception {
        view(openCenter(), "user_center_ll_edit_info").performClick();
        Activity edit = startNextActivity();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // a cancelled pick only refreshes the user: a user.info after the center's own
        Map<String, String> before = waitForRequest("user.info", null);
        pickPhoto(edit, Activity.RESULT_CANCELED, null);
        // A user.info other than the center's own first one shows the cancelled pick only
        // refreshed the user.
        waitForRequest("user.info", before);
        // No upload may follow a cancelled pick.
        assertNull(ServerStub.lastRequest("user.upload_face"));

        final File image = new File(app.getCacheDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(image);
        // A real 8x8 JPEG is written to the cache so the upload has known bytes to compare.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // the gallery answers with a content Uri whose file path the edit screen looks up
        Uri picked = Uri.parse("content://gallery.test/images/7");
        // The cursor answers any column with the image's path, so however the edit screen reads
        // the content Uri's path it gets this file; close does nothing.
        shadowOf(app.getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public String getString(int column) {
                return image.getPath();
            }

            public void close() {
            }
        });
        pickPhoto(edit, Activity.RESULT_OK, new Intent().setData(picked));
        Map<String, String> upload = waitForRequest("user.upload_face", null);
        // The face field must decode to the file's exact bytes, so the upload sends the picked
        // file unchanged.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Base64.decode(upload.get("face"), Base64.DEFAULT));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done when the user model's face equals the one the server stored for player01.
                return ServerStub.account("player01").get("face").equals(UserModel.getInstance().getUser().face);
            }
        });
    }

    /** Taps the avatar row, picks from the album and answers the pick with this result. */
    private void pickPhoto(Activity edit, int result, Intent data) throws Exception {
        // Relies on the avatar row showing the photo dialog as the latest dialog and its album
        // option starting an activity for a result. receiveResult then hands result and data back
        // to the edit activity with that start's request code.
        view(edit, "fragment_user_info_edit_rl_head").performClick();
        ShadowDialog.getLatestDialog().findViewById(id(edit, "dialog_photo_tvbtn_local")).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, result, data);
    }

    private Activity openCenter() throws Exception {
        // Registers and logs in player01, then builds the center from the intent that
        // showUserCenter started.
        registerAndLogin("player01", "secret123");
        Platform.getInstance().showUserCenter(game);
        return startNextActivity();
    }

    /** The list once it holds count rows from the server. */
    private ListView list(final Activity activity, final String id, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an adapter with exactly count rows, so a list holding more rows than
                // expected also times out.
                ListView list = (ListView) view(activity, id);
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return (ListView) view(activity, id);
    }

    private void openMessage(Activity messages, int position) throws Exception {
        row(list(messages, "lv_user_center_message_list_content_guaimao", 2), position)
                .findViewById(id(messages, "rl_user_center_message_item_whole")).performClick();
    }

    private void waitForRead(final Activity messages, final int position) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ListView list = list(messages, "lv_user_center_message_list_content_guaimao", 2);
                // Re-reads the adapter's entity on every poll until its is_new flag is false.
                return !((NewMessageItemEntity) list.getAdapter().getItem(position)).is_new;
            }
        });
    }

    private View row(ListView list, int position) {
        // With no convertView, every call binds a new row from the adapter's current data instead
        // of returning the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aClosedCenterStopsRotatingItsRecommendations() throws Exception {
        registerAndLogin("player01", "secret123");
        // Threads alive before the center opens are recorded, so that only timers started
        // afterwards are counted.
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        Platform.getInstance().showUserCenter(game);
        // Built through a controller so the center can later be taken through pause, stop and
        // destroy.
        ActivityController<UserCenterActivity> center = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // after the server's single recommendation, a list of two rotates on a timer
        waitForText(center.get(), "iv_user_center_recommend_name", "推荐游戏");
        RecommendInfoEntity two = new Gson().fromJson("{\"result\":[{\"id\":\"1\",\"name\":\"一\"},{\"id\":\"2\",\"name\":\"二\"}]}",
                RecommendInfoEntity.class);
        // setRecommend is private, so it is invoked by reflection on the center's first support
        // fragment, with a two-entry result parsed by Gson.
        Method setRecommend = UserCenterFragment.class.getDeclaredMethod("setRecommend", RecommendInfoEntity.class);
        setRecommend.setAccessible(true);
        setRecommend.invoke(FragmentManagerFragments.getFragments(center.get().getSupportFragmentManager()).get(0), two);
        // The first name of the new list must show, which confirms the two-entry list took effect.
        waitForText(center.get(), "iv_user_center_recommend_name", "一");

        center.pause().stop().destroy();
        // Passes once no thread named with the "Timer-" prefix that java.util.Timer gives its
        // threads, and started after before was taken, remains alive; a timer left running after
        // destroy keeps this waiting until timeout.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void switchingAccountWithAPhoneBoundLogsOutWhileTheClosedCenterStillPolls() throws Exception {
        registerAndLogin("player01", "secret123");
        // A phone on the logged-in user selects the phone-bound path when change account is
        // tapped.
        UserModel.getInstance().getUser().phone = "13800001111";
        Platform.getInstance().showUserCenter(game);
        ActivityController<UserCenterActivity> center = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        view(center.get(), "user_center_change_account").performClick();
        // the closed center is destroyed only after its next once-a-second ID-label poll
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        center.pause().stop().destroy();
        // The logout must still reach the game after the center was destroyed.
        waitForEvent("logoutSuccess");
    }

    @Test
    public void theMainFunctionGridOpensTheVipAndBindingScreens() throws Exception {
        Activity center = openCenter();
        // The grid is built on its own with the center as context, not taken from the center's
        // layout; each of its clicks must still start the named screen.
        View grid = new UserCenterMainContentView(center);
        String[][] entries = {
                {"rl_user_center_main_function_vip", "NewVipCenterActivity"},
                {"tv_user_center_main_function_bind", "BindPhoneActivity"},
                {"tv_user_center_main_function_bind_id", "BindIdCardActivity"},
        };
        for (String[] entry : entries) {
            grid.findViewById(id(center, entry[0])).performClick();
            assertEquals(entry[1], startNextActivity().getClass().getSimpleName());
        }
    }

    @Test
    public void aBirthdayTheParserRejectsStillOpensTheDatePicker() throws Exception {
        Activity center = openCenter();
        // Sets the birthday on the server in slash form, the form the test's name says the parser
        // rejects, then waits for the user model to hold it.
        UserCenterManager.requestChangeUserInfo(new HttpRequestCallback(), "", "", "2000/01/05", "");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2000/01/05".equals(UserModel.getInstance().getUser().getBirthday());
            }
        });
        view(center, "user_center_ll_edit_info").performClick();
        Activity edit = startNextActivity();
        view(edit, "fragment_user_info_edit_rl_birth").performClick();
        // Even with that birthday, the birth row must open a DatePickerDialog that is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoFileThatCannotBeCreatedDoesNotStartTheCamera() throws Exception {
        view(openCenter(), "user_center_ll_edit_info").performClick();
        Activity edit = startNextActivity();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // storage that cannot hold the photo: a plain file where its folder should be
        File storage = Environment.getExternalStorageDirectory();
        // Deleting the directory and creating a plain file in its place makes any photo file under
        // it impossible to create.
        storage.delete();
        assertTrue(storage.createNewFile());
        view(edit, "fragment_user_info_edit_rl_head").performClick();
        ShadowDialog.getLatestDialog().findViewById(id(edit, "dialog_photo_tvbtn_camera")).performClick();
        // The camera option must then show its toast and start no activity at all.
        assertTrue(ShadowToast.showedToast("无法保存照片"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The external storage directory is restored so later tests in the sandbox can write
        // there.
        storage.delete();
        storage.mkdirs();
    }

    @Test
    public void theLoadingDialogShowsAgainAfterItWasDismissed() throws Exception {
        // The factory is built on the center. Showing again after dismissLoading must give a
        // dialog that is showing.
        DialogFactory loading = new DialogFactory(openCenter());
        loading.showLoadingDialog("加载中");
        loading.dismissLoading();
        loading.showLoadingDialog("加载中");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCenterViewFindsAColourByItsName() throws Exception {
        Activity center = openCenter();
        GMLinearLayout row = new NewGiftListItemView(center);
        // getColorByName returns a resource id found by the colour's name, and that colour must
        // resolve to opaque 0x333333.
        assertEquals(0xFF333333, center.getResources().getColor(row.getColorByName("gm_text_dark")));
    }
}
