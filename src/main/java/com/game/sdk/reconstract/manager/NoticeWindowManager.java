/*
 * Shows a queue of notice popups one after another at the top of the platform activity. setData
 * turns the notice list into a singly linked chain of popup windows and points mWindow at its
 * head. showNotice then starts a timer that ticks every 3 seconds. The timer thread moves mWindow
 * along the chain when the user has closed the current popup or its tick count has passed 10,
 * while showing, event logging and counting run on the UI thread. Without a prior setData, the
 * first tick finds no window and stops the timer.
 */
package com.game.sdk.reconstract.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BannerConfig;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.NoticeDataBean;
import com.game.sdk.reconstract.presenter.NoticePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.NewH5Activity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按顺序轮流显示通知弹窗
 */
public class NoticeWindowManager {
    // which window should be show
    private volatile NoticePopupWindow mWindow;

    /**
     * Created lazily by showNotice and set back to null when the chain ends, so a later showNotice
     * gets a new Timer instead of scheduling on a cancelled one, which would throw
     * IllegalStateException.
     */
    private Timer     mTimer;
    /**
     * While true, every tick returns at once, so the current notice neither advances nor ages.
     */
    private boolean   isPause;

    /**
     * The list must be non-empty: element 0 is read directly, so an empty list throws
     * IndexOutOfBoundsException. Each popup is built with the platform activity, and the chain
     * keeps the list order.
     */
    public void setData(List<NoticeDataBean> noticeData) {
        // 单向链表
        NoticePopupWindow head = new NoticePopupWindow(Platform.getInstance().getContext(), noticeData.get(0).getId(),
            noticeData.get(0).getContent(), noticeData.get(0).getLinks(), noticeData.get(0).getShow_type(),
            noticeData.get(0).getShow_time());
        // temp is the tail; each new node is linked after it and becomes the new tail.
        NoticePopupWindow temp = head;
        for (int i = 1; i < noticeData.size(); i++) {
            NoticePopupWindow currWindow = new NoticePopupWindow(Platform.getInstance().getContext(), noticeData.get(i).getId(),
                noticeData.get(i).getContent(), noticeData.get(i).getLinks(), noticeData.get(i).getShow_type(),
                noticeData.get(i).getShow_time());

            temp.next = currWindow;
            temp = currWindow;
        }

        // Replaces any chain set before; a running timer picks up the new head on its next tick.
        mWindow = head;
    }

