/*
 * Resolves storage paths: the external storage root, only while media is mounted, and the app's
 * internal cache directory. Both end in a separator, so file names can be appended directly.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class SdCardUtils {

    public SdCardUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getSdCardPath(){
        // Null, not empty, when external storage is not mounted; callers must check.
        String sResult = null;
        boolean bExist = isSdCardExist();
        if(bExist){
            File sdDir = Environment.getExternalStorageDirectory();
            sResult = sdDir.toString() + File.separator;
        }
        return sResult;
    }
    
    public static boolean isSdCardExist(){
        // Only MEDIA_MOUNTED counts; read-only media reports a different state and is treated as
        // absent.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取应用的内部缓存目录
     * 一般是/data/data/${package_name}/cache目录
     * @param ctx Context
     * @return 一般是/data/data/${package_name}/cache/ ，以分隔符结尾
     */
    public static String getInternalStoreCacheDir(Context ctx) {
        File fCacheDir = ctx.getCacheDir();
        String sCacheDirPath;
        if(fCacheDir == null) {
            // A null cache dir gives "" rather than null.
            sCacheDirPath = "";
        } else {
            sCacheDirPath = fCacheDir.getAbsolutePath();
            //确保必须以文件分隔符File.separator间隔，以便于跟目录名直接拼接
            sCacheDirPath = makesureFileSepInTheEnd(sCacheDirPath);
        }

        return sCacheDirPath;
    }

    /**
     * 给定目录末尾添加文件分隔符，防止后期直接拼接目录或文件名
     * @param strDir 目录
     * @return 若已以分隔符结尾，则返回原目录，否则返回原目录+分隔符
     */
    private static String makesureFileSepInTheEnd(String strDir) {
        StringBuilder dirBuilder = new StringBuilder(strDir);
        // Empty input stays empty instead of becoming a bare separator, e.g. "/data/cache" becomes
        // "/data/cache/" but "" stays "".
        if(!TextUtils.isEmpty(strDir)) {
            if(!strDir.endsWith(File.separator)) {
                dirBuilder.append(File.separator);
            }
        }

        return dirBuilder.toString();
    }
}
