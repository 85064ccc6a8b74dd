/*
 * Collects business exceptions into a local SQLite table and supports their later upload. canStore
 * throttles exceptions using a shared static list of recent exceptions with their times.
 * storeException does not consult canStore, so throttling applies only where a caller checks
 * canStore first. storeException writes each row on a background executor, with the extras map
 * stored as Java-serialized bytes. canStore refuses everything until setUploadHost has been given
 * a non-empty host. uploadWithNetwork builds a report from that host, or trims the table to the
 * newest 10000 rows when no report can be built.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.network.AbsReport;
import com.nd.android.exception.network.ReportFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * All state lives in static fields, so every caller in the process shares one throttle list, host,
 * executor, uid and last-upload time; an instance carries nothing of its own.
 */
public class ExceptionReporterUtils {
    private static final String TAG = "ExceptionReporterUtils";

    /** 最近缓存的异常消息，用于频次控制 */
    private static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    /** 异常信息上报地址，由外部传入。该值为空时异常信息不会入库 */
    private static String uploadHost = null;

    /** 请求时限 */
    private static int requestLimit = 300;

    private static int initLimit = 30;

    /** 是否允许非wifi的情况下上传 **/
    private static boolean sEnableNoWifi = true;

    /** 上次网络发送异常信息的时间，默认为0 */
    static long lastUploadMillis;

    /** 终端用户id **/
    private static String uid;

    /**
     * 存储异常信息使用的线程池
     */
    private static Executor sExecutor;

    public ExceptionReporterUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取用户id
     * 
     */
    public static String getUid() {
        // Returns an empty string rather than null when no uid has been set.
        return TextUtils.isEmpty(uid) ? "" : uid;
    }

    /**
     * 设置用户id
     * @param uid
     */
    protected static void setUid(String uid) {
        // A null or empty uid is ignored, so the earlier non-empty value stays; this setter cannot
        // clear it.
        if (!TextUtils.isEmpty(uid)) {
            ExceptionReporterUtils.uid = uid;
        }
    }

    /**
     * 获取是否设置不允许非wifi情况下上传 **
     * 
     * @return 是否允许非wifi情况下上传
     */
    public static boolean issEnableNoWifi() {
        // Defaults to true and changes only through setEnableNoWifi.
        return sEnableNoWifi;
    }

