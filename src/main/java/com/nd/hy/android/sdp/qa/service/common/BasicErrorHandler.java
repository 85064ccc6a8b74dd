/*
 * Retrofit calls handleError for each failed QA request, and the request fails with whatever it
 * returns. A BizException already thrown inside the call is passed on as it is. Otherwise the
 * message comes from the service's error body for HTTP failures, or from the generic
 * operation-failed string, with the RetrofitError kept as the cause.
 */
package com.nd.hy.android.sdp.qa.service.common;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.refactor.elearning.carlibrary.requst.common.ErrorEntry;
import com.nd.hy.android.sdp.qa.service.exception.BizException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Turns a failed QA request into a BizException: the service's own message when it answered an
 * error body, else the operation-failed hint.
 */
public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError error) {
        // That exception already carries its user message, so it is not wrapped a second time.
        if (error.getCause() instanceof BizException) {
            return error.getCause();
        }
        String message = null;
        if (error.getKind() == RetrofitError.Kind.HTTP) {
            try {
                ErrorEntry entry = (ErrorEntry) error.getBodyAs(ErrorEntry.class);
                message = entry == null ? null : entry.getMessage();
            } catch (RuntimeException e) {
                message = null;
            }
        }
        if (message == null) {
            message = AppContextUtil.getString(R.string.ele_qa_operation_fail_hint);
        }
        return new BizException(message, error);
    }
}
