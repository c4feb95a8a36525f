/*
 * Broadcast receiver that, on any intent it receives, looks up one DownloadManager task by the id
 * given at construction and logs its status. When the task has succeeded, it builds a File from
 * DownloadManagerHelper.GMZS_DIR and the file name given at construction, and passes it to
 * DownloadManagerHelper.installApp with Platform's context.
 */
package com.game.sdk.reconstract.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.game.sdk.Platform;

import java.io.File;

class DownloadReceiver extends BroadcastReceiver {
    private  DownloadManager downloadManager;
    private String mTag = getClass().getSimpleName();
    private long mTaskId;
    private Context mContext;
    private String mFileName;

    public DownloadReceiver(Context context, DownloadManager downloadManager, long taskId, String fileName) {
        this.downloadManager = downloadManager;
        this.mTaskId = taskId;
        mContext = context;
        mFileName = fileName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; every broadcast triggers a fresh status query.
        checkDownloadStatus();
    }

    private void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        ULogUtil.e(mTag, ">>>下载开始" + mTaskId);
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数

        Cursor cursor = downloadManager.query(query);
        // If there is no row for the id, nothing is logged past the start message and the cursor
        // is only closed.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    ULogUtil.e(mTag, ">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    ULogUtil.e(mTag, ">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    ULogUtil.e(mTag, ">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    ULogUtil.e(mTag, ">>>下载完成");
                    //下载完成安装APK 
                    File file = new File(DownloadManagerHelper.GMZS_DIR,mFileName);
                    Log.d("文件","存在不："+file.exists()+"路径"+file.getPath());
                    DownloadManagerHelper.installApp(Platform.getInstance().getContext(), file);
                    cursor.close();
                    break;
                case DownloadManager.STATUS_FAILED:
                    ULogUtil.e(mTag, ">>>下载失败");
                    break;
            }
        }
        cursor.close();
    }
}
