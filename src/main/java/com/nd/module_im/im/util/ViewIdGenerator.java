package com.nd.module_im.im.util;

import android.os.Build;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建View id 兼容类
 *
 */
public class ViewIdGenerator {
    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            for (;;) {
                final int result = nextViewId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // For example, 0x00FFFFFF is returned, and the next value stored is 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0. 0 is INVALID_ID
                // If another thread changed the counter in between, the CAS fails and the loop
                // retries with the fresh value.
                if (nextViewId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    private static final AtomicInteger nextViewId = new AtomicInteger(1);
}
