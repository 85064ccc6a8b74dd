/*
 * Runs SQLite's integrity check on the message database at most once per app version code, on an
 * IO thread. If the check reports errors, it uploads them and stores a repair flag holding a sync
 * duration in seconds, derived from the oldest message time. repair() is the later consumer: it
 * starts the repair tool, hands the duration to message sync and clears the flag. QATest and
 * copyBrokenDb replace a database file with a broken copy from external storage so that this path
 * can be exercised.
 */
package com.nd.android.coresdk.message.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.repair.RepairTools;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.common.tools.RxUtils;
import com.nd.android.coresdk.common.tools.SystemAndAppInfoUtil;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.im.common.utils.storage.StorageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * 消息表检查
 */

@Keep
public class MessageTableChecker {

    /**
     * Preference holding the pending repair's sync duration in seconds; 0 means no repair is
     * pending.
     */
    public static final String KEY_NEED_REPAIR_DB = "KEY_NEED_REPAIR_DB";
    /**
     * Preference read by QATest: 1 targets the current user's database file, and any other
     * positive value targets the default database.
     */
    public static final String KEY_COPY_BROKEN_DB = "KEY_COPY_BROKEN_DB";
    //保留上次检查的appVersionCode，每次升级（appVersionCode变化）后做一次检查，提升执行效率
    private static final String KEY_LAST_CHECK_VERSION = "KEY_LAST_CHECK_VERSION";

