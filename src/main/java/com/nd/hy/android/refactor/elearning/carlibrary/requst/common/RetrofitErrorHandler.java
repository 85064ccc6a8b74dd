/*
 * Converts each RetrofitError into one of the project's exception types, chosen by the error kind.
 * Network failures become NetErrorException with a localized hint. HTTP 500 responses with a
 * readable ErrorEntry body become InternalServerException, and other HTTP errors become
 * SysException with the server's message or Retrofit's message. Every other kind becomes
 * BizException or SysException. The constructor also registers a global RxJava error handler that
 * only logs, when the plugin reports none.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.requst.common;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.refactor.elearning.carlibrary.requst.exception.BizException;
import com.nd.hy.android.refactor.elearning.carlibrary.requst.exception.InternalServerException;
import com.nd.hy.android.refactor.elearning.carlibrary.requst.exception.NetErrorException;
import com.nd.smartcan.frame.exception.SysException;
import com.nd.smartcan.frame.util.AppContextUtils;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * <p/>
 * 统一配置retrofit请求错误的处理：将HTTP的处理框架转化为项目的统一格式
 */
public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {
        // Registration happens only when getErrorHandler() returns null, so a handler already in
        // place is left alone.
        if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    Ln.e("com.nd.sdp.component.el-rescard",e.toString());
                }
            });
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Exception exception = null;

        switch (err.getKind()) {
            case NETWORK:
                String netErrorConnectedHint = AppContextUtils.getContext()
                	.getResources().getString(R.string.ele_vtnew_data_error_tips);

                exception = new NetErrorException(netErrorConnectedHint, err);
                break;
            case HTTP:
                try {
                    // Any exception thrown while reading the status or parsing the body is caught
                    // below, and the code then falls through to the fallback.
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry error = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (error != null) {
                            exception = new InternalServerException(error.getMessage(), error, err);
                        }
                    } else {
                        ErrorEntry serverError = (ErrorEntry) err.getBodyAs(ErrorEntry.class);

                        if (serverError != null) {
                            exception = new SysException(serverError.getMessage());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fallback for a null or unparsable body, e.g. a 404 with a body that isn't an
                // ErrorEntry gives SysException(err.getMessage()).
                if (exception == null) {
                    exception = new SysException(err.getMessage());
                }
                break;
            default:
                // Conversion and other failures: BizException when the body parses, otherwise a
                // SysException with the generic data error text. A parsing failure here is
                // treated as an unreadable body.
                ErrorEntry common = null;
                try {
                    common = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (common != null) {
                    exception = new BizException(common.getMessage());
                } else {
                    String serverDataErrorNotified = AppContextUtils.getContext()
                    	.getResources().getString(R.string.ele_vtnew_data_error_tips);
                    exception = new SysException(serverDataErrorNotified);
                }

                break;
        }

        // Every case assigns exception before it breaks, so the returned value is never null.
        return exception;
    }
}
