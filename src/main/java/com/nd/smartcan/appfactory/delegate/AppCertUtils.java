/*
 * Groups app checks and startup helpers: signing-certificate verification, startup timestamps,
 * 64-bit process detection and logger setup. Verification runs isAPKNotBeChange → getSingInfo,
 * which reads the first signature from PackageManager → parseSignature, which builds an X.509
 * certificate; the RSA modulus is then compared with the hex key from AppICerManager. The
 * timestamps are static fields written by their setters; saveProviderTime reads the two provider
 * values, so both setters should have run before it.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;
import com.nd.smartcan.commons.util.system.SDCardUtils;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * App证书校验相关
 */
public final class AppCertUtils {

    private AppCertUtils() {}

    private static final String TAG = "AppCertUtils";

    /**
     * 检测app签名是否与配置的公钥一致，一致（未被篡改）返回true
     */
    public static boolean isAPKNotBeChange(Context context) {
        // Starts false, so a missing certificate, a non-RSA key or unparsable hex all yield false.
        boolean result = false;
        X509Certificate signCert = getSingInfo(context);
        IAppCertificate appCertificate = AppICerManager.instance().getICertificate();
        Log.d(TAG, "config publicKey Modulus:" + appCertificate.getPublicKey());

        if (signCert != null && appCertificate != null && signCert.getPublicKey() != null && signCert.getPublicKey() instanceof RSAPublicKey) {
            RSAPublicKey rsaPublicKey = (RSAPublicKey) signCert.getPublicKey();
            try {
                // The configured key is read as a base-16 number and compared by value, so "00ff"
                // and "ff" both equal 255; non-hex text throws and is caught, leaving false.
                BigInteger bigInteger = new BigInteger(appCertificate.getPublicKey(), 16);
                if (bigInteger.compareTo(rsaPublicKey.getModulus()) == 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                Logger.e(TAG, "key格式不正确：" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 读取应用里面的 X509 证书
     */
    public static X509Certificate getSingInfo( Context context ) {
        // Stays null when the context is null or the lookup or parsing fails.
        X509Certificate ls = null;
        if ( context != null ) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo( context.getPackageName(),
                        PackageManager.GET_SIGNATURES );
                Signature[] signs = pi.signatures;
                // Only the first signer's certificate is checked; any further signatures are
                // ignored.
                if ( signs.length >= 1 ) {
                    ls = parseSignature( signs[0].toByteArray() );
                }
            } catch ( Exception e ) {
                LogHandler.e( "", "获取失败" + e.getMessage() );
            }

        }
        return ls;
    }


    /**
     * 根据Bytes 信息生成 x509证书
     */
    public static X509Certificate parseSignature( byte[] signature ) {
        // Null is returned when the bytes are not a valid X.509 certificate.
        X509Certificate cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance( "X.509" );
            cert = (X509Certificate) certFactory.generateCertificate( new ByteArrayInputStream( signature ) );

        } catch ( CertificateException e ) {
            LogHandler.e( "", "获取失败ct" + e.getMessage() );
        }
        return cert;
    }

    /**
     * Static millisecond timestamps shared by all callers; zero until their setters run.
     */
    private static long mAppStartTimeMills = 0;
    private static long mProviderEndTimeMills = 0;
    private static long mProviderStartTimeMills = 0;

    /**
     * 设置app启动时间戳
     *
     * @param appStartTimeMills 启动时间戳
     */
    public static void setBeginTimeMills(long appStartTimeMills) {
        mAppStartTimeMills = appStartTimeMills;
    }

    /**
     * 获取app启动时间戳
     *
     * @return 启动时间戳
     */
    public static long getBeginTimeMills() {
        return mAppStartTimeMills;
    }

    /**
     * 设置provider开始初始化时的时间戳
     *
     * @param beginTimeMills 初始化时间戳
     */
    public static void setProviderBeginTimeMills(long beginTimeMills) {
        mProviderStartTimeMills = beginTimeMills;
    }

    /**
     * 获取provider开始初始化时的时间戳
     */
    public static long getProviderBeginTimeMills() {
        return mProviderStartTimeMills;
    }

    /**
     * 设置provider初始化结束时的时间戳
     *
     * @param endTimeMills 时间戳
     */
    public static void setProviderEndTimeMills(long endTimeMills) {
        mProviderEndTimeMills = endTimeMills;
    }


    /**
     * Reports the provider init duration under "app_life_timeend_provider": start 1000 and end
     * 1350 send "350"; an end not after the start, such as an unset end of 0, sends "0".
     */
    public static void saveProviderTime() {
        if (mProviderEndTimeMills > mProviderStartTimeMills) {
            DataCollection.stopMethodTracing(null, "appFactoryPerformance", "app_life_timeend_provider", "" + (mProviderEndTimeMills - mProviderStartTimeMills));
        } else {
            DataCollection.stopMethodTracing(null, "appFactoryPerformance", "app_life_timeend_provider", "0");
        }
    }

    /**
     * 获取provider初始化结束时的时间戳
     *
     * @return 时间戳
     */
    public static long getProviderEndTimeMills() {
        return mProviderEndTimeMills;
    }


    /**
     * 记录当前应用进程是否为64位；
     * 组件构建环境下进程为64位时输出提示信息
     */
    public static void toastCurrentProcessEnv(Context context) {
        // A null context skips everything.
        if (null != context) {
            try {
                Log.d(TAG, "当前构建环境是否是64位：" + isProcessEnv64());
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            String scope = AppFactory.instance().getEnvironment("scope");
            // Only the two component scopes check the process; there a 64-bit process logs the
            // string resource rather than showing a toast.
            if (TextUtils.equals(scope, "component_function") || TextUtils.equals(scope, "component_integration")) { /*运行环境*/
                if (isProcessEnv64()) {
                    Log.d(TAG, context.getResources().getString(R.string.appfactory_oncreate_currentEnv_toast));
                }
            } else {
                Log.i(TAG, "当前构建环境是 应用，不弹出提示");
            }
        }

    }

    /**
     * API 23+ uses Process.is64Bit; API 21–22 checks whether the primary ABI contains "arm64";
     * below 21 the result stays false.
     */
    public static boolean isProcessEnv64() {
        boolean is64Bit = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            is64Bit = Process.is64Bit();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String[] CPU_ABIS = Build.SUPPORTED_ABIS;
            if (CPU_ABIS.length > 0) {
                String CPU_ABI = CPU_ABIS[0];
                if (CPU_ABI != null && CPU_ABI.contains("arm64")) {
                    is64Bit = true;
                } else {
                    is64Bit = false;
                }
            }
        }
        return is64Bit;
    }

    /**
     * Logger 的配置，线上统一使用异步读写
     */
    public static void initLogStrategy(Context context) {

        try {
            // The async printer strategy is installed only when a log directory path is returned;
            // otherwise Logger keeps whatever strategy it had.
            String path = SDCardUtils.getLogDirPath(context);

            if (!TextUtils.isEmpty(path)) {
                Logger.setStrategy(new PrinterLoggerStrategyImp(context, path));
            } else {
                Log.e(TAG, "initLogStrategy -- SDCardUtils.getLogDirPath(context) is null");
            }

        } catch (Exception e) {
            // Any failure is logged and swallowed so startup continues.
            Log.e(TAG, "初始化 AsyCycleThreadConfig 时发生错误 ，请检查参数");
        }
    }

}
