/*
 * Stores one trace text as a new MessageCompleteTrace row stamped with the current time in
 * milliseconds. Without a database the text is dropped, and database errors are printed rather
 * than thrown.
 */
package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

public class TraceDbOperator {
	public static void saveTrace(String traceContent) {
		DbUtils dbUtils = IMDbUtils.createDefaultIM();
		if (dbUtils != null) {
			try {
				MessageCompleteTrace trace = new MessageCompleteTrace();
				trace.setTag(traceContent);
				trace.setTime(System.currentTimeMillis());
				dbUtils.saveOrUpdate(trace);
			} catch (DbException e) {
                e.printStackTrace();
			}
		}
	}
}
