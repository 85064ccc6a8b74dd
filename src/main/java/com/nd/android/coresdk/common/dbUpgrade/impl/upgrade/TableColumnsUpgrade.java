package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.table.Column;
import com.nd.android.coresdk.common.orm.frame.table.TableUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.InboxItem;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteTrace;
import com.nd.sdp.im.bigconv.sdk.BigConvCompleteRecord;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;

/**
 * A schema step of the message database: each table of it that is already there gets the columns
 * its entity class defines and the table lacks. Which version brought which column is not known,
 * so every step brings the tables to the entity classes as they are now; a column already there
 * is left as it is, and a table not yet there is made whole when it is first used.
 */
public class TableColumnsUpgrade implements IDbUpgrade {

    /** The entity classes kept in the message database. */
    private static final Class<?>[] ENTITIES = {IMMessage.class, ConversationBean.class, InboxItem.class,
            MessageCompleteTrace.class, ConversationExt.class, BigConvCompleteRecord.class};

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        // With no database there is nothing to upgrade, and the step reports no change.
        if (dbUtils == null) {
            return false;
        }
        SQLiteDatabase database = dbUtils.getDatabase();
        boolean changed = false;
        for (Class<?> entity : ENTITIES) {
            String tableName = TableUtils.getTableName(entity);
            // A missing table is skipped, because it is created whole, with every column, on first
            // use.
            if (!IMDbUtils.isTableExist(database, tableName)) {
                continue;
            }
            for (Column column : TableUtils.getColumnMap(entity).values()) {
                // Only missing columns are added. Running the step again changes nothing and
                // returns false, which is why one class serves every version.
                if (!IMDbUtils.isExistColumn(database, tableName, column.getColumnName())) {
                    IMDbUtils.alertColumn(database, tableName, column.getColumnName(), column.getColumnDbType());
                    changed = true;
                }
            }
        }
        return changed;
    }
}