    public MessageTableChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 检查完整性
     *
     * @param database DB
     */
    public static void integrityCheck(@Nonnull final SQLiteDatabase database) {
        // 0 when no check has ever been recorded, so any real version code triggers a check.
        final int lastCheckVersion = IMSharedPreferenceUtils.getInt(KEY_LAST_CHECK_VERSION, 0);
        final int appVersionCode = SystemAndAppInfoUtil
                .getAppVersionCode(AppFactory.instance().getIApfApplication().getApplicationContext());
        if (appVersionCode == lastCheckVersion) {
            Log.d("DB_REPAIR", "integrityCheck:already checked by same version code:" + appVersionCode);
            return;
        }

        // The check itself runs asynchronously, so this method returns before any result is known.
        RxUtils.runOnIo(new RxUtils.RxIOAction() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                startCheck(appVersionCode, database);
            }
        });
    }

    private static void startCheck(int appVersionCode, @Nonnull SQLiteDatabase database) {
        Cursor cursor = null;

        Log.d("DB_REPAIR", "start integrity_check");
        try {
            StringBuilder result = new StringBuilder("");
            cursor = database.rawQuery("pragma integrity_check", null);
            if (cursor != null) {
                // Collects every row before the first "ok"; for example, rows "row 3 missing" and
                // "page 5 never used" give "row 3 missing,page 5 never used,". A first row of "ok"
                // leaves the result empty.
                while (cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    if ("ok".equalsIgnoreCase(value)) {
                        break;
                    } else {
                        result.append(value).append(",");
                    }
                }
            }
            if (!TextUtils.isEmpty(result.toString())) {
                String msg = "integrity_check failed for user:" + IMSDKGlobalVariable.getCurrentUri() + ",error:" + result.toString();
                Log.e("DB_REPAIR", msg);
                ErrorUtils.uploadError("coresdk-impl", 1, msg);
                setRepairFlag(getCompleteDuration(database));
            }
            //记录已检查的版本号
            IMSharedPreferenceUtils.saveInt(KEY_LAST_CHECK_VERSION, appVersionCode);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
    * 获取最早的消息时间到当前的时间秒(作为消息同步参数)
    * */
    private static long getCompleteDuration(SQLiteDatabase database) {
        Cursor cursor = null;
        long start = 0;
        try {
            cursor = database.rawQuery("select time from messages order by time asc limit 1", null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The upper 32 bits of the stored time are treated as seconds, as the subtraction
                // from the current seconds below shows. On an empty table, getLong throws, the
                // exception is caught and start stays 0.
                start = cursor.getLong(0) >> 32;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The result is clamped to the range the sync manager allows; when start is 0, the
        // duration is the current epoch seconds and ends up at MAX_COMPLETE_DURATION.
        long duration = (System.currentTimeMillis() / 1000) - start;
        if (duration < MessageCompleteManager.MIN_COMPLETE_DURATION) {
            duration = MessageCompleteManager.MIN_COMPLETE_DURATION;
        } else if (duration > MessageCompleteManager.MAX_COMPLETE_DURATION) {
            duration = MessageCompleteManager.MAX_COMPLETE_DURATION;
        }
        return duration;
    }

    public static void setRepairFlag(long duration) {
        Log.d("DB_REPAIR", "setRepairFlag:" + duration);
        // Marks the database error in process memory and persists the duration, so repair() can
        // act after a restart.
        IMSDKGlobalVariable.setDbError(true);
        IMSharedPreferenceUtils.saveLong(KEY_NEED_REPAIR_DB, duration);
    }

    /**
     * 兼容数据库修复
     *
     * @return 是否执行了修复
     */
    public static boolean repair() {
        long duration = IMSharedPreferenceUtils.getLong(KEY_NEED_REPAIR_DB, 0);
        // The repair runs only when a nonzero duration was stored by setRepairFlag.
        if (duration != 0) {
            Log.d("DB_REPAIR", "repair");
            RepairTools.startRepair();
            // After the repair starts, the duration is handed to message sync and the inbox sync
            // marker is reset to 0, so sync starts over. The flag is cleared last, so if
            // startRepair throws, the flag remains for the next call.
            IMSharedPreferenceUtils.saveLong("COMPLETE_DURATION", duration);
            //清除完整性同步标志，删除同步相关数据
            IMSharedPreferenceUtils.saveLong("maxInboxIdLastTime", 0);
            IMSharedPreferenceUtils.saveLong(KEY_NEED_REPAIR_DB, 0);
            return true;
        }
        return false;
    }

    public static void QATest() {
        int flag = IMSharedPreferenceUtils.getInt(KEY_COPY_BROKEN_DB, 0);
        if (flag > 0) {
            Log.d("DB_REPAIR", "QA TEST");
            if (copyBrokenDb(flag)) {
                Context context = IMSDKGlobalVariable.getContext();
                // With flag 1, the broken copy replaces the user database and the default database
                // file is deleted; with other values, the copy itself replaced the default
                // database.
                if (flag == 1) {
                    IMDbUtils.deleteDbFile(context.getDatabasePath(IMSDKGlobalVariable.getDefaultDbName()));
                }
                // Resetting the recorded version makes the next integrityCheck run even under an
                // unchanged app version.
                IMSharedPreferenceUtils.saveInt(KEY_LAST_CHECK_VERSION, 0);
            }
            // Cleared whether or not the copy succeeded, so the QA path runs only once per
            // setting.
            IMSharedPreferenceUtils.saveInt(KEY_COPY_BROKEN_DB, 0);
        }
    }

    /**
     * QA测试用
     * 拷贝已损坏的数据库，用于测试修复工具
     *
     * @param flag 1=user_db, 其他=default_db
     */
    private static boolean copyBrokenDb(int flag) {
        File targetDb;
        if (flag == 1) {
            targetDb = IMSDKGlobalVariable.getContext().getDatabasePath(IMSDKGlobalVariable.getCurrentUri());
        } else {
            targetDb = IMSDKGlobalVariable.getContext().getDatabasePath(IMSDKGlobalVariable.getDefaultDbName());
        }
        try {
            if (StorageUtils.isSdCardExist()) {
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/broken";
                File file = new File(filePath);
                // The source file must exist and be non-empty; the target is deleted before
                // copying, and the result is whatever copyFile returns.
                if (file.exists() && file.length() > 0) {
                    IMDbUtils.deleteDbFile(targetDb);
                    Log.d("DB_REPAIR", "broken db copied");
                    return IMFileUtils.copyFile(filePath, targetDb.getAbsolutePath());
                }
                Log.e("DB_REPAIR", "file not exists: " + filePath);
            } else {
                Log.e("DB_REPAIR", "sd card not found");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
