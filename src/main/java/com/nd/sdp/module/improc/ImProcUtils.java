/*
 * Finds the current process name by trying three sources in turn. First the platform call on API
 * 28 and above, then the ActivityManager's running processes matched by pid, and last the first
 * entry of /proc/self/cmdline. The IM process is the one whose name ends with the :im suffix.
 */
package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 进程工具：取当前进程名，判断当前进程是否为 IM 独立进程（主进程名 + ":im"）
 */
public final class ImProcUtils {

    /** IM 独立进程名的后缀 */
    private static final String IM_PROC_SUFFIX = ":im";

    private ImProcUtils() {
    }

    /**
     * 取当前进程名，取不到时返回 null
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing service or a null process list falls through to the cmdline read.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return readCmdline();
    }

    /**
     * 给定进程名是否为 IM 独立进程
     */
    public static boolean checkCurProcName(String processName) {
        // A plain suffix test: "app:im" matches, while "app" and null do not.
        return processName != null && processName.endsWith(IM_PROC_SUFFIX);
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            // Arguments in cmdline end with NUL bytes, and only the first one is kept. Names
            // longer than 256 bytes come back cut short. At end of file read returns -1, so end
            // stays 0 and the result is null.
            int len = in.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, "UTF-8").trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
