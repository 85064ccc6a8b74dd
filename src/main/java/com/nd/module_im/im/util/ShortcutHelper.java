package com.nd.module_im.im.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nd.smartcan.appfactory.utils.ShortCutUtils;

/**
 * 快捷方式辅助类
 *
 */
public final class ShortcutHelper {

    /**
     * 在主界面创建快捷方式
     * @param context The context
     * @param intent The intent， which is the Intent of cliking the shortcut
     * @param shortcutName The name of shortcut
     * @param isRepeat 未使用
     * @param icon 图标
     */
    public static void createShortcut(Context context, Intent intent, String shortcutName, boolean isRepeat, Bitmap icon) {

        // The shortcut key is the package name joined with the shortcut name, so two calls with
        // the same name address the same shortcut. isRepeat is ignored and false is always passed.
        ShortCutUtils.installShortCut(context, shortcutName, icon, 0, intent, false, context.getPackageName() + shortcutName);
    }
}
