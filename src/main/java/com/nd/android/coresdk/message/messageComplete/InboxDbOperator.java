/*
 * Static read and write helpers over the local InboxItem table, each opening the default IM
 * database through IMDbUtils.createDefaultIM and keeping no state between calls. When no database
 * comes back or a DbException is caught, the error is only printed: lists come back empty, single
 * items null and flags false. Only saveInboxItemWithoutTransaction lets the exception reach its
 * caller. MessageCompleteManager uses getItemsAfter, getItemBefore and deleteInboxBefore to find
 * gaps in the stored inbox ids.
 */
package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class InboxDbOperator {

    public static List<InboxItem> getAllLocalInbox() {
        List<InboxItem> list = new ArrayList<>();

        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                list = db.findAll(Selector.from(InboxItem.class).orderBy("inbox_id", true));

                // findAll may hand back null, and it is replaced by an empty list so callers can
                // iterate without a check.
                if (list == null) {
                    list = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static boolean saveOperation(InboxItem item){
        boolean ret = false;
        // Items with a non-positive inbox id are never written. The result is true only when
        // saveOrUpdate returned without an exception.
        if(item != null && item.getInboxId() > 0){
            DbUtils db = IMDbUtils.createDefaultIM();
            if (db != null) {
                try {
                    db.saveOrUpdate(item);
                    ret = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Unlike saveOperation, this uses the caller's DbUtils, names the table InboxItem explicitly
     * and lets DbException propagate. It returns false only for a null item or db, or an inbox id
     * below 1.
     */
    public static boolean saveInboxItemWithoutTransaction(InboxItem item,DbUtils dbUtils) throws DbException {
        boolean ret = false;
        if(item != null && item.getInboxId() > 0 && dbUtils != null){
            dbUtils.saveOrUpdateWithNoTransaction(item,"InboxItem");
            ret = true;
        }
        return ret;
    }

    public static boolean deleteInboxBefore(long msgTime) {

        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // The comparison is strict, so rows whose msg_time equals msgTime are kept. True
                // means the delete ran, even if it matched no row.
                WhereBuilder where = WhereBuilder.b("msg_time", "<", msgTime);
                db.delete(InboxItem.class, where);
                return (true);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }


        return (false);
    }

    public static InboxItem getMaxInboxIdItem() {

        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // Takes the first row of the whole table under the same inbox_id ordering used
                // elsewhere in this class.
                return db.findFirst(Selector.from(InboxItem.class).orderBy("inbox_id", true));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static List<InboxItem> getItemsAfter(long minMsgTime,long maxInboxId){
        List<InboxItem> list = new ArrayList<>();

        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // Both bounds are inclusive. With minMsgTime 827200 and maxInboxId 1000, a row at
                // msg_time 827200 and inbox_id 1000 is returned.
                WhereBuilder where = WhereBuilder.b("msg_time", ">=", minMsgTime).and("inbox_id","<=",maxInboxId);
                list = db.findAll(Selector.from(InboxItem.class).where(where).orderBy("inbox_id",true));
                if (list == null) {
                    list = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static InboxItem getItemBefore(long msgTime){
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                WhereBuilder where = WhereBuilder.b("msg_time", "<", msgTime);
                // Picks a single row older than msgTime, the first one under the inbox_id
                // ordering.
                return db.findFirst(Selector.from(InboxItem.class).where(where).orderBy("inbox_id",true).limit(1));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static boolean exist(long inboxId){
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // Looks the item up by id. A database error reports false, the same as an absent
                // item.
                InboxItem inboxItem = db.findById(InboxItem.class, inboxId);
                if (inboxItem != null) {
                    return true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
