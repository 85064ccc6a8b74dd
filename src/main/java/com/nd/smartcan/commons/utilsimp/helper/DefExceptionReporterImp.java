/*
 * Reports an exception by logging its full stack trace, from Log.getStackTraceString, at error
 * level through Logger under the caller's tag.
 */
package com.nd.smartcan.commons.utilsimp.helper;

import android.util.Log;

import com.nd.smartcan.commons.util.helper.IExceptionReporter;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 默认的异常上报：写入日志
 */
public class DefExceptionReporterImp implements IExceptionReporter {

    @Override
    public void report(String tag, Throwable e) {
        Logger.e(tag, Log.getStackTraceString(e));
    }
}
