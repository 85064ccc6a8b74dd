package com.nd.android.exception;

import android.content.Context;

import com.nd.smartcan.commons.util.helper.IExceptionReporter;
import com.nd.smartcan.commons.util.helper.UploadExceptionUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Entry point through which the modules report their business exceptions. An exception is handed
 * to the exception reporter that the framework set up at start ({@link UploadExceptionUtils}),
 * under the name of the module that raised it. When the upload host is set, it is also kept in the
 * exception store ({@link ExceptionReporterUtils}) and the store is uploaded once the request
 * limit has passed since the last upload.
 */
public final class ExceptionReporter {

    /** GlobalHttpConfig argument: the host the stored exceptions are uploaded to; unset, none is kept. */
    public static final String UPLOAD_HOST_KEY = "ExceptionUploadUrl";

    /** Stores, then uploads, on one worker thread in turn. */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();

    static {
        // Runs before any setExecutor call, so ExceptionReporterUtils has an executor from the
        // first report on.
        ExceptionReporterUtils.setExecutor(sExecutor);
    }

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
        // The exception is stored before the reporter check, so it is kept even when false is
        // returned because no reporter is set.
        store(exception);
        IExceptionReporter reporter = UploadExceptionUtils.getIExceptionReporter();
        if (reporter == null) {
            return false;
        }
        // A null logger falls back to a fixed tag.
        String tag = exception.getLogger() == null ? "BusinessException" : exception.getLogger();
        reporter.report(tag, exception);
        return true;
    }

    /**
     * The executor that stores and uploads the exceptions (a worker thread unless set).
     */
    public static void setExecutor(Executor executor) {
        sExecutor = executor;
        // Both classes are updated together, so storing and uploading run on the same executor.
        ExceptionReporterUtils.setExecutor(executor);
    }

    private static void store(BusinessException exception) {
        final Context context = AppContextUtils.getContext();
        Object host = GlobalHttpConfig.getArgument(UPLOAD_HOST_KEY);
        // The conditions short-circuit, so setUploadHost only runs with a context and a host. If
        // it returns false, nothing is stored.
        if (context == null || host == null || !ExceptionReporterUtils.setUploadHost(host.toString())) {
            return;
        }
        ContextProvider.setContext(context);
        if (ExceptionReporterUtils.canStore(exception)) {
            ExceptionReporterUtils.storeException(context, exception);
            // For example, with a request limit of 60 the upload starts once 60000 ms have passed.
            // The 1000L makes the product a long.
            long sinceUpload = System.currentTimeMillis() - ExceptionReporterUtils.getLastUploadTime(context);
            if (sinceUpload >= ExceptionReporterUtils.getRequestLimit() * 1000L) {
                // The upload runs off the caller's thread. Only the network work is deferred here.
                sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ExceptionReporterUtils.uploadWithNetwork(context);
                    }
                });
            }
        }
    }
}
