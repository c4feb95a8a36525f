/*
 * Tracks when the app goes to the background and stops a heartbeat after about ten minutes there,
 * restarting it when an activity next resumes. onTrimMemory with TRIM_MEMORY_UI_HIDDEN sets
 * isBackGround and, if a user is logged in, starts a one-minute Timer. The lifecycle callback
 * registered in onCreate cancels that timer on the next resume and restarts the heartbeat only if
 * the timer had already stopped it. The isBackGround, isHeartLinking and timer fields are shared
 * between the Timer thread and the main thread. A separate list of added activities is finished
 * all at once by exit before the process ends.
 */
package com.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gm88.gmutils.SDKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GMApplication extends Application {
    /**
     * Created lazily by getInstance; GMSDK.initApp stores its Context on whatever instance this
     * returns.
     */
    private static GMApplication ourInstance;
    private List<Activity> activityList;
    private Context mContext;
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public static GMApplication getInstance() {
        if (ourInstance == null) {
            ourInstance = new GMApplication();
        }
        return ourInstance;
    }

    /**
     * Set on UI_HIDDEN and cleared by the next onActivityResumed, so ordinary resumes while in the
     * foreground skip the heartbeat logic.
     */
    private boolean isBackGround;
    /**
     * True from construction and false only after the ten-minute task calls
     * Platform.stopHeartLink; the resume path restarts the heartbeat only when it is false.
     */
    private boolean isHeartLinking;

    /**
     * Null whenever no background timer is pending; both the timer task and onActivityResumed copy
     * it to a local before cancelling and then clear it.
     */
    private Timer timer;

    public GMApplication() {
        isHeartLinking = true;
        activityList = new ArrayList<>();
    }

    /**
     * Leaves activityList null; exit copes with that by going straight to System.exit.
     */
    public GMApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppStatusListener();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other trim levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {//应用退至后台
            isBackGround = true;
            if (Platform.getInstance().isLogin()) {
                timer = new Timer();
                // The task runs on the Timer's own background thread, not the main thread.
                timer.schedule(new TimerTask() {
                    int ticks = 0;
                    @Override
                    public void run() {

                        // Fires at 0 ms and then every 60000 ms, so ticks reaches 10 on the eleventh
                        // run, about ten minutes after backgrounding.
                        if (ticks >= 10) {//10分钟
                            SDKLog.i("GMApplication","10 minutes HeartLink break");
                            Timer running = timer;
                            if (running != null) {
                                running.cancel();
                                timer = null;
                            }
                            // Clearing isHeartLinking afterwards is what lets the next resume
                            // restart the heartbeat.
                            Platform.stopHeartLink();
                            isHeartLinking = false;
                        } else {
                            ticks++;
                        }
                    }
                }, 0, 60000);
            }
        }
    }

    private void initAppStatusListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isBackGround) {//应用从后台回到前台
                    isBackGround = false;
                    Timer running = timer;
                    if (running != null) {
                        running.cancel();
                        timer = null;
                    }
                    // Returning within ten minutes only cancels the timer, since the heartbeat is
                    // still running; after ten minutes it is restarted if the user is still logged
                    // in.
                    if (Platform.getInstance().isLogin() && !isHeartLinking) {
                        Platform.doSomething(0);
                        isHeartLinking = true;
                    }
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Activities are held until exit and never removed here.
     */
    public void addActivity(Activity activity){
        activityList.add(activity);
    }

    /**
     * A null or empty list exits at once; otherwise every listed activity is finished first, then
     * the process exits.
     */
    public void exit(){
        if(activityList == null || activityList.size() == 0){
            System.exit(0);
        }else {
            for (Activity activity: activityList) {
                activity.finish();
            }
            System.exit(0);
        }

    }
}
