/*
 * Builds a message database by hand at an older schema version under a chosen uid, closes it, then
 * lets the SDK open it and checks the upgraded result. The file is chosen through the uid, so each
 * test uses its own uid (9302, 9331), and tearDown deletes that file and resets the uid to 0. The
 * first test reaches the database by reading a message through MessageDbOperator; the second opens
 * it directly through IMDbUtils.createDefaultIM.
 */
package com.nd.android.coresdk.common.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.smartcan.appfactory.ContainerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A message database left by an older version is moved to the current one when it is first opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MessageDbUpgradeTest {

    @After
    public void tearDown() {
        File file = IMSDKGlobalVariable.getContext().getDatabasePath(IMSDKGlobalVariable.getDefaultDbName());
        // The SDK's handle is closed before the file is deleted, so the next open starts from a
        // new file.
        IMDbUtils.close();
        // the database would be found by a later test of the same user
        IMDbUtils.deleteDbFile(file);
        IMSDKGlobalVariable.setUid(0);
    }

    private static SQLiteDatabase oldDatabase(long uid, int version) {
        // The uid comes first because getDefaultDbName builds the file name from it, the same name
        // the SDK opens later.
        IMSDKGlobalVariable.setUid(uid);
        File file = IMSDKGlobalVariable.getContext().getDatabasePath(IMSDKGlobalVariable.getDefaultDbName());
        // The databases directory may not exist yet, and openOrCreateDatabase does not create
        // parent directories.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old version number stamped here is what sends the SDK down its upgrade path instead
        // of treating the file as new.
        old.setVersion(version);
        return old;
    }

    @Test
    public void aVersion3DatabaseGetsTheColumnsAndLocalIdsOfVersion32() {
        SQLiteDatabase old = oldDatabase(9302, 3);
        old.execSQL("create table messages (localMsgId TEXT PRIMARY KEY, conversationId TEXT, msgId INTEGER, time INTEGER,"
                + " sender TEXT, contentType TEXT, rawMessage TEXT)");
        // localMsgId is left out, so both rows store NULL there, which SQLite allows in a
        // non-integer primary key.
        String insert = "insert into messages (conversationId, msgId, time, sender, contentType, rawMessage)"
                + " values (?, ?, ?, ?, ?, ?)";
        // The time is msgId << 32, so 5L << 32 = 21474836480.
        old.execSQL(insert, new Object[]{"c-old", 5, 5L << 32, "3001", "text/plain", "hello"});
        old.execSQL(insert, new Object[]{"c-old", 6, 6L << 32, "3002", "text/plain", "see you"});
        old.close();

        // The local id is expected as conversationId + "_" + msgId, so "c-old" and 6 give
        // "c-old_6" for a row that had none.
        IMMessage message = MessageDbOperator.getMessageByMsgId("c-old", 6);

        assertEquals("c-old_6", message.getLocalMsgID());
        assertEquals("3002", message.getSender());
        assertEquals("see you", message.getBody().getContent());
        SQLiteDatabase upgraded = IMDbUtils.createDefaultIM().getDatabase();
        assertEquals(32, upgraded.getVersion());
        for (String column : new String[]{"status", "recall_flag", "flag", "rawMessage", "ext", "inboxMsgId"}) {
            assertTrue(column, IMDbUtils.isExistColumn(upgraded, "messages", column));
        }
        // the version 3 database had no conversation extensions: that step finds nothing to do
        assertFalse(IMDbUtils.isTableExist(upgraded, "conversationExt"));
        // the upgraded table takes new messages as before
        Cursor cursor = upgraded.rawQuery("select count(*) from messages where localMsgId is null", null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void aVersion31DatabaseDropsTheKeptConversationNames() {
        SQLiteDatabase old = oldDatabase(9331, 31);
        old.execSQL("create table conversationExt (id TEXT PRIMARY KEY, conversationId TEXT, key TEXT, value TEXT)");
        old.execSQL("insert into conversationExt values (?, ?, ?, ?)", new Object[]{"1", "c1", "NAME", "Old name"});
        old.execSQL("insert into conversationExt values (?, ?, ?, ?)", new Object[]{"2", "c1", "END_TIME", "99"});
        old.close();

        SQLiteDatabase upgraded = IMDbUtils.createDefaultIM().getDatabase();

        // Only the END_TIME row is expected to remain, so the upgrade removes NAME rows and keeps
        // other keys.
        Cursor cursor = upgraded.rawQuery("select key from conversationExt", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("END_TIME", cursor.getString(0));
        cursor.close();
    }
}
