/*
 * Reads and writes one BigConvCompleteRecord per big conversation, keyed by its conversation id,
 * in the default IM database. Both calls swallow failures and log a warning, so a caller sees a
 * missing database or a database error only as a null read or a skipped save.
 */
package com.nd.sdp.im.bigconv.sdk;

import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * Keeps the big conversations' complete records in the IM database.
 */
final class CompleteRecordDbOperator {

    private static final String TAG = "BIG_CONVERSATION";

    private CompleteRecordDbOperator() {
    }

    static BigConvCompleteRecord getCompleteRecord(String conversationId) {
        DbUtils db = IMDbUtils.createDefaultIM();
        // Without a database the read gives null, as if no record were kept.
        if (db == null) {
            return null;
        }
        try {
            return db.findById(BigConvCompleteRecord.class, conversationId);
        } catch (Exception e) {
            Log.w(TAG, "reading the complete record of " + conversationId + " failed", e);
            return null;
        }
    }

    static void saveCompleteRecord(BigConvCompleteRecord record) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return;
        }
        try {
            db.saveOrUpdate(record);
        } catch (Exception e) {
            Log.w(TAG, "saving the complete record of " + record.getConversationId() + " failed", e);
        }
    }
}
