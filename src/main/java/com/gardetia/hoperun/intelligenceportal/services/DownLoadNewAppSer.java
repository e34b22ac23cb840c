/*
 * Downloads an APK from the URL passed in the start intent and reports progress in a custom
 * status-bar notification and in DownloadProgressDialog. onStartCommand starts one DownloadThread,
 * which runs startDownload off the main thread and posts messages to mUpdateHandler. The handler
 * runs on the main thread and maps each message to a UI step: it builds the notification, updates
 * progress, shows an install notification on completion, or shows an error toast. The service then
 * stops itself. Interrupted connections are retried and resume by skipping bytes already written,
 * until no data has arrived for more than 15 seconds.
 */
package com.gardetia.hoperun.intelligenceportal.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.umeng.R;
import com.gardetia.hoperun.intelligenceportal.components.DownloadProgressDialog;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.hoperun.intelligenceportal.utils.LogUtil;
import com.gardetia.hoperun.intelligenceportal.utils.SpUtils;
import com.gardetia.pukou.utils.NotificationUtils;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownLoadNewAppSer extends Service{

    private Context mContext;
    private NotificationManager mNotificationManager; // 通知栏管理
    private Notification mNotification;
    private String url;
    /**
     * Only ever set to false in this class, so every chunk passes this check and can trigger a
     * progress message.
     */
    private boolean isStopDownload;

    /**
     * Values of Message.what sent from the download thread to mUpdateHandler;
     * CURRENT_NETWORK_ERROR and HANDLER_MESSAGE_DOWNLOAD_COMPLETE both end with stopSelf.
     */
    private static final int HANDLER_MESSAGE_START_DOWNLOADING = 0;
    private static final int HANDLER_MESSAGE_IS_DOWNLOADING = 1;
    private static final int HANDLER_MESSAGE_DOWNLOAD_COMPLETE = 2;
    private static final int HANDLER_MESSAGE_INSTALL_COMPLETE = 3;
    private static final int CURRENT_NETWORK_ERROR = 10000;
    public DownLoadNewAppSer() {
        // The service is its own Context, so mContext is valid for notifications, toasts and
        // resources.
        mContext = this;
    }



    /**
     * Runs the blocking HTTP download so the main thread stays free to handle mUpdateHandler
     * messages.
     */
    public class DownloadThread extends Thread{
        @Override
        public void run() {
            super.run();
            startDownload();
        }
    }




    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtils.getInstance(mContext).setShowGuide("IS_UPDATE_FIRST_0");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startDownload reads this field when it builds each request, so it must be set before the
        // thread starts.
        url = intent.getStringExtra("url");
        try{
            // There is only one thread object per service instance, so a second start command
            // makes Thread.start throw IllegalThreadStateException, which is swallowed and leaves
            // the running download alone.
            thread.start();
        }catch (Exception e){

        }
        // If the process is killed, the system does not recreate the service, so a half-finished
        // download is not resumed.
        return Service.START_NOT_STICKY;
    }

    /**
     * 安装下载的apk
     */
    private void installPackage(){
        // Builds a view intent for the APK stored under FileOperator.getSDPath(), exposed as a
        // content URI with a read grant for the installer.
        Intent intentUpdate = new Intent(Intent.ACTION_VIEW);
        intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File filePath = new File(FileOperator.getSDPath());
        if(filePath.exists()){
            filePath.mkdirs();
        }
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.gardetia.pukou.fileprovider",
                new File(FileOperator.getSDPath(), getString(R.string.app_name)+".apk"));
        intentUpdate.setDataAndType(uri,
                "application/vnd.android.package-archive");
        intentUpdate.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intentUpdate);
    }

    private void installPackageWithPermission(){
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private DownloadThread thread = new DownloadThread();
    /**
     * 针对当前下载进度和总进度更新通知栏上显示的数值
     * @param currentProgress  当前进度
     * @param totalProgress    总进度
     */
    private void setCurrentProgressInfo(int currentProgress, int totalProgress){
        // Changes the same RemoteViews instance held by mNotification, so setUpNotification must
        // have run first; the handler ensures this because START is queued before any progress
        // message. Example: arg1 2000 and arg2 4000 give a bar at 2000*100/4000 = 50.
        RemoteViews contentView = mNotification.contentView;
        contentView.setTextViewText(com.gardetia.pukou.R.id.download_file_tempsize, currentProgress+"KB");
        contentView.setTextViewText(com.gardetia.pukou.R.id.download_file_size, totalProgress+"KB");
        // An unknown length of -1 bytes becomes -1/1024 = 0 KB after integer division, so this
        // guard skips the bar instead of dividing by zero.
        if(totalProgress != 0){
            contentView.setProgressBar(com.gardetia.pukou.R.id.download_file_progressBar, 100, currentProgress*100/totalProgress, false);
        }
        // Reuses the id R.string.app_name, so each call replaces the existing notification rather
        // than adding a new one.
        mNotificationManager.notify(R.string.app_name, mNotification);
    }


    /**
     * 在状态栏上创建一个notification
     */
    private void setUpNotification() {
        // From Android O onward, a notification must name a registered channel, so the channel is
        // created before the builder uses its id; older versions use the compat builder without a
        // channel.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent broadcastIntent = new Intent(this, DownloadProgressDialog.class);
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Tapping the progress notification brings DownloadProgressDialog to the front.
        PendingIntent pi = PendingIntent.getActivity(this, R.string.app_name, broadcastIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /**
             * 第一个参数是渠道id
             * 第二个参数是渠道名称：用于给用户展示的
             * 第三个参数是channel的优先级
             */

            NotificationChannel notificationChannel = new NotificationChannel("pxp_updateprogress","应用升级", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            //创建notification.builder的方式也发生了变化，使用id
            Notification.Builder builder = new Notification.Builder(this, "pxp_updateprogress");
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), com.gardetia.pukou.R.layout.update_download_apk_progressbar);
            builder.setSmallIcon(com.gardetia.pukou.R.drawable.icon).setContentTitle("浦芯篇")
                    .setContentText("正在下载").setContentIntent(pi).setAutoCancel(true)
                    .setWhen(System.currentTimeMillis()).setCustomContentView(rv)
                    .setOnlyAlertOnce(true);
            mNotification  = builder.build();
            mNotificationManager.notify(R.string.app_name, mNotification);
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), com.gardetia.pukou.R.layout.update_download_apk_progressbar);
            builder.setSmallIcon(com.gardetia.pukou.R.drawable.icon).setContentTitle("浦芯篇")
                    .setContentText("正在下载").setContentIntent(pi).setAutoCancel(true)
                    .setWhen(System.currentTimeMillis()).setContent(rv)
                    .setDefaults(8);
            mNotification  = builder.build();
            mNotificationManager.notify(R.string.app_name, mNotification);
        }
    }

    /**
     * 在状态栏上设置安装按钮
     */
    private void setUpOkNotification() {
        // Points to the same file that startDownload writes, under getBaseFilePath() and named
        // after app_name.
        Intent intentUpdate = new Intent(Intent.ACTION_VIEW);
        intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File filePath = new File(com.gardetia.pukou.utils.FileOperator.getBaseFilePath());
        if(filePath.exists()){
            filePath.mkdirs();
        }
        File file = new File(com.gardetia.pukou.utils.FileOperator.getBaseFilePath(), getString(R.string.app_name)+".apk");
        Uri uri;
        // From Android N onward, file URIs may not be passed to other apps, so a FileProvider
        // content URI with a read grant is used; earlier versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.gardetia.pukou.fileprovider", file);
            intentUpdate.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(file);
        }
        intentUpdate.setDataAndType(uri, "application/vnd.android.package-archive");
        // The pending intent opens the package installer when the user taps the completion
        // notification.
        PendingIntent pi = PendingIntent.getActivity(this, R.string.app_name, intentUpdate,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.showNotification(mContext, NotificationUtils.CHANNELID_0001, NotificationUtils.CHANNEName_0001,
                "下载完成", "文件已下载完毕", pi, System.currentTimeMillis(), R.string.app_name);
    }


    /**
     * Created while the service is constructed on the main thread, so handleMessage runs there and
     * may touch notifications, toasts and the dialog. Messages are handled in the order they were
     * sent.
     */
    private Handler mUpdateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_MESSAGE_START_DOWNLOADING:
                    setUpNotification();
                    break;
                case HANDLER_MESSAGE_INSTALL_COMPLETE:
                    break;
                case HANDLER_MESSAGE_IS_DOWNLOADING:
                    setCurrentProgressInfo(msg.arg1, msg.arg2);
                    DownloadProgressDialog.getInstance().updateProgress(msg.arg1, msg.arg2);
                    break;
                case HANDLER_MESSAGE_DOWNLOAD_COMPLETE:
                    setUpOkNotification();
                    DownloadProgressDialog.getInstance().downLoadFinished();
                    // Stopping here ends the service once the completion notification is shown;
                    // the download thread has already closed its streams.
                    stopSelf();
                    ToastUtils.makeText(mContext,"下载完成!", Toast.LENGTH_SHORT).show();
                    break;
                case CURRENT_NETWORK_ERROR:
                    ToastUtils.makeText(DownLoadNewAppSer.this, "安装包下载失败", Toast.LENGTH_SHORT).show();
                    DownloadProgressDialog.getInstance().closseProgressDialog();
                    stopSelf();
                    break;
            }
        }
    };


    /**
     * 进行文件下载并且显示出当前的下载进度
     */
    private void startDownload(){
        LogUtil.v("update", "------test--test-----");
        // Queues the notification setup first, so that mNotification exists before any progress
        // message is handled.
        Message updateMessage = mUpdateHandler.obtainMessage();
        updateMessage.what = HANDLER_MESSAGE_START_DOWNLOADING;
        updateMessage.arg1 = 0;
        mUpdateHandler.sendMessage(updateMessage);
        // Time the last data was received; the retry loop fails the download once this is more
        // than 15 seconds old.
        long now = System.currentTimeMillis(); // 最近一次收到数据的时间
        FileOutputStream outStream = null;
        InputStream is = null;
        boolean isSuccess=false;
        try{
            File filePath = new File(com.gardetia.pukou.utils.FileOperator.getBaseFilePath());
            if(!filePath.exists()){
                filePath.mkdirs();
            }
            File file = new File(com.gardetia.pukou.utils.FileOperator.getBaseFilePath(),
                    getString(R.string.app_name)+".apk");
            // Opening the stream truncates any earlier file. The same stream is kept across
            // reconnects, so each attempt appends after the bytes already written.
            outStream = new FileOutputStream(file);
            long downloadedBytes = 0;
            do{
                // Each attempt uses a fresh client, which is shut down in the finally block below,
                // so no connection survives a failed attempt.
                HttpClient httpClient = new DefaultHttpClient();
                try{
                    HttpParams params = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(params, 60000);
                    HttpConnectionParams.setSoTimeout(params, 60000); // 设置读取超时60秒
                    ConnManagerParams.setTimeout(params, 60000 // 设置从连接池获取连接实例的超时
                    );
                    // The request has no range header, so every attempt receives the body from
                    // byte 0, and the bytes already saved are discarded below.
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // getContentLength returns -1 when the server sends no length; the success
                    // checks below handle that case.
                    long length = httpEntity.getContentLength();//获得文件大小
                    LogUtil.i("DownLoadNewAppSer", "length is "+length);
                    is = httpEntity.getContent();
                    byte[] buf = new byte[4096];
                    int ch;
                    // 重连后跳过已写入的部分；skip 可能少跳，余下的读掉
                    long skipped = is.skip(downloadedBytes);
                    // Example: with 10000 bytes saved, if skip returns 4096, the reads take
                    // min(4096, 5904) = 4096 bytes and then min(4096, 1808) = 1808 bytes, reaching
                    // 10000.
                    while(skipped < downloadedBytes && (ch = is.read(buf, 0, (int) Math.min(buf.length, downloadedBytes - skipped))) != -1){
                        skipped += ch;
                    }
                    long nowPercentTime = System.currentTimeMillis();
                    while((ch=is.read(buf))!=-1){
                        // Each received chunk resets the stall timer used by the 15-second
                        // reconnect limit.
                        now = System.currentTimeMillis();
                        long newPercentTime = System.currentTimeMillis();
                        outStream.write(buf, 0, ch);
                        downloadedBytes+=ch;
                        if(!isStopDownload){
                            // Progress is sent at most about once per second, to avoid flooding
                            // the handler and the notification manager.
                            if(newPercentTime-nowPercentTime>1000){
                                updateMessage = mUpdateHandler.obtainMessage();
                                updateMessage.what = HANDLER_MESSAGE_IS_DOWNLOADING;
                                // Both values are sent in KB. Example: 2,097,152 bytes gives arg1
                                // 2048.
                                updateMessage.arg1 = (int) (downloadedBytes/1024);
                                updateMessage.arg2 = (int) (length/1024);
                                mUpdateHandler.sendMessage(updateMessage);
                                nowPercentTime = newPercentTime;
                            }
                            isStopDownload = false;
                        }
                        // 不知道大小时（length 为 -1）只有读到结尾才算完成
                        if(length >= 0 && downloadedBytes>=length){
                            isSuccess = true;
                        }
                        System.out.println("------downloaderror----read:"+ch);
                    }
                    // With an unknown length, reaching end of stream without an exception is the
                    // only sign of completion.
                    if(length < 0){
                        isSuccess = true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    System.out.println("------downloaderror-noerror---"+e.getMessage());
                }finally{
                    httpClient.getConnectionManager().shutdown();
                }
                // A stream with a known length that ends early, without an exception, also falls
                // through here and is retried.
                if(isSuccess){
                    break;
                }
                // Pauses one second between attempts. Once more than 15000 ms have passed since
                // the last data, the IOException below leaves the loop, and the outer catch
                // reports CURRENT_NETWORK_ERROR.
                Thread.sleep(1000);
                System.out.println("------downloaderror-noerror---"+(System.currentTimeMillis()-now));
                if(System.currentTimeMillis()-now > 15000){
                    System.out.println("------downloaderror-noerror-waittimeout--");
                    throw new IOException("reconnect time out");
                }

            }while(true);
            outStream.flush();
            outStream.close();
            // Setting the stream to null keeps the finally block from flushing and closing it a
            // second time.
            outStream = null;
            if(is!=null){
                is.close();
            }
            // Sent only after the file is flushed and closed, so the installer notification points
            // to a complete file.
            updateMessage = mUpdateHandler.obtainMessage();
            updateMessage.what = HANDLER_MESSAGE_DOWNLOAD_COMPLETE;
            mUpdateHandler.sendMessage(updateMessage);
            isStopDownload = false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            // Reached for a file creation failure, an interrupted sleep or the reconnect timeout;
            // the handler shows a toast, closes the dialog and stops the service.
            updateMessage = mUpdateHandler.obtainMessage();
            updateMessage.what = CURRENT_NETWORK_ERROR;
            mUpdateHandler.sendMessage(updateMessage);
            e.printStackTrace();
        }finally{
            if (outStream != null)
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }
}
