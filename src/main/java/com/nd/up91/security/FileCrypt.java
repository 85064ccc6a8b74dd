/*
 * Passes a file path and a password to native encode and decode routines, and adds Activity
 * overloads that first request external storage read and write permissions. The static initializer
 * loads the native library the first time the class is used, so the native methods can be resolved
 * before any of them runs. The Activity overloads pass their flag argument as the password and
 * discard the native boolean result.
 */
package com.nd.up91.security;

import android.Manifest;
import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

public class FileCrypt
{

    static
    {
        System.loadLibrary("playerdecoder-jni");
    }

    public FileCrypt()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the native routine's success flag; callers of the Activity overloads never see it.
     */
    public static native boolean encode(String srcPath, String passwd);

    public static native boolean decode(String srcPath, String passwd);

    /**
     * 申请存储权限后加密文件
     * @param activity 申请权限所用的Activity
     * @param filename 原文件路径
     */
    public static void encode(final Activity activity, final String filename, final String flag)
    {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only onSuccess is overridden here, so the native call runs only after both permissions
        // are granted.
        PermissionUtil.request(activity, new BasePermissionResultListener()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Activity activity)
            {
                // flag goes in as the password argument.
                encode(filename, flag);
            }
        }, permissions);
    }

    /**
     * 申请存储权限后解密文件
     * @param activity 申请权限所用的Activity
     * @param filename 原文件路径
     */
    public static void decode(final Activity activity, final String filename, final String flag)
    {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Same flow as the encode overload: the native decode runs with flag as the password only
        // once both permissions are granted.
        PermissionUtil.request(activity, new BasePermissionResultListener()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Activity activity)
            {
                decode(filename, flag);
            }
        }, permissions);
    }
}
