/*
 * Downloads an APK and hands it to the system installer. startDownLoad streams the file over HTTP
 * on a new thread into GMZS/GMZS.apk under external storage and then calls installApp, which
 * builds an ACTION_VIEW intent with a FileProvider URI on Android 7.0 and later, or a file URI
 * below that. A second path works from a DownloadManager record: a content observer calls
 * updateView, which, once the byte ratio reaches 1, waits two seconds, unregisters the observer
 * and opens the record's local URI through downloadCompleted and startInstall. The singleton must
 * receive a context through init before any method that uses mContext runs.
 */
package com.game.sdk.reconstract.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.game.sdk.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManagerHelper {
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static DownloadManagerHelper mInstance;
    private  Context mContext;
    private long downloadId;
    private Handler mHandler;
    /**
     * Makes sure one completion schedules the delayed install only once; downloadCompleted resets
     * it.
     */
    private boolean isDownloadCompleted = false;
    private DownloadChangeObserver downloadObserver;
    private  DownloadManager downloadManager;
    private GMDownloadManager downloadManagerPro;
    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getPath();
    /**
     * Evaluated when the class loads, so Platform must already hold a context by then. It points
     * to a package-named folder under external storage with GMZS inside, which DownloadReceiver
     * uses, while startDownLoad writes to GMZS directly under the storage root.
     */
    public static final String GMZS_DIR = SD_ROOT + File.separator+ Platform.getInstance().getContext().getPackageName()+ File.separator + "GMZS"+File.separator;

    public static final String downloadApkFileName ="GMZS.apk";
    public static final String downloadApkFileDir = "GMZS";

    private DownloadManagerHelper() {

    }

    public static DownloadManagerHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManagerHelper();
        }
        return mInstance;
    }

    /**
     * Stores the context used by startInstall and the observer code, and returns the singleton for
     * chaining.
     */
    public DownloadManagerHelper init(Context context) {
        mContext = context;
        return mInstance;
    }

    public void startDownLoad(final String downloadUrl){
            // Network and file work run off the calling thread. Every exception is printed and
            // dropped, and nothing is written when external storage is not mounted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //判断是否挂载了sd卡
                        String savePath;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            savePath = Environment.getExternalStorageDirectory() + "/";
                            File dir = new File(savePath+downloadApkFileDir);
                            if (!dir.exists()) {
                                dir.mkdir();
                            }

                            URL url = new URL(downloadUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.connect();
                            //获取文件大小
                            InputStream is = conn.getInputStream();
                            int length = conn.getContentLength();
                            File file = new File(dir, downloadApkFileName);
                            // An older GMZS.apk is removed so that the stream starts from an empty
                            // file.
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int numread;
                            int count = 0;
                            while (true) {
                                // Each pass reads up to 1024 bytes; read returns -1 at the end of
                                // the stream, which ends the loop after that pass's progress is
                                // logged.
                                numread = is.read(buffer);
                                count += numread;
                                //计算当前下载进度
                                int progress = (int) (((float) count / length) * 100);
                                // Progress is a percentage of the Content-Length: with a length of
                                // 2048, after the first 1024-byte read count is 1024 and progress
                                // is 50.
                                ULogUtil.e(DownloadManagerHelper.class.getName()+"111",progress+"");
                                if (numread < 0) {
                                    break;
                                }
                                fos.write(buffer, 0, numread);
                            }
                            ULogUtil.e(DownloadManagerHelper.class.getName()+"111","over");
                            fos.close();
                            is.close();
                            // The file is offered for install only after both streams are closed,
                            // and with Platform's context rather than mContext.
                            installApp(Platform.getInstance().getContext(), file);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }
    /**
     * Checks for a folder named by the relative path GMZS, or creates it with any missing parents.
     * The path resolves against the process working directory, not external storage.
     */
    private boolean checkFolderExist() {
        File filesDir = new File(downloadApkFileDir);
        File folder = new File(filesDir, "");
        if (folder.exists() && folder.isDirectory()) {
            return true;
        } else {
            return folder.mkdirs();
        }

    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // The Handler is bound to the looper of the thread that builds the observer, so
            // onChange is delivered on that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    /**
     * 下载完成，开始安装
     */
    private void downloadCompleted(){
        // Clears the stored download id to 0 and rearms isDownloadCompleted before launching the
        // installer.
        SharedPreferencesUtil.saveLong("downloadId",0l);
        isDownloadCompleted = false;
        startInstall();
    }

    private void startInstall() {
        // Reads the first row for downloadId and takes its local URI as the installer's data, so
        // the record must exist and downloadManager and mContext must be set.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        cursor.moveToFirst();
        String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        // 找到该记录也就找到了该文件的信息，包括：uri、下载完的时间、标题、描述、大小等等，并且可以直接用uri查询文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 调用系统的安装方法
        intent.setDataAndType(Uri.parse(filePath),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public void updateView() {
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        // Index 0 is taken as the bytes so far and index 1 as the total, so 5000 of 5000 gives
        // 1.0. If both are 0, the ratio is NaN and the comparison is false.
        double per = (double) bytesAndStatus[0] / bytesAndStatus[1];
        if (per >= 1.0) {
            // The first call that sees completion sets the flag and schedules the install; later
            // calls return early until downloadCompleted clears the flag.
            if (!isDownloadCompleted) {
                isDownloadCompleted = true;
            }else {
                return;
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {//延迟2秒，显示处理百分百，安装

                @Override
                public void run() {
                    // Unregistering first stops further onChange calls. Any exception from the
                    // install step is swallowed.
                    mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                    try {
                        downloadCompleted();
                    } catch (Exception e) {
                    }
                }
            }, 2000);
        }
    }

    /**
     * 跳转到安装界面，安装APK
     */
    public static void installApp(Context pContext, File pFile) {
        // check if valid file first
        if (pFile == null)
            return;
        // A null or missing file returns without starting anything.
        if (!pFile.exists())
            return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        // Android 7.0以上版本需要进行URI转换
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so on this branch only the read grant is set. The
            // authority is the package name plus .gmfileprovider, and FileProvider rejects it
            // unless a provider with that authority is declared.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(pContext,
                    pContext.getPackageName() + ".gmfileprovider", pFile);
        } else {
            // Below Android 7.0 a plain file URI is used, and NEW_TASK lets a non-activity context
            // start the installer.
            uri = Uri.fromFile(pFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        pContext.startActivity(intent);
    }

    /**
     * 获取外部存储根路径，不可用时返回默认路径
     */
    private static String getSDCardPath(){
        boolean sdCardExist = isSDCardExist();
        if(sdCardExist){
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
            // The fallback ends with a slash while the mounted path does not, so callers that
            // append names must allow for both.
            return "/sdcard/";
        }
    }


    /**
     * 判断外部存储是否可用
     */
    private static boolean isSDCardExist(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