    /**
     * 是否允许将此条异常消息存储在数据库中。累计一分钟内允许上传5次logger和error_code都相同的异常，超过该次数的异常将被丢弃 *
     * 
     * @param exception
     *            要写入到存储区的异常消息
     * @return 是否允许将此条异常消息存储在数据库中。累计一分钟内允许上传5次logger和error_code都相同的异常，超过该次数的异常将被丢弃。
     */
    public static boolean canStore(@NonNull BusinessException exception) {
        // The checks run in order: no context, null exception, or no upload host each give false
        // before any throttling is done.
        boolean result = false;

        if (!ContextProvider.hasContext()) {
            Log.e(TAG, "exception upload doesn't initial");
            result = false;
        } else if (exception == null) {
            result = false;
        } else if (TextUtils.isEmpty(uploadHost)) {
            Logger.w(TAG, "还没有设置异常上报地址或者当前环境不支持异常上报，不允许存储异常信息。为了提升初始化效率，组件初始化期间（还没设置host），不允许上报异常日志。");
            result = false;
        }

        else {
            // 如果之前的不超过5个，则把当前的添加到list中
            if (ExceptionReporterUtils.list.size() < 5) {
                // While fewer than five entries are held, every exception is accepted without
                // comparison, and old entries are not pruned here; pruning starts only once the
                // list has reached five.
                ExceptionReporterUtils.add2List(exception);
                result = true;
            }

            // 如果已经有五个或五个以上
            else {
                int same = 0;
                // One timestamp is used both for the 60-second window test and as the stored time
                // of the accepted entry.
                long currentMillis = System.currentTimeMillis();

                synchronized (list) {
                    // The iterator is used so entries older than a minute can be removed while
                    // walking, under the same lock add2List takes.
                    for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext();) {
                        Map<String, Object> map = it.next();
                        // The cast relies on add2List storing the time as a boxed long.
                        if (currentMillis - (Long)map.get("time") < 60 * 1000) {// 如果是一分钟以内的
                            String logger = ((BusinessException)map.get("exception")).getLogger();
                            String errorCode = ((BusinessException)map.get("exception")).getErrorCode();

                            if (TextUtils.equals(logger, exception.getLogger())
                                    && TextUtils.equals(errorCode, exception.getErrorCode())) {
                                same++;
                            }
                        } else { // 如果是一分钟以前的
                            it.remove();
                        }
                    }

                }

                // The new exception is dropped only when more than five matching entries are
                // already in the window; for example, five matches within the last minute still
                // give true and add a sixth, and the next call then counts six and returns false.
                if (same > 5) {
                    Log.w(TAG, "同一个logger同一个error_code，一分钟内不得超过5个，否则就丢弃");
                    result = false;
                } else {
                    ExceptionReporterUtils.add2List(exception, currentMillis);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 向异常信息的额外数值中添加操作系统版本等信息 *
     * 
     * @param ctx
     *            上下文
     * @param extras
     *            异常消息的额外数值参数
     * @return 异常消息的额外数值参数的ByteArray
     */
    private static byte[] extras2Byte(@NonNull Context ctx, Map<String, Object> extras) {
        // A null extras map is replaced by a new one; a non-null map is changed in place, so the
        // caller's map gains the three keys below.
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }

        // Because these keys are always added, map2Byte never gets an empty map here and returns
        // null only if serialization fails.
        extras.put("apm_target_os_ver", android.os.Build.VERSION.RELEASE);
        extras.put("apm_target_ver_code", AppUtils.getAppVersionCode(ctx));
        extras.put("apm_target_ver_name", AppUtils.getAppVersionName(ctx));

        return map2Byte(extras);
    }

    /**
     * 将异常信息存储到数据库中
     * 
     * @param context
     *            上下文
     * @param exception
     *            要存储的异常消息
     */
    public static void storeException(@NonNull final Context context,
                                      @NonNull final BusinessException exception) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法存储异常信息");
        } else if (exception == null) {
            Log.e(TAG, "exception 为空，无法存储异常信息");
        } else {
            // A cached thread pool is created on the first store when setExecutor has not supplied
            // one; a later setExecutor call replaces it.
            if (sExecutor == null) {
                Log.i(TAG, "未检测到外部传入的线程池，由异常服务自己创建线程池");
                sExecutor = Executors.newCachedThreadPool();
            }

            sExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        // This runs on the executor thread, so the database write never blocks the
                        // caller.
                        SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
                        // The leading null fills the first column, and the eight placeholders must
                        // stay in the same order as the args array and the table's columns.
                        String sql = "insert into table_report_exception values(null, ?, ?, ?, ?, ?, ?, ?, ?)";
                        // The exception's fields are read when the task runs, not when it is
                        // submitted.
                        Object args[] = new Object[] {exception.getTraceId(), // traceId
                        exception.getErrorCode(), // error code
                        exception.getErrorStack(), // stack trace
                        ExceptionReporterUtils.extras2Byte(context, exception.getExtras()), // extra attribute
                        exception.getLevel(), // log level
                        exception.getLogger(), // logger name
                        exception.getMessage(), // message
                        System.currentTimeMillis() // 入库毫秒数
                        };
                        db.execSQL(sql, args);
                    } catch (SQLiteFullException e) {
                        // Only full-disk and disk I/O errors are caught; any other exception from
                        // the insert propagates on the executor thread.
                        Logger.w(TAG, "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteFullException : " + e.getMessage());
                    } catch (SQLiteDiskIOException e) {
                        Logger.w(TAG, "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteDiskIOException : " + e.getMessage());
                    }
                }
            });
        }
    }

    public static void add2List(BusinessException exception, long time) {
        // The time is autoboxed to Long, which canStore casts back when checking the window.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("time", time);
        map.put("exception", exception);

        // Locks on the list object itself, the same monitor as the pruning loop in canStore.
        synchronized (list) {
            list.add(map);
        }
    }

    public static void add2List(BusinessException exception) {
        add2List(exception, System.currentTimeMillis());
    }

    /**
     * map转换为byte数组 *
     * 
     * @param map
     *            具体的需要转为bytes的信息
     * @return byte数组的数据
     */
    public static byte[] map2Byte(Map<String, Object> map) {
        byte[] resultBytes = null;

        // A null or empty map yields null rather than the bytes of an empty map.
        if (map != null && !map.isEmpty()) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Java serialization requires every value in the map to be Serializable; otherwise
                // an IOException is thrown, caught below, and null is returned.
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(map);
                oos.flush();
                resultBytes = baos.toByteArray();
                // The bytes were already copied out, so closing the streams cannot change the
                // result.
                oos.close();
                baos.close();
            } catch (IOException e) {
                Log.w(TAG, "IOException, e = " + e.getMessage());
                resultBytes = null;
            }
        }

        return resultBytes;
    }

    /**
     * 设置是否允许在没有wifi的情况下上传
     * 
     * @param enableNoWifi
     *            是否允许非Wifi的情况上传 true表示忽略判断Wifi情况,false表示不允许非wifi的情况下上传
     */
    static void setEnableNoWifi(boolean enableNoWifi) {
        sEnableNoWifi = enableNoWifi;
    }

    private static AbsReport report = null;

    /**
     * 向网络中发送异常信息
     * 
     * @param context
     *            上下文
     */
    static void uploadWithNetwork(Context context) {
        // The field is non-null only while doUpload runs, so a call made during an upload returns
        // without starting another.
        if (report == null) {// 上传进行中时不重复上传
            report = ReportFactory.newInstance(context, ExceptionReporterUtils.getUploadHost(), null);

            // ReportFactory may return null, and in that case nothing is sent and old rows are
            // trimmed instead.
            if (report != null) {
                report.doUpload();
            } else {
                // 无法上报时只保留最新的10000条数据
                deleteEarlierData(context, 10000);
            }
            // Cleared after each attempt so the next call builds a fresh report.
            report = null;
        }
    }

    /**
     * 获取上次上报时间 *
     * 
     * @param context
     *            上下文
     * @return 上次上报时间，context为空时返回0
     */
    public static long getLastUploadTime(@NonNull Context context) {
        // The context is only null-checked; the value is the in-memory static field, which starts
        // at 0 and is not persisted here.
        if (context == null) {
            Log.e(TAG, "context 为空，无法获取上次上报时间");
            return 0;
        } else {
            return lastUploadMillis;
        }
    }

    /**
     * 设置上次上报时间 *
     * 
     * @param context
     *            上下文
     */
    public static boolean setLastUploadTime(@NonNull Context context) {
        boolean ifSuccess = false;
        if (context == null) {
            Log.e(TAG, "context 为空，无法设置上次上报时间");
        } else {
            // Records the current wall-clock time; this method returns false only for a null
            // context.
            lastUploadMillis = System.currentTimeMillis();
            ifSuccess = true;
        }

        return ifSuccess;
    }

    /**
     * 判断当前网络是否可用 *
     * 
     * @param context
     *            上下文
     * @return 设备当前网络是否可用。true：可用、false:不可用
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        boolean result = false;
        if (context == null) {
            Log.e(TAG, "context 为空，无法判断网络是否可用，返回失败");
        } else {
            // A null manager or no active network both leave the result false.
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when no network is active.
                if (activeNetwork != null) { // connected to the internet
                    result = activeNetwork.isConnected();
                }
            }
        }

        return result;
    }

    /**
     * 判断当前Wifi是否可用 *
     * 
     * @param context
     *            上下文
     * @return 设备当前Wifi是否可用。true：可用、false:不可用
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        boolean result = false;
        if (context == null) {
            Log.e(TAG, "context 为空，无法判断wifi是否可用，返回失败");
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) { // connected to the internet
                    // Both the Wi-Fi type and a connected state are required, so on a connected
                    // mobile network this returns false while isNetworkConnected returns true.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                            && activeNetwork.isConnected()) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 设置上传到的基础地址。已废弃，该设置无效。
     *
     * @param host
     *            上报地址
     * @return 始终返回false
     */
    @Deprecated
    public static boolean setHost(String host) {
        // The argument is ignored and uploadHost is left unchanged; setUploadHost is the setter
        // that takes effect.
        return false;
    }

    /**
     * 设置上传到的基础地址。用来初始化上报功能 务必设置正确的值，正确的域名或ip
     * 
     * @param host
     *            上报地址
     * @return host设置不成功，返回false
     */
    static boolean setUploadHost(String host) {
        Log.i(TAG, "设置异常信息上传地址，host = " + host);

        boolean result = false;
        // An empty host is rejected and any earlier host is kept; once a host is set, canStore
        // starts accepting exceptions.
        if (TextUtils.isEmpty(host)) {
            Log.w(TAG, "设置失败，host为空");
            result = false;
        } else {
            uploadHost = host;
            result = true;
        }

        return result;
    }

    /**
     * 将所有的异常信息保存为gzip文件 *
     * 
     * @param context
     *            上下文
     * @param str
     *            需要压缩的字符串
     * @return 保存gzip文件成功生成的文件，生成失败则为空
     */
    public static File gzip(@NonNull Context context, @NonNull String str) {
        File file = null;
        BufferedReader in = null;
        BufferedOutputStream out = null;

        if (context == null) {
            Log.e(TAG, "context 为空，无法压缩");
        } else if (TextUtils.isEmpty(str)) {
            Log.e(TAG, "str 为空，无法压缩");
        } else {
            try {
                in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(str.getBytes())));
                // The fixed name in the app's files directory means each call overwrites the
                // previous archive, because FileOutputStream truncates the file.
                file = new File(context.getFilesDir().getAbsolutePath(), "upload_exception.gz");
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
                StringBuilder exceptionStr = new StringBuilder();
                int data;
                out.write(exceptionStr.toString().getBytes());

                Log.i(TAG, "开始写压缩文件...");
                // Reads one decoded character at a time until -1 and re-encodes each character on
                // its own before writing it.
                while ((data = in.read()) != -1) {
                    out.write(String.valueOf((char)data).getBytes());
                }

            } catch (UnsupportedEncodingException e) {
                Log.w(TAG, "UnsupportedEncodingException, e = " + e.getMessage());
                file = null;
            } catch (FileNotFoundException e) {
                Log.w(TAG, "FileNotFoundException, e = " + e.getMessage());
                file = null;
            } catch (IOException e) {
                Log.w(TAG, "IOException, e = " + e.getMessage());
                file = null;
            } finally {
                // Closing the outer stream also closes the GZIPOutputStream, which writes the gzip
                // trailer, so the returned file is only complete once this finally block has run.
                ExceptionReporterUtils.closeBufferedReader(in);
                ExceptionReporterUtils.closeBufferedReader(out);
            }
        }

        return file;
    }

    /** 关闭输入流 */
    static void closeBufferedReader(BufferedReader in) {
        if (in != null) {
            try {
                // Catches Throwable so a failed close never reaches the caller of gzip.
                in.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** 关闭输出流 */
    static void closeBufferedReader(BufferedOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除存储的异常数据。只保留最新的limit条数据 *
     * 
     * @param context
     *            上下文
     * @param limit
     *            需要保留的数据的条数
     */
    public static void deleteEarlierData(@NonNull Context context, long limit) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法删除早期数据");
        } else if (limit <= 0) {
            Log.e(TAG, "limit 不合法，无法删除早期数据");
        } else {

            // The number to delete is the row count minus the number to keep; for example, 10250
            // rows with a limit of 10000 gives 250, while 9000 rows gives a negative number and
            // nothing is deleted.
            long delNum = DatabaseHelper.instance(context).getCount() - limit;

            if (delNum > 0) {
                SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
                try {
                    // The subquery takes the delNum smallest _id values, so the oldest inserts go
                    // first; "limit 0,n" means offset 0, count n.
                    db.execSQL("delete from table_report_exception where _id in ("
                            + "select _id from table_report_exception order by _id asc limit 0,"
                            + delNum + ")");
                    // VACUUM rebuilds the database file so the space freed by the delete is
                    // returned to the file system.
                    db.execSQL("VACUUM");// 数据库优化
                } catch (SQLiteFullException e) {
                    // Catches the same two storage errors as storeException, so a failed trim is
                    // logged and skipped.
                    Logger.w(TAG, "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteFullException : " + e.getMessage());
                } catch (SQLiteDiskIOException e) {
                    Logger.w(TAG, "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteDiskIOException : " + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取异常消息上报的地址 *
     * 
     * @return 原始配置的上报地址
     */
    public static String getUploadHost() {
        // Returns null until setUploadHost has succeeded.
        return uploadHost;
    }

    /** 设置线程池，由外部传入，存储异常信息时使用该线程池执行 */
    public static void setExecutor(Executor executor) {
        // Passing null makes the next storeException create its own cached pool.
        sExecutor = executor;
    }

    /** 设置异常信息请求时限 */
    public static boolean setRequestLimit(int limit) {
        Logger.i(TAG, "设置异常信息请求时限，limit = " + limit);

        boolean result = false;
        // Zero or negative values are rejected and the previous limit is kept, which starts at
        // 300.
        if (limit <= 0) {
            Logger.w(TAG, "limit的值不是正数");
            result = false;
        } else {
            requestLimit = limit;
            result = true;
        }

        return result;
    }

    /** 获取请求时限 */
    public static int getRequestLimit() {
        // Returns the last accepted value from setRequestLimit, or 300 when none has been set.
        return requestLimit;
    }

}
