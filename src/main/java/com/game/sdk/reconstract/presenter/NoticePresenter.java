/*
 * Keeps the latest notice data in one process-wide instance and turns it into text and banner
 * notices to show. setNoticeResultEntity sorts items with content_type "2" into the text list and
 * "1" into the banner list, keeping only those that pass the show-count rules, and showNotice must
 * follow it to display them. Text notices go to a NoticeWindowManager and banners to
 * SDKInitActivity, and both lists are cleared once shown. Each showNotice also schedules another
 * notice request on the shared Timer ten minutes later.
 */
package com.game.sdk.reconstract.presenter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BannerConfig;
import com.game.sdk.reconstract.manager.NoticeWindowManager;
import com.game.sdk.reconstract.model.NoticeDataBean;
import com.game.sdk.reconstract.model.NoticeResultEntity;
import com.game.sdk.reconstract.ui.SDKInitActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.ULogUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class NoticePresenter {
    private static volatile NoticePresenter mInstance;
    private NoticeResultEntity noticeResult;
    private List<NoticeDataBean> textNotice;
    private List<NoticeDataBean> bannerNotice;

    private NoticeWindowManager noticeWindowManager;

    /**
     * One Timer for the instance. Each showNotice adds another one-shot task to it.
     */
    private Timer mTimer = new Timer();


    public static NoticePresenter getInstance(){
        if (null == mInstance){
            synchronized (NoticePresenter.class){
                if (null == mInstance){
                    mInstance = new NoticePresenter();
                }
            }
        }
        return mInstance;
    }

    private NoticePresenter(){
    }

    public void setNoticeResultEntity(NoticeResultEntity noticeResultEntity){
        this.noticeResult = noticeResultEntity;
        generateNoticeList();
    }

    private void generateNoticeList(){
        // An empty result leaves the existing lists as they are.
        if (null == noticeResult||noticeResult.getNotice_list() == null||noticeResult.getNotice_list().size() == 0){
            ULogUtil.e("BannerConfig", " noticeResult is empty");
            return;
        }
        for (NoticeResultEntity.NoticeItemEntity noticeItemEntity : noticeResult.getNotice_list()){
            if ("2".equals(noticeItemEntity.getContent_type())){
                if (null == textNotice){
                    textNotice = new ArrayList<>();
                }
                // Filtering runs only on API 26 and above. On older devices the lists are created
                // but get no entries, so showNotice shows nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkTimeValid(noticeItemEntity.getList(),textNotice);
                }
                continue;
            }
            if ("1".equals(noticeItemEntity.getContent_type())){
                if (null == bannerNotice){
                    bannerNotice = new ArrayList<>();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkTimeValid(noticeItemEntity.getList(),bannerNotice);
                }
            }
        }
    }

    public void showNotice(){
        if (null != textNotice&&textNotice.size() > 0){
            showTextNotice();
        }

        if (null != bannerNotice&&bannerNotice.size() > 0){
            showSDKInitActivity(2);
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.getInstance().requestNoticeInfo();
            }
        },10 *60 *1000);
    }

    public List<NoticeDataBean> getBanners(){
        return bannerNotice;
    }

    private void showTextNotice(){
        if (null == noticeWindowManager){
            noticeWindowManager = new NoticeWindowManager();
        }
        noticeWindowManager.setData(textNotice);
        noticeWindowManager.showNotice();
        // Cleared after the window is told to show, so a later showNotice shows only notices added
        // since then.
        textNotice.clear();
    }

    private void showSDKInitActivity(int type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The intent carries its own copy, so clearing the list below leaves the screen's banners.
        bundle.putSerializable("banners", new ArrayList<>(bannerNotice));
        // Type 2 tells SDKInitActivity to open in its banner view.
        intent.putExtra("data_for_init_view_type", type);
        intent.putExtras(bundle);
        intent.setClass(Platform.getInstance().getContext(), SDKInitActivity.class);
        Platform.getInstance().getContext().startActivity(intent);
        bannerNotice.clear();
    }

    /**
     * 时间判断方法
     * @param noticeDataBeans 待筛选的公告
     * @param noticeList 符合条件的公告加入此列表
     */
    private void checkTimeValid(List<NoticeDataBean> noticeDataBeans,List<NoticeDataBean> noticeList){
        for (NoticeDataBean data : noticeDataBeans){
            // When BannerConfig is not opened, any stored positive show count for this notice id
            // is reset to 0.
            if (!BannerConfig.getInstance().getOpened()){
                if (SharedPreferencesUtil.getInt("gm_notice_show_time" + data.getId(),0) > 0){
                    SharedPreferencesUtil.saveInt("gm_notice_show_time" + data.getId(),0);
                }
            }

            // Show_type "1" notices ignore counts: they are added only while BannerConfig is not
            // opened.
            if ("1".equals(data.getShow_type())){
                if (BannerConfig.getInstance().getOpened()){
                    continue;
                }
                noticeList.add(data);
                continue;
            }
            int showTime = SharedPreferencesUtil.getInt("gm_notice_show_time" + data.getId(),0);
            showTime = SharedPreferencesUtil.getInt("gm_notice_show_time" + data.getId(),0);
                // Other notices are added while the stored count is below the current time slot
                // from getShowTime. Nothing here increases the count. A non-numeric show_time
                // makes parseInt throw.
                if (showTime < NoticePresenter.getInstance().getShowTime(Integer.parseInt(data.getShow_time()))){
                    noticeList.add(data);
                }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean isDateValid(String start,String end){
        LocalDate now = LocalDate.now();
        LocalDate startData = LocalDate.parse(start);
        LocalDate endData = LocalDate.parse(end);

        final boolean isStartDay = now.isEqual(startData);
        final boolean isEndDay = now.isEqual(endData);
        if (isStartDay || isEndDay){
            return true;
        }

        if (now.isAfter(startData) && now.isBefore(endData)){
            return true;
        }
        return false;
    }

    /**
     * Splits the day into slots of the given minutes and returns the current slot number, rounded
     * up. Example: at 10:15 Shanghai time, with minute 30, 615 / 30 = 20.5 gives 21. At exactly
     * midnight the result is 0. Minute 0 at other times gives Infinity, and the cast turns it into
     * Integer.MAX_VALUE.
     */
    public int getShowTime(int minute){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Only this format reads the time in Asia/Shanghai; the process default zone is left as is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Takes the HH:mm:ss part after the space and reads hours and minutes from it; seconds are
        // ignored.
        String time = dateFormat.format(new Date()).split(" ")[1];
        int h = Integer.parseInt(time.split(":")[0]);
        int m = Integer.parseInt(time.split(":")[1]);

        // Minutes since midnight in Asia/Shanghai, from 0 to 1439.
        int sunTime = h*60 + m;
        return (int) Math.ceil((double) sunTime / (double) minute);
    }
}
