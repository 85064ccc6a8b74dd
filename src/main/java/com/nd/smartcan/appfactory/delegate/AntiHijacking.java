/*
 * Warns the user with a toast when, right after one of this app's activities pauses, the
 * foreground package is neither this app nor a system app. The host activity forwards onResume,
 * onPause and onKeyDown. onResume re-arms mNeedAlarm and a first back press disarms it. onPause
 * starts a background CheckTask only while armed and no check is running. checkActivity finds the
 * foreground package through getCurrentPackageName (running tasks below API 21, the reflected
 * processState field from 21) and compares it with the own package and a cached list of system
 * packages.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiHijacking {

    private static final String TAG = "AntiHijacking";

    /**
     * The processState value getCurrentPackageNameLollipop requires of a foreground process before
     * taking its name; used nowhere else.
     */
    private static final int START_TASK_TO_FRONT = 2;
    /**
     * Filled lazily by the first getSystemPackages call that gets a package list, and never
     * cleared afterwards; each instance keeps its own copy.
     */
    private List<String> sSystemPackages = new ArrayList<String>();
    /**
     * Armed flag: onResume sets it, a back press or setNeedAlarm can clear it, and onPause starts
     * a check only while it is true.
     */
    private boolean mNeedAlarm = true;

    /**
     * 检测应用进程是否被覆盖任务
     */
    private CheckTask mCheckTask = null;

    /**
     * checkActivity queries ActivityManager and PackageManager, so it runs on the background
     * thread; onPostExecute then shows the toast on the main thread.
     */
    private class CheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return checkActivity(AppFactory.instance().getApplicationContext());
        }

        @Override
        protected void onPostExecute(Boolean safe) {
            // False only when the foreground package is non-empty, differs from this app's package
            // and is not in the system package list.
            if (!safe) {
                Toast.makeText(AppFactory.instance().getApplicationContext(),
                        R.string.appfactory_activity_covered, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onResume(Activity curActicity) {
        if (curActicity == null || curActicity.isFinishing()) {
            return;
        }

        // Re-arming on every resume means a back press only suppresses the check on the pause that
        // follows it.
        mNeedAlarm = true;
    }


    public void onPause(Activity curActicity) {
        // A finishing activity is leaving on purpose, so its pause starts no check.
        if (curActicity == null || curActicity.isFinishing()) {
            return;
        }

        // A new task is created each time because an AsyncTask instance can execute only once; a
        // check still running blocks a second one.
        if (mNeedAlarm && (mCheckTask == null || mCheckTask.getStatus() != AsyncTask.Status.RUNNING)) {
            mCheckTask = new CheckTask();
            mCheckTask.execute();
        }

    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) disarms, so leaving by back shows no warning;
        // event must be non-null for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            mNeedAlarm = false;
        }
    }

    public void setNeedAlarm(boolean needAlarm) {
        // The value holds until the next onResume, which sets it back to true.
        mNeedAlarm = needAlarm;
    }

    /**
     * Returns true (safe) when the foreground package is empty, equals context.getPackageName(),
     * or is a system package; for example a third-party package on top returns false.
     */
    public boolean checkActivity(Context context) {
        String runningActivityPackageName = getCurrentPackageName(context);

        // An empty name means the lookup failed or found no matching process; this counts as safe
        // rather than warning.
        if (TextUtils.isEmpty(runningActivityPackageName)) {
            return true;
        }

        if (TextUtils.equals(runningActivityPackageName,context.getPackageName())){//属于自己的,不算
            return true;
        }

        List<String> systemPackages = getSystemPackages(context);
        for (String safePack : systemPackages) {
            if (TextUtils.equals(safePack, runningActivityPackageName)) {
                return true;
            }
        }

        return false;
    }

    public String getCurrentPackageName(Context context) {

        Logger.i("AntiHijacking", "getCurrentPackageName");
        String runningActivityPackageName = "";
        // API 21 selects the reflection-based lookup over getRunningTasks.
        if (Build.VERSION.SDK_INT >= 21) {
            Logger.i("AntiHijacking", "Build.VERSION.SDK_INT >= 21");
            runningActivityPackageName = getCurrentPackageNameLollipop(context);
        } else {
            Logger.i("AntiHijacking", "Build.VERSION.SDK_INT < 21");
            if (null == context || null == context.getApplicationContext()) {
                Logger.w("AntiHijacking", "null == context || null == context.getApplicationContext()");
                // No context means no ActivityManager, so the caller gets "" and treats it as
                // safe.
                return "";
            }
            // getRunningTasks(1) asks for the top task only; its top activity's package is the
            // answer.
            ActivityManager.RunningTaskInfo runningTaskInfo
                    = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0);
            runningActivityPackageName = runningTaskInfo.topActivity.getPackageName();
        }
        Logger.i("AntiHijacking", "runningActivityPackageName = " + runningActivityPackageName);
        return runningActivityPackageName;
    }

    public List<String> getSystemPackages(Context context) {
        // A null list from PackageManager returns the still-empty cache, so the next call queries
        // again. Sorting by display name changes only the order, not which packages are kept.
        if (sSystemPackages.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (appInfos == null) {
                return sSystemPackages;
            }
            Collections.sort(appInfos, new ApplicationInfo.DisplayNameComparator(pm));
            for (ApplicationInfo ai : appInfos) {
                // Only packages with FLAG_SYSTEM set are stored.
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    sSystemPackages.add(ai.packageName);
                }
            }
        }

        return sSystemPackages;
    }

    /**
     * 修改5.0以后获取当前运行的包名的策略,用于兼容高版本
     */
    public String getCurrentPackageNameLollipop(Context context) {
        String pkgName = "";
        if (null == context || null == context.getApplicationContext()) {
            Logger.w("AntiHijacking", "null == context || null == context.getApplicationContext()");
            return pkgName;
        }

        try {
            // 反射获取进程状态字段
            Field processStateFiled = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            if (null != list) {
                ActivityManager.RunningAppProcessInfo process = null;
                // 遍历进程列表 找出该状态为 START_TASK_TO_FRONT 的进程，该进程为最前台进程
                for (int i = 0; i < list.size(); i++) {
                    ActivityManager.RunningAppProcessInfo app = list.get(i);
                    // 进程状态为foreground状态
                    if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Integer state = null;
                        state = processStateFiled.getInt(app);
                        if (null != state && state == START_TASK_TO_FRONT) {
                            process = app;
                            break;
                        }
                    }
                }

                if (null != process) {
                    // The process name is compared as a package name in checkActivity; a process
                    // running under its default name matches its package, one with a custom name
                    // does not.
                    pkgName = process.processName;
                }
            }
        } catch (Exception e) {
            // Any reflection or lookup failure is logged and "" is returned, which checkActivity
            // treats as safe.
            Logger.w("AntiHijacking", "getCurrentPackageNameLollipop:" + e.getMessage());
        }
        return pkgName;
    }

}
