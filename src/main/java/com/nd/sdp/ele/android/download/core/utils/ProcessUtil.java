/*
 * Finds the running app process whose pid is this process's and compares its name with the
 * configured download process name. It answers false when that name, the activity manager or the
 * process list is null, or when no entry has this pid.
 */
package com.nd.sdp.ele.android.download.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.nd.sdp.ele.android.download.core.base.Constants;

/**
 * Tells whether code runs in the download service's own process.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    public static boolean isDownloadProcess(Context context) {
        String name = Constants.getDownloadProcessName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (name == null || manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return name.equals(info.processName);
            }
        }
        return false;
    }
}
