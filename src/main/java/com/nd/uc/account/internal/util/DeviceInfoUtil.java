/*
 * Derives a stable device identifier and the ucDeviceId sent by the SDK. getUniqueIdentification
 * tries a stored value first, then IMEI/ESN, ANDROID_ID, MAC and finally a UUID kept in a private
 * file. The first non-empty result is stored in shared preferences so later calls return the same
 * value. getUcDeviceId prefixes that id with a check character taken from a salted MD5 and caches
 * the result in a static field.
 */
package com.nd.uc.account.internal.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.uc.account.internal.di.NdUcDagger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceInfoUtil {

    private static final String TAG = "DeviceInfoUtil";
    private static final String UC_DEVICE_ID = "UC_DEVICE_ID";

    /**
     * Lazily computed by getUcDeviceId() and kept for the life of the process.
     */
    private static String mUcDeviceId;

    public DeviceInfoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized so two threads cannot both find the file missing and write different UUIDs. Any
     * I/O error is logged and yields null.
     */
    private static synchronized String installationId(Context context) {
        String sID = null;
        // The file shares its name with the preference key but lives in the app's private files
        // directory.
        File installation = new File(context.getFilesDir(), UC_DEVICE_ID);
        try {
            if (!installation.exists()) {
                writeInstallationFile(installation);
            }
            sID = readInstallationFile(installation);
        } catch (Exception e) {
            com.nd.smartcan.commons.util.logger.Logger.w(TAG, "" + e.getMessage());
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Writes a random UUID string, 36 characters, once; later calls only read it back.
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 获取uniqueIdentification，存到sp里，以后不会变更
     * 先从sp里面取，若为空，依次操作IMEI,ANDROID_ID,MAC，都为空，则使用UUID
     *
     * @param context 上下文
     * @return 可能为null
     */
    public static String getUniqueIdentification(Context context) {
        // The preference is read first, so once any source has produced an id it stays the same
        // even if IMEI, ANDROID_ID or MAC later change.
        SharedPreferencesUtil util = NdUcDagger.instance.getCommonCmp().getSharedPreferencesUtil();
        String unId = util.getString(UC_DEVICE_ID);
        if (StringUtils.isEmpty(unId)) {
            unId = Tools.getPhoneIMEIorESN(context);
            if (StringUtils.isEmpty(unId)) {
                unId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (StringUtils.isEmpty(unId))
                unId = Tools.getMac();
            if (StringUtils.isEmpty(unId))
                unId = installationId(context);
            // Only a non-empty id is stored, so when every source fails, the next call tries all
            // of them again.
            if (!StringUtils.isEmpty(unId))
                util.putString(UC_DEVICE_ID, unId);
        }
        return unId;
    }

    /**
     * 生成ucDeviceId.
     *
     * @param uniqueIdentification 不能为null
     * @return ucDeviceId
     */
    public static String getUcDeviceId(String uniqueIdentification) {
        // The check character is the base64 text of the salted MD5 at index VERIFY_INDEX (2). The
        // result has the form check + "a" + id; an empty id skips the check character, giving just
        // "a".
        String code = "";
        if (!TextUtils.isEmpty(uniqueIdentification)) {
            String md5Salt = SecurityUtil.md5EncryptWithSalt(uniqueIdentification);
            String base64Str = Base64.encodeToString(md5Salt.getBytes(), Base64.NO_WRAP);
            if (!TextUtils.isEmpty(base64Str) && base64Str.length() > VERIFY_INDEX) {
                code = String.valueOf(base64Str.charAt(VERIFY_INDEX));
            }
        }
        return code + "a" + uniqueIdentification;
    }

    /**
     * 根据uniqueIdentification生成ucDeviceId
     *
     * @return ucDeviceId
     */
    public static String getUcDeviceId() {
        // Not guarded by a lock; the value depends only on the stored unique id, so every
        // computation gives the same string.
        if (null == mUcDeviceId) {
            String uniqueId = DeviceInfoUtil.getUniqueIdentification(NdUcDagger.instance.getCommonCmp().getContext());
            mUcDeviceId = DeviceInfoUtil.getUcDeviceId(uniqueId);
        }
        return mUcDeviceId;
    }

    private static final int VERIFY_INDEX = 2;
}
