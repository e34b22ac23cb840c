/*
 * Does no work of its own: every start returns START_STICKY, so the system restarts it after
 * killing it, and binding is refused with null.
 */
package com.gardetia.hoperun.intelligenceportal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台主服务：保持应用进程运行，应用里的定时任务（设备日志上传）随之继续。由开机广播
 * （START_TYPE "auto"）、定时广播（"noop"）和 IpApplication.checkLocationStarted 拉起；
 * 被系统结束后由系统重新启动。
 */
public class MainService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
