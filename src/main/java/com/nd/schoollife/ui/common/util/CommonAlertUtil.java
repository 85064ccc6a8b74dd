package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.schoollife.bussiness.ErrorMessageHelper;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The forum's error alerts.
 */
public final class CommonAlertUtil {

    private CommonAlertUtil() {
    }

    /** Toasts the error's message, or the given text when it has none. */
    public static void showError(Context context, SquareErrorBean error, String defaultMessage) {
        ToastHelper.showText(context, error == null || TextUtils.isEmpty(error.getMsg()) ? defaultMessage : error.getMsg());
    }

    /** The service's answer as the message to show (by its error code, see {@link ErrorMessageHelper}). */
    public static SquareErrorBean toErrorBean(DaoException e) {
        SquareErrorBean error = new SquareErrorBean();
        error.setMsg(ErrorMessageHelper.getErrorMessage(AppFactory.instance().getApplicationContext(), e));
        return error;
    }
}
