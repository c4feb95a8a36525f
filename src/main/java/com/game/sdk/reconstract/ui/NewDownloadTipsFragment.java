/*
 * Shows a forced or optional game-update screen, then downloads the new APK into the app cache
 * directory and hands it to the system installer. onCreate takes the version entity from Platform
 * and builds the cached file name. onViewCreated picks which of three panels to show and starts a
 * background request for the update size. A download runs on worker threads that write byte ranges
 * into that file and save their progress in "<threadId>.txt" files in the cache directory, so a
 * later attempt can resume. Workers report to the UI only through the handler, using message codes
 * 1 to 5.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.model.NewVersionCheckResultEntity;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.utils.AppInfoUtils;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class NewDownloadTipsFragment extends UserBaseFragment implements View.OnClickListener{

    private NewVersionCheckResultEntity entity;
    private TextView exitOrcancelTv;
    private TextView downLoadingTv;
    private TextView installTv;
    private ProgressBar downloadingPB;
    private TextView downloadingTipsTv;
    private TextView newVersionTip_TV;
    private TextView downloadingSpeedTipsTv;
    private LinearLayout ll_downloading;
    private LinearLayout ll_downtips;
    private LinearLayout ll_install;
    private ImageView mKefu;
    private TextView downApkSize;
    private TextView downErrorTips;
    private TextView title_TV;


    /**
     * Fixed body text that onViewCreated places in the tip view.
     */
    private String mTips = "尊敬的用户，您好：\n\n系统已经检测到最新的游戏版本更新，为了获得最新的游戏体验，请更新至最新版本！";
    /**
     * fileName and path are set in onCreate, and every cache-file lookup in this class depends on
     * them. The resume and install checks only find an earlier download if the version fields are
     * the same.
     */
    String fileName="" ;
    String path="" ;
    /**
     * Integer KB/s figure, recomputed at most once a second in handler case 2.
     */
    private int downloadSpeed = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nearly every method reads entity later without a null check, so Platform must hold a
        // version entity before this fragment is created.
        entity = Platform.getInstance().getVersionEntity();
        path = entity.getDownload_url();
        // The file name is made from the SDK version, version code and version name, so each
        // release gets its own cached APK and its own install check.
        fileName="GM-"+entity.getSdk_version()+"-"+entity.getVersion_code()+"-"+entity.getVersion_name()+"-MG.apk";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("dialog_download_guaimao2"),null,false);

        newVersionTip_TV = view.findViewById(getIdByName("tv_downloading_tips_msg"));
        exitOrcancelTv = view.findViewById(getIdByName("exit_app"));
        downLoadingTv = view.findViewById(getIdByName("down_apk"));
        installTv = view.findViewById(getIdByName("start_install"));
        downloadingPB = view.findViewById(getIdByName("pb_downloading_progress_gm"));
        downloadingTipsTv = view.findViewById(getIdByName("tv_downloading_progress_guaimao"));
        downApkSize = view.findViewById(getIdByName("tv_downloading_loading"));
        downloadingSpeedTipsTv = view.findViewById(getIdByName("tv_downloading_loading_speed"));
        ll_downloading= view.findViewById(getIdByName("ll_startdown"));
        ll_downtips= view.findViewById(getIdByName("ll_downinfo"));
        ll_install= view.findViewById(getIdByName("ll_downover"));
        mKefu =  view.findViewById(getIdByName("download_kf"));
        downErrorTips =  view.findViewById(getIdByName("downerrortips"));
        title_TV = view.findViewById(getIdByName("title"));


        // Switches the title colour and both button backgrounds to the red theme when the plugin
        // data asks for it.
        if(PluginDataUtils.getInstance().isWsyRed()){
            title_TV.setTextColor(0xffff5757);
            installTv.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
            downLoadingTv.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }

        exitOrcancelTv.setOnClickListener(this);
        downLoadingTv.setOnClickListener(this);
        installTv.setOnClickListener(this);
        mKefu.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(entity!=null) {
            getApkSize();
            newVersionTip_TV.setText(mTips);
            // A finished download is an APK in the cache with no "0.txt" progress file left over.
            // In that case the install panel is shown at once and the exit button text is not set.
            if(checkHasNewApk()&&!checkNeed2Downleft()){
                showLlView(_LL_INSTALL);
                return;
            }

            // Type 1 makes the update optional, so the button reads cancel. Type 2 makes it
            // forced, so the button reads exit game. onClick repeats the same split.
            if(entity.type == 1){
                exitOrcancelTv.setText("取消");
            }else if(entity.type == 2){
                exitOrcancelTv.setText("退出游戏");
            }
            showLlView(_LL_DOWNLOADING);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A leftover progress file means an earlier download stopped part way, so the download
        // button is relabelled to continue.
        if(checkNeed2Downleft()){
            downLoadingTv.setText("继续下载");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Left empty so that the back key cannot dismiss the update screen.
     */
    @Override
    protected void onBackPressed() {
    }



    /**
     * Panel ids for showLlView: 1 is the download button panel, 2 is the progress panel and 3 is
     * the install panel.
     */
    private  final  int _LL_DOWNLOADING=1;
    private  final  int _LL_DOWNTIPS=2;
    private  final  int _LL_INSTALL=3;
    /**
     * Shows exactly one of the three panels. For the install panel it also adds a browser-download
     * link and checks the cached APK against an MD5 hash taken from the download URL.
     */
    private void showLlView(int flag){
        switch (flag){
            case _LL_DOWNLOADING:
                ll_downloading.setVisibility(View.VISIBLE);
                ll_downtips.setVisibility(View.GONE);
                ll_install.setVisibility(View.GONE);
                break;
            case _LL_DOWNTIPS:
                ll_downloading.setVisibility(View.GONE);
                ll_downtips.setVisibility(View.VISIBLE);
                ll_install.setVisibility(View.GONE);
                break;
            case _LL_INSTALL:
                ll_downloading.setVisibility(View.GONE);
                ll_downtips.setVisibility(View.GONE);
                ll_install.setVisibility(View.VISIBLE);
                // The span covers characters 15 to 18 of the text that the layout gives
                // downErrorTips, so that text must be at least 19 characters long.
                // LinkMovementMethod is needed for the span to receive clicks.
                SpannableStringBuilder sb = new SpannableStringBuilder(downErrorTips.getText().toString());
                BrowserDownloadSpan downloadSpan = new BrowserDownloadSpan();
                sb.setSpan(downloadSpan, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                downErrorTips.setText(sb);
                downErrorTips.setMovementMethod(LinkMovementMethod.getInstance());
                // The hash is the second-to-last dot-separated part of the URL. For example, a URL
                // ending in "game.<hash>.apk" yields "<hash>". Any part that is not 32 characters
                // long skips the check below.
                String[] allinfo = entity.getDownload_url().split("\\.");
                String apkmd5=allinfo[allinfo.length-2];
                SDKLog.d(NewDownloadTipsFragment.class.getName(),apkmd5);
                //md5长度错误,不校验
                if(apkmd5.length()!=32)return;

                // If the hashes differ, the user is told the package is damaged and sent back to
                // the download panel. The corrupt file stays in place.
                String md5=AppInfoUtils.getFileMD5(new File(Platform.getInstance().getContext().getCacheDir(),fileName));
                if(!apkmd5.equals(md5)){
                    ToastHelper.toast(getContext(), "安装包文件损坏，请重新开始下载");
                    showLlView(_LL_DOWNLOADING);
                    return;
                }
                break;
            default:break;
        }
    }


    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing view ids with the fields set in onCreateView.
        if(v.getId() == exitOrcancelTv.getId()){
            if (entity.type == 2) {
                Platform.getInstance().showQuitDialog(getContext());
            } else if (entity.type == 1){
                finishActivity();
                UserPresenter.showLoginActivity(Platform.getInstance().getContext());
            }
            return;
        } else if(v.getId() == downLoadingTv.getId()){
            showLlView(_LL_DOWNTIPS);
            startDownLoading();
            return;
        }else if (v.getId() == installTv.getId()){
            startInstall();
            return;
        }else  if(v.getId() == mKefu.getId()){
            Platform.getInstance().openCustomer(getContext());
        }
    }

    /**
     * 安装apk
     */
    private void startInstall() {
        // The installer is only started when the cached APK exists. Otherwise a toast asks for a
        // new download.
        File apkFile=new File(Platform.getInstance().getContext().getCacheDir(),fileName);
        if(!apkFile.exists()){
            ToastHelper.toast(getContext(), "安装包文件丢失，请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".gmfileprovider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        getContext().startActivity(intent);

    }
    /**
     * pbMax is the total byte count from the last download request, and case 3 uses it to fill the
     * bar. The two times mark the download start and the last speed update, in milliseconds.
     */
    private int pbMax;
    private long startTime;
    private long lastSpeedUpdateTime;
    /**
     * Makes a separate GET request only to read Content-Length and posts it as message 4. On a
     * non-200 reply or an exception, no size is shown.
     */
    private void getApkSize(){
        Thread t=new Thread (){
            @Override
            public void run() {
                try {
                    URL url= new URL(path);
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if(conn.getResponseCode()==200){
                        int length=conn.getContentLength();
                        Message m=new Message();
                        m.what=4;
                        m.obj=length;
                        handler.sendMessage(m);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        t.start();
    }


//开始下载
    private void startDownLoading() {
        // Both times are reset so that case 2 measures speed from this attempt.
        startTime = System.currentTimeMillis();
        lastSpeedUpdateTime = System.currentTimeMillis();
        // Progress is counted again from zero, and each worker adds the bytes saved in its own
        // progress file when it starts.
        CurrentProgress = 0;//重试时进度从保存的进度重新算起
        Thread t=new Thread(){
            @Override
            public void run() {
                try {
                    URL url= new URL(path);
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if(conn.getResponseCode()==200){
                        int length=conn.getContentLength();
                        pbMax = length;
                        downloadingPB.setMax(length);
                        File file=new File(Platform.getInstance().getContext().getCacheDir(),fileName);
                        RandomAccessFile raf=new RandomAccessFile(file, "rwd");
                        // The target file is pre-sized to the full length so that workers can seek
                        // into it and write their ranges in any order.
                        raf.setLength(length);
                        raf.close();
                        // Splits [0, length) into ThreadCount ranges, and the last one takes the
                        // remainder. For example, 1000 bytes over 3 threads gives 0–332, 333–665
                        // and 666–999. With the current ThreadCount of 1 there is a single range,
                        // 0 to length-1.
                        int size=length/ThreadCount;
                        for (int threadId = 0; threadId < ThreadCount; threadId++) {
                            int startIndex=threadId*size;
                            int endIndex=(threadId+1)*size-1;
                            if(threadId==ThreadCount-1){
                                endIndex=length-1;
                            }
                            new DownLoadThread(startIndex, endIndex, threadId).start();//下载线程
                        }
                    } else {
                        // A non-200 reply or any exception before the workers start reports
                        // failure through message 5.
                        handler.sendEmptyMessage(5);//通知主界面：下载失败
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);//通知主界面：下载失败
                }

            }
        };
        t.start();
    }


    /**
     * Total bytes shown on the progress bar. Workers add to it both from saved progress and while
     * reading.
     */
    int CurrentProgress;
    /**
     * ThreadCount sets both the number of ranges and the number of progress files deleted when a
     * download finishes. finishedThread counts workers that have finished reading and goes back to
     * 0 once all of them are done.
     */
    static int ThreadCount=1;
    static int finishedThread = 0;
    /**
     * Runs UI updates on the looper of the thread that builds the fragment. Workers send 1 after
     * resuming, 2 with bytes read, 3 when done and 5 on failure. getApkSize sends 4 with the size.
     */
    Handler handler=new Handler () {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://续传时更新进度
                    // The product is computed as a long so that large byte counts do not overflow
                    // before the division. For example, 30,000,000 of 60,000,000 shows "50%".
                    downloadingTipsTv.setText(downloadingPB.getProgress()*100L/downloadingPB.getMax()+"%");
                    downloadingSpeedTipsTv.setText("下载速度：0KB/s");
                    break;
                case 2:
                    int finalTotal = (int) msg.obj;
                    if (finalTotal > 0) {
                        // The speed text updates at most once a second. Because of that gate, the
                        // elapsed seconds below are at least 1, so the integer division never
                        // divides by zero.
                        if (System.currentTimeMillis() - lastSpeedUpdateTime >= 1000) {
                            // Bytes this worker read in this attempt, divided by elapsed whole
                            // seconds and then by 1024. For example, 3,145,728 bytes after 3 s
                            // gives 1024.
                            downloadSpeed = (int)(finalTotal/((System.currentTimeMillis() - startTime)/1000)) / 1024;
                            System.out.println("下载速度==========================="+downloadSpeed*3);
                            // The figure shown is the speed times three. From 1024 upward it is
                            // shown in M/s with two decimals, so 1024 becomes "3.00 M/s"; below
                            // that it is shown in KB/s.
                            if (downloadSpeed*3 >= 1024) {
                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                String speed = df.format((float)(downloadSpeed*3)/(float)1024);//返回的是String类型
                                downloadingTipsTv.setText(downloadingPB.getProgress()*100L/downloadingPB.getMax()+"%");
                                downloadingSpeedTipsTv.setText("下载速度："+speed +" M/s");
                            } else {
                                downloadingTipsTv.setText(downloadingPB.getProgress()*100L/downloadingPB.getMax()+"%");
                                downloadingSpeedTipsTv.setText("下载速度："+downloadSpeed*3 +" KB/s");
                            }
                            lastSpeedUpdateTime=System.currentTimeMillis();
                        }
                    }
                    break;
                case 3:
                    downloadingTipsTv.setText("100%");
                    downloadingPB.setProgress(pbMax);
                    showLlView(_LL_INSTALL);
                    break;
                // After a failure the download panel returns. If a progress file survived, the
                // button offers to continue.
                case 5://下载失败, 回到下载按钮以便重试
                    ToastHelper.toast(getContext(), "下载失败，请检查网络后重试");
                    if(checkNeed2Downleft()){
                        downLoadingTv.setText("继续下载");
                    }
                    showLlView(_LL_DOWNLOADING);
                    break;
                case 4:
                    // Divides by 1,048,576 bytes per MB. For example, 52,428,800 shows "50.00MB".
                    int  allSize=(int) msg.obj;
                    DecimalFormat df = new DecimalFormat("0.00");
                    float sizeInMb=(float) allSize/1048576;
                    SDKLog.d("本次更新大小  ",sizeInMb+"");
                    String size = df.format(sizeInMb);
                    downApkSize.setText("本次更新大小："+size+"MB");
                    break;
            }
        }
    };

    /**
     * Downloads one byte range with an HTTP Range request and writes it at its offset in the
     * shared APK file. After every chunk it saves the bytes done so far to "<threadId>.txt".
     */
    class DownLoadThread extends Thread {
        int startIndex;
        int endIndex;
        int threadId;
        public DownLoadThread(int startIndex, int endIndex, int threadId) {
            super();
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.threadId = threadId;
        }
        @Override
        public void run() {
            try {
                File fileProgress=new File(Platform.getInstance().getContext().getCacheDir(),threadId+".txt");
                int lastProgress = 0;
                // The saved count moves the range start forward, so only the bytes still missing
                // are requested.
                if(fileProgress.exists()){//断点续传,把最后一次下载进度加上
                    FileInputStream fis = new FileInputStream(fileProgress);
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    lastProgress=Integer.parseInt(br.readLine());

                    startIndex += lastProgress;
                    CurrentProgress += lastProgress;
                    handler.sendEmptyMessage(1);//更新进度条
                    fis.close();
                }
                System.out.println("线程" + threadId + "下载区间是" + startIndex + "===="
                        + endIndex);
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("Range", "bytes=" + startIndex + "-"
                        + endIndex); //设置分段下载的头信息。 服务器就会从指定的位置开始返回数据
                int code = conn.getResponseCode();
                // When the server ignores Range and answers 200 with the whole body, the saved
                // offset is undone and writing starts again at byte 0.
                if (code == 200) {//服务器忽略了Range, 返回整个文件: 从文件开头写起
                    CurrentProgress -= lastProgress;
                    startIndex = 0;
                    lastProgress = 0;
                    fileProgress.delete();
                }
                if (code == 206 || code == 200) {//200:请求全部资源成功, 206代表部分资源请求成功
                    // 此时从服务器返回的流只有原先的一部分
                    InputStream is = conn.getInputStream();
                    byte[] b = new byte[1024];
                    int len = -1;
                    File file = new File(Platform.getInstance().getContext().getCacheDir(),fileName);
                    RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                    // Writes start at this worker's offset, which keeps other ranges in the same
                    // file intact.
                    raf.seek(startIndex);//随机写文件, 从指定的位置开始写数据
                    int total = 0;
                    while ((len = is.read(b)) != -1) {
                        raf.write(b, 0, len);
                        total += len;

                        //在下载的过程中, 不断把该线程下载的完整度回显出来
                        CurrentProgress += len;
                        downloadingPB.setProgress(CurrentProgress);//当前进度条
                        //保存下载进度
                        RandomAccessFile fileProgressraf=new RandomAccessFile(fileProgress,"rwd");
                        // The stored value is saved progress plus the bytes read in this attempt,
                        // so a later resume skips every byte already written.
                        fileProgressraf.write((lastProgress+total+"").getBytes());//本线程下载进度(含之前各次)
                        fileProgressraf.close();
                        Message m=new Message();
                        m.what=2;
                        m.obj=total;
                        handler.sendMessage(m);//更新进度条
                    }
                    System.out.println("线程" + threadId + "下载过程结束===========================");
                    raf.close();
                    finishedThread++;
                    //判断是否结束了
                    synchronized (path) {
                        // Only once every worker has finished are the progress files deleted.
                        // checkNeed2Downleft then reports false and onViewCreated can show the
                        // install panel.
                        if (finishedThread == ThreadCount) {
                            for (int threadId = 0; threadId < ThreadCount; threadId++) {
                                File filefinish=new File(Platform.getInstance().getContext().getCacheDir(),threadId+".txt");
                                filefinish.delete();
                            }
                            finishedThread = 0;
                        }
                    }
                    // Each worker that finishes its stream sends this message, and it switches the
                    // UI to the install panel, which runs the MD5 check.
                    handler.sendEmptyMessage(3);//通知主界面：下载完成
                } else {
                    handler.sendEmptyMessage(5);//通知主界面：下载失败
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(5);//通知主界面：下载失败
            }
        }

    }
    /**
     * Only the progress file of worker 0 is checked to decide whether a download can be resumed.
     */
    private boolean checkNeed2Downleft(){
        File fileProgress=new File(Platform.getInstance().getContext().getCacheDir(),"0.txt");
        return  fileProgress.exists();
    }

    /**
     * Reports whether the APK for this version's file name is in the cache, whether or not it is
     * complete.
     */
    private boolean checkHasNewApk(){
        File newApkFile=new File(Platform.getInstance().getContext().getCacheDir(),fileName);
        return newApkFile.exists();
    }
    /**
     * 删除apk安装包
     */
    private void delete(View view) {
        // Removes the cached APK for the current version if it exists.
        File file=new File(Platform.getInstance().getContext().getCacheDir(),fileName);
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * 通过外置浏览器下载
     */
    private void downApkWithWeb(String apkUrl) {
        // Passes the URL to Platform so that the APK is downloaded outside the app.
        Platform.getInstance().openUrlWithWeb(apkUrl);
    }


    /**
     * Link style for the install panel text. A tap downloads the same URL in an external browser.
     */
    private class BrowserDownloadSpan extends ClickableSpan {  //点击后用浏览器下载
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#02A7F0"));
            // The size is in raw pixels, so it does not scale with screen density.
            ds.setTextSize(32);
            ds.setUnderlineText(true);  //设置下划线
        }
        @Override
        public void onClick(View widget) {
            downApkWithWeb(path);
        }

    }

}
