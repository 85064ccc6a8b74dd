package com.nd.android.exception;

import com.nd.smartcan.commons.util.helper.IExceptionReporter;
import com.nd.smartcan.commons.util.helper.UploadExceptionUtils;

/**
 * Entry point through which the modules report their business exceptions. An exception is handed
 * to the exception reporter that the framework set up at start ({@link UploadExceptionUtils}),
 * under the name of the module that raised it.
 */
public final class ExceptionReporter {

    private ExceptionReporter() {
    }

    /**
     * Reports an exception.
     *
     * @param exception the exception
     * @return true when it was handed to a reporter; false when it is null or no reporter is set
     */
    public static boolean reportException(BusinessException exception) {
        if (exception == null) {
            return false;
        }
        IExceptionReporter reporter = UploadExceptionUtils.getIExceptionReporter();
        if (reporter == null) {
            return false;
        }
        String tag = exception.getLogger() == null ? "BusinessException" : exception.getLogger();
        reporter.report(tag, exception);
        return true;
    }
}
