package com.nd.ele.android.exp.core.utils;

import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The exam pages' message for a failure they cannot name.
 */
public final class CommonErrorUtil {

    private CommonErrorUtil() {
    }

    public static void showDefaultErrorToast() {
        // Uses the application context, so no activity is needed.
        Toast.makeText(AppContextUtil.getContext(), R.string.ele_exp_data_unknown_error, Toast.LENGTH_SHORT).show();
    }
}
