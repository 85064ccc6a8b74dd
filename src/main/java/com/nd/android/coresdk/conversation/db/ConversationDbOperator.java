/*
 * Reads and writes ConversationBean rows in the message database that IMDbUtils.createDefaultIM()
 * returns. Each method fetches that database on every call. When it is null or the input is null,
 * the method returns false, null or an empty list instead of throwing. A DbException is logged and
 * turned into the same results, so callers such as ConversationManager only have to check the
 * return value. The id queries use raw SQL against the table and columns that ConversationBean's
 * annotations declare.
 */
package com.nd.android.coresdk.conversation.db;

import android.database.Cursor;
import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations kept in the message database.
 */
public final class ConversationDbOperator {

    private static final String TAG = "ConversationDbOperator";

    private ConversationDbOperator() {
    }

    public static boolean saveOrUpdateConversation(ConversationBean bean) {
        // A null database means none is open now, for example after logout closed it, so the save
        // reports false.
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || bean == null) {
            return false;
        }
        try {
            db.saveOrUpdate(bean);
            return true;
        } catch (DbException e) {
            Log.e(TAG, "saving conversation " + bean.getConversationId() + " failed", e);
            return false;
        }
    }

    public static boolean saveOrUpdateConversation(IMConversationImpl conversation) {
        // A null conversation gives false without touching the database, because && stops before
        // the call.
        return conversation != null && saveOrUpdateConversation(conversation.getBean());
    }

    public static ConversationBean getConversation(String conversationId) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || conversationId == null) {
            return null;
        }
        try {
            // The row is matched on the conversationId column, not on the local_conversationId key
            // column. The two only agree where they were set to the same value.
            return db.findFirst(Selector.from(ConversationBean.class).where("conversationId", "=", conversationId));
        } catch (DbException e) {
            Log.e(TAG, "reading conversation " + conversationId + " failed", e);
            return null;
        }
    }

    /** The kept conversation with this contact of this kind, or null. */
    public static ConversationBean getConversationByContact(String contactId, int entityGroupType) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || contactId == null) {
            return null;
        }
        try {
            // The contact and the kind must both match. The same contactId stored with a different
            // entityGroupType is a separate conversation.
            return db.findFirst(Selector.from(ConversationBean.class).where("contactId", "=", contactId)
                    .and("entityGroupType", "=", entityGroupType));
        } catch (DbException e) {
            Log.e(TAG, "reading conversation with " + contactId + " failed", e);
            return null;
        }
    }

    /** Every kept conversation, the latest message first. */
    public static List<ConversationBean> getAllConversations() {
        DbUtils db = IMDbUtils.createDefaultIM();
        List<ConversationBean> beans = null;
        if (db != null) {
            try {
                beans = db.findAll(Selector.from(ConversationBean.class).orderBy("time", true));
            } catch (DbException e) {
                Log.e(TAG, "reading conversations failed", e);
            }
        }
        // A null result or a failed query becomes an empty list, so callers can loop over it
        // without a null check.
        return beans == null ? new ArrayList<ConversationBean>() : beans;
    }

    public static boolean deleteConversation(String conversationId) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || conversationId == null) {
            return false;
        }
        try {
            // Removes every row carrying this conversationId, not only the first.
            db.delete(ConversationBean.class, WhereBuilder.b("conversationId", "=", conversationId));
            return true;
        } catch (DbException e) {
            Log.e(TAG, "deleting conversation " + conversationId + " failed", e);
            return false;
        }
    }

    /** The ids of every kept conversation. */
    public static List<String> getAllConversationId() {
        // This SQL repeats the names from ConversationBean's @Table and @Column annotations.
        // Renaming them there breaks this query and the one below.
        return queryIds("SELECT conversationId FROM conversation");
    }

    /** The ids of the kept conversations that have unread messages. */
    public static List<String> getAllConversationWithUnreadMessage() {
        return queryIds("SELECT conversationId FROM conversation WHERE unReadCount > 0");
    }

    private static List<String> queryIds(String sql) {
        List<String> ids = new ArrayList<>();
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null) {
            return ids;
        }
        Cursor cursor = null;
        try {
            // A database that has no conversation table yet yields an empty list rather than a
            // failed query.
            if (!db.tableIsExist(ConversationBean.class)) {
                return ids;
            }
            cursor = db.execQuery(sql);
            while (cursor.moveToNext()) {
                // Index 0 is conversationId, the only column both queries select.
                ids.add(cursor.getString(0));
            }
        } catch (DbException e) {
            Log.e(TAG, sql + " failed", e);
        } finally {
            // Runs on every exit, including the early return above, where cursor is still null.
            IMDbUtils.closeCursor(cursor);
        }
        return ids;
    }
}
