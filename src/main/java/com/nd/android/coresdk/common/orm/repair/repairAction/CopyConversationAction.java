/*
 * Copies the conversation table during repair and then clears its message-related fields. The
 * table is created from the ConversationBean entity, plus an index on local_conversationId. If the
 * bulk copy fails while the column sets still match, it falls back to copying one row at a time by
 * offset, so one unreadable row does not cost the rest.
 */
package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Keep;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.repair.RepairTools;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

import javax.annotation.Nonnull;

@Keep
@Service(ICopyAction.class)
public class CopyConversationAction extends FullCopyAction {

    public CopyConversationAction() {
        super(ConversationBean.class);
    }

    @Override
    protected void addIndexSql(@Nonnull List<String> list) {
        list.add("CREATE INDEX index_name ON conversation (local_conversationId)");
    }

    @Override
    public boolean copyData(SQLiteDatabase srcDb, SQLiteDatabase destDb) {
        // Unread count, time, read cursor and last message id are reset after every successful
        // copy, whether bulk or row by row.
        if (super.copyData(srcDb, destDb)) {
            clearMessageRelativeData(destDb);
            return true;
        } else {
            // Mismatched column sets return false, so the caller's transaction rolls back.
            // Matching columns with a failed bulk copy go on to the row-by-row path.
            if (!mSameStructure) return false;
        }
        // 表结构相同但一次性拷贝全部数据失败，逐条拷贝
        int maxCount = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(srcDb, "select count(*) from " + mTableName);
            if (cursor != null) {
                cursor.moveToFirst();
                maxCount = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If the count query yields no cursor or reports zero rows, 300 offsets are tried as a
        // fallback bound.
        if (maxCount == 0) {
            maxCount = 300;
        }
        // Each query fetches the single row at offset i. Exceptions and Errors are printed, and
        // the next offset is tried.
        for (int i = 0; i < maxCount; i++) {
            try {
                RepairTools.copyData(srcDb, destDb, mCopyDataSql + " limit 1" + " offset " + i, mTableName);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } catch (Error e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        clearMessageRelativeData(destDb);
        return true;
    }

    private void clearMessageRelativeData(SQLiteDatabase destDb) {
        destDb.execSQL("update " + mTableName +
                " set unreadcount = 0,time = 0,read_cursor = 0, lastMsgId = ''");
    }
}
