/*
 * Turns error details into BusinessException reports for ExceptionReporter and offers two local
 * logging helpers. Each upload overload funnels into the six-argument uploadErrorWithTraceId. The
 * level defaults to WARN; only uploadFatalError passes FATAL.
 */
package com.nd.android.coresdk.common.tools;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class ErrorUtils {

	public ErrorUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void uploadErrorWithTraceId(String key, int errorCode, String errorMssage, Throwable e, String traceId)
	{
		// The int code becomes its decimal string, e.g. 404 becomes "404".
		uploadErrorWithTraceId(key, errorCode + "", errorMssage, e, traceId, ExcLevel.WARN);
	}

	public static void uploadErrorWithTraceId(String key, String errorCode, String errorMssage, Throwable e, String traceId, ExcLevel level)
	{
		Map<String, Object> extraInfo = new HashMap<>();
		// The caller's key and the code travel as extras under "key" and "key2".
		extraInfo.put("key", key);
		extraInfo.put("key2", errorCode);

		BusinessException exception = new BusinessException("im-component", errorCode + "", errorMssage);
		exception.setLevel(level);
		exception.setErrorStack(e);
		exception.setExtras(extraInfo);
		// A null or empty trace id leaves the exception's own trace id untouched.
		if(!TextUtils.isEmpty(traceId)){
			exception.setTraceId(traceId);
		}
		ExceptionReporter.reportException(exception);
	}

	public static void uploadError(String key, int errorCode, String errorMssage, Throwable e)
	{
		uploadErrorWithTraceId(key, errorCode, errorMssage, e, null);
	}

	public static void uploadError(String key, int errorCode, String errorMssage)
	{
		// With no throwable supplied, a new one carrying the message provides the stack, so the
		// reported trace starts in this helper.
		uploadErrorWithTraceId(key, errorCode, errorMssage, new Throwable(errorMssage), null);
	}

	public static void uploadError(String key, String errorCode, String errorMessage)
	{
		uploadErrorWithTraceId(key, errorCode, errorMessage, new Throwable(errorMessage), null, ExcLevel.WARN);
	}

	public static void uploadFatalError(String key, String errorCode, String errorMessage)
	{
		uploadErrorWithTraceId(key, errorCode, errorMessage, new Throwable(errorMessage), null, ExcLevel.FATAL);
	}

	public static void logger(String tag, Exception e){
		// A null exception logs nothing; a null tag falls back to "chatLog".
		if(e == null){return;}

		String loggerTag = "chatLog";
		if(tag != null){
			loggerTag = tag;
		}

		e.printStackTrace();
		Logger.e(loggerTag, e.getMessage());
	}

	/**
	 * Captures the stack through a fresh Exception, so the first frame is this method itself. An
	 * invokeLevel of zero or less prints every frame, and a positive value is capped at the stack
	 * depth. For example, 5 with 12 frames prints 5, and 5 with 3 frames prints 3.
	 */
	public static String printInvokeStack(String logTag, int invokeLevel) {
		StringBuilder rt = new StringBuilder("");
		Exception e = new Exception("trace-stack");
		StackTraceElement[] eles = e.getStackTrace();
		int level = invokeLevel;
		if (level <= 0) {
			level = eles.length;
		} else {
			if (eles.length >= invokeLevel) {
				level = invokeLevel;
			} else {
				level = eles.length;
			}
		}

		for (int i = 0; i < level; i++) {
			rt.append(" ").append(eles[i]).append("\n");
		}

		Log.w(logTag, rt.toString());
		return rt.toString();
	}
}