    public void showNotice() {

        if (mTimer == null) {
            mTimer = new Timer();
        }

        // Runs on the Timer thread at once and then every 3000 ms; only mWindow bookkeeping
        // happens here, and all view work is posted to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPause) return;

                // A popup the user dismissed moves the chain on here, so the following notice is
                // shown in this same tick.
                if (mWindow != null && mWindow.hasClosed) {
                    mWindow = mWindow.next;
                }

                // lifeTime grows by one per tick from the tick that first shows the popup, so it
                // reads 11 after eleven ticks (about 30 s) and the twelfth tick dismisses it; that
                // tick then returns, so the next notice appears one tick (3 s) later.
                if (mWindow != null && mWindow.lifeTime > 10) {
                    mWindow.cancel();
                    // change to next window
                    mWindow = mWindow.next;
                    return;
                }
                Platform.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read once, so the timer moving the chain on meanwhile cannot change the
                        // node this run shows, tracks and counts.
                        final NoticePopupWindow window = mWindow;
                        // A null window means the chain is exhausted or was never set, so the else
                        // branch stops and drops the timer.
                        if (window != null) {
                            // isShowed makes each node show at most once, and the view events
                            // below fire only on that first show.
                            if (!window.isShowed() && !window.isShowing()) {
                                window.show();

                                // The view event carries the notice id and the current user's uid.
                                JSONObject jsonObect = new JSONObject();
                                try {
                                    jsonObect.put("banner_id", window.getId());
                                    jsonObect.put("uid", UserModel.getInstance().getUser().getUid());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //打印公告展示点击事件
                                UserCenterManager.logBannerEvent("click_SDKbanner_view", jsonObect.toString(),2);

                                try {
                                    //公告展示，上报公告id
                                    Thinking.track("banner_view", new JSONObject()
                                        .put("bannerId", window.getId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // count show time
                            window.lifeTime++;
                        } else {
                            // 停止自动弹窗显示
                            mTimer.cancel();
                            mTimer.purge();
                            mTimer = null;
                        }


                    }
                });

            }
        }, 0, 3000);

    }

    /**
     * A popup for one notice, which is also a node of the chain through next.
     */
    class NoticePopupWindow extends PopupWindow {
        private TextView tv_notice_content;
        private ImageView iv_notice_close;
        private LinearLayout ll_notice;
        private String id;
        private NoticePopupWindow next;
        private Activity mContext;
        private String link;
        private String type;        // 弹窗类型，2为限时
        private String showTime;

        /**
         * Volatile because the UI thread writes these fields and the timer thread reads them.
         */
        public volatile boolean hasClosed;
        public volatile int lifeTime = 0;
        public boolean isShowed = false;

        /**
         * Inflates the notice layout, looking up the layout and view ids by name through Config,
         * and sets the content text. Both click handlers set hasClosed before dismissing, which is
         * what lets the timer move on.
         */
        public NoticePopupWindow(Activity context, String id, String content, String link, String type, String showTime) {
            super(context);
            this.mContext = context;
            this.id = id;
            this.link = link;
            this.type = type;
            this.showTime = showTime;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mWindowView = inflater.inflate(Config.getLayoutByName("notice_popuwindow"), null);
            tv_notice_content = (TextView) mWindowView.findViewById(Config.getIdByName("tv_notice_content"));
            iv_notice_close = (ImageView) mWindowView.findViewById(Config.getIdByName("iv_notice_close"));
            ll_notice = (LinearLayout) mWindowView.findViewById(Config.getIdByName("ll_notice"));

            tv_notice_content.setText(content);
            iv_notice_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasClosed = true;
                    dismiss();
                }
            });
            // Tapping the notice body also opens NewH5Activity with the notice link as the "url"
            // extra and records a banner_click event with the id.
            ll_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasClosed = true;
                    dismiss();

                    Intent intent = new Intent(Platform.getInstance().getContext(), NewH5Activity.class);
                    intent.putExtra("url", link);
                    Platform.getInstance().getContext().startActivity(intent);

                    try {
                        // 广告点击，上报广告id
                        Thinking.track("banner_click", new JSONObject()
                            .put("bannerId", getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Full screen width, height of its content, and a transparent background so only the
            // inflated layout is visible.
            setContentView(mWindowView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            this.setBackgroundDrawable(background);
        }

        public String getId() {
            return id;
        }

        /**
         * Called from the timer thread, so the dismiss is posted to the activity's UI thread,
         * where PopupWindow must be used.
         */
        public void cancel() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        /**
         * Does nothing while already visible; otherwise anchors to the platform activity's decor
         * view at the top with zero offset.
         */
        public void show() {
            if (isShowing()) {
                return;
            }
            showAtLocation(Platform.getInstance().getContext().getWindow().getDecorView(), Gravity.TOP, 0, 0);
            isShowed = true;
            // 限时公告记录显示时间
            if ("2".equals(type)) {
                NoticePresenter.getInstance().getShowTime(Integer.parseInt(showTime));
                SharedPreferencesUtil.saveInt("gm_notice_show_time" + id,NoticePresenter.getInstance().getShowTime(Integer.parseInt(showTime)));
            }
            // Marks the banner as opened in the shared BannerConfig on every show.
            BannerConfig.getInstance().setOpened(true);
        }

        public boolean isShowed() {
            return isShowed;
        }
    }
}
