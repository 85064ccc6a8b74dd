/*
 * Shows messages through one shared Toast that is reused rather than stacked. Each call cancels
 * the pending dismiss task, then either shows a new toast or swaps the text on the current one,
 * and schedules the dismiss for one second later. Rapid calls therefore keep a single toast on
 * screen, which disappears one second after the last call.
 */
package com.nd.sdp.android.inviting.util;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Toast工具
 */
public class ToastUtil {
    /**
     * Created without a Looper argument, so it binds to the thread that first loads this class.
     * That thread must have a Looper, such as the main thread.
     */
    private static Handler mHandler = new Handler();
    private static Toast mToast;
    private static Runnable runnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                // Clearing the reference makes the next call create and show a fresh toast instead
                // of setting text on a cancelled one.
                mToast = null;
            }
        }
    };

    public ToastUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static synchronized void showToast(Context context, String text, int duration) {
        mHandler.removeCallbacks(runnable);
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
            mToast.show();
        } else {
            mToast.setText(text);
        }
        mHandler.postDelayed(runnable, 1000);
    }

    public static void showToast(Context context, @NonNull String text) {
        showToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        // ApplicationContext避免多次弹出toast时候activity被持有引用导致内存泄露
        String text = context.getApplicationContext().getResources().getString(resId);
        showToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId, int duration) {
        String text = context.getApplicationContext().getResources().getString(resId);
        showToast(context.getApplicationContext(), text, duration);
    }
}
