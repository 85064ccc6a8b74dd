/*
 * Loads optional key=value configuration from the app's assets and turns a missing file or read
 * error into an empty result.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 assets 中可选的 properties 配置文件
 */
public final class AssetsProperties {

    private static final String TAG = "AssetsProperties";

    private AssetsProperties() {
    }

    /**
     * 读取 assets/fileName（UTF-8），文件不存在或读取失败时返回空的 Properties
     */
    public static Properties load(Context context, String fileName) {
        Properties properties = new Properties();
        if (context == null) {
            // With no context there is nothing to open, so an empty Properties is returned instead
            // of failing.
            return properties;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // Reading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on a
            // raw stream would assume ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Logger.i(TAG, "no config loaded from assets/" + fileName + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
