/*
 * Static helpers for the UC component. They read the component's service properties and the login
 * page's config from the AppFactory config manager, falling back to a default value or an empty
 * config when none is set. They fire analytics events through AppFactory.triggerEvent with an
 * optional page parameter. They also report whether an active network is connected and read a file
 * fully into memory, returning null on I/O failure.
 */
package com.nd.sdp.uc.adapter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.nd.sdp.uc.adapter.UcComponentConst;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * UC 组件的工具：组件与登录页配置、统计事件、网络状态、读文件
 */
public final class UcComponentUtils {

    private static final String TAG = "UcComponentUtils";

    private UcComponentUtils() {
    }

    /**
     * UC 组件的属性（组件配置中的 properties），没有时为默认值
     */
    public static String getServiceProperty(String key, String defValue) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(UcComponentConst.UC_COMPONENT_ID);
        // When the component has no service config, the default is returned without consulting any
        // property.
        return bean == null ? defValue : bean.getProperty(key, defValue);
    }

    /**
     * 登录页的配置（页面 cmp://com.nd.sdp.uc_component/login 的属性），没有时为空配置
     */
    public static IConfigBean getLoginPageConfig() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getPageConfigBean(UcComponentConst.LOGIN_PAGE);
        // A new empty ConfigBean is built on each call, so callers can chain getProperty without a
        // null check.
        return bean == null ? new ConfigBean(UcComponentConst.LOGIN_PAGE, new HashMap<String, Object>()) : bean;
    }

    /**
     * 登录场景（登录页属性 uc_login_scene），0 为默认场景
     */
    public static int getUcLoginScene() {
        // A missing uc_login_scene yields 0.
        return getLoginPageConfig().getPropertyInt("uc_login_scene", 0);
    }

    /**
     * 页面创建时的统计事件（oncreate），页面名为该页面的类名
     */
    public static void useDataAnalytics(Context context) {
        // For example, UcLoginActivity sends the page name "UcLoginActivity".
        sentDataAnalyticsEvent(context, "oncreate", context.getClass().getSimpleName());
    }

    /**
     * 统计事件：以事件名触发，页面名放在参数 "page" 中，由登记了该事件的组件接收
     */
    public static void sentDataAnalyticsEvent(Context context, String eventName, String pageName) {
        MapScriptable param = new MapScriptable();
        // For a null or empty page name the event is fired with no "page" entry.
        if (!TextUtils.isEmpty(pageName)) {
            param.put("page", pageName);
        }
        AppFactory.instance().triggerEvent(context, eventName, param);
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean JudgeNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 文件的全部内容，读不到时为 null
     */
    public static byte[] getBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads 8 KB chunks until read returns -1, appending each count of bytes actually
            // read.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.w(TAG, "getBytes: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // 已读完，关闭失败不影响结果
                }
            }
        }
    }
}
