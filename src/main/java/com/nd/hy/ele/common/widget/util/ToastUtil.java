/*
 * Both overloads need a thread with a Looper, in practice the main thread, as Toast does; the int
 * form takes a string resource id, the other takes any text.
 */
package com.nd.hy.ele.common.widget.util;

import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/** Short toasts of the e-learning modules, on their application context. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(int resId) {
        Toast.makeText(AppContextUtil.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        Toast.makeText(AppContextUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
