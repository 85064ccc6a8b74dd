package com.nd.hy.ele.common.widget.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.common.widget.model.CommonEmptyDataException;
import com.nd.sdp.android.ele.state.view.StateViewManager;

/**
 * Shows what went wrong: the failure's message, or a general one when it has none.
 */
public final class ErrorHandlerUtil {

    private ErrorHandlerUtil() {
    }

    /** Shows the failure on the page's state view: nothing to show, or failed to load (tap to retry). */
    public static void handlerErrorView(Throwable throwable, StateViewManager stateViewManager) {
        // Only this type counts as empty. Any other throwable, null included, shows load-fail.
        if (throwable instanceof CommonEmptyDataException) {
            stateViewManager.showEmpty();
        } else {
            stateViewManager.showLoadFail();
        }
    }

    public static void showErrorToast(Throwable throwable) {
        // A null throwable, a null message and an empty message all fall back to the general
        // unknown-error text.
        String message = throwable == null ? null : throwable.getMessage();
        // The application context lets this run without an activity at hand.
        Toast.makeText(AppContextUtil.getContext(),
                TextUtils.isEmpty(message) ? AppContextUtil.getString(R.string.ele_exp_data_unknown_error) : message,
                Toast.LENGTH_SHORT).show();
    }
}
