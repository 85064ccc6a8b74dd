/*
 * Fills in a missing local message id on rows of the messages table, as the schema step to version
 * 31.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo31 implements IDbUpgrade {
    public UpgradeTo31() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns false when dbutils is null or there is no messages table, and returns true once the
     * update statement has run.
     */
    @Override
    public boolean upgrade(final DbUtils dbutils) {
        boolean result = false;

        if (dbutils != null) {
            final SQLiteDatabase db = dbutils.getDatabase();

            if (IMDbUtils.isTableExist(db, "messages")) {
                //v31: 补全本地消息id
                String sql = "update messages set localMsgId = conversationId || '_'|| msgId where localMsgId is null ";
                // For conversationId 'c1' and msgId 42, the row gets 'c1_42'. Rows that already
                // have a localMsgId keep it. If either part is NULL, SQLite's || yields NULL, so
                // that row stays null.
                db.execSQL(sql);
                result = true;
            }
        }

        return result;
    }
}
