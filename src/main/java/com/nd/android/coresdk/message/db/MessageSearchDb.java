/*
 * Keeps a full-text search table named search with one row per indexed message (msg_id, conv_id,
 * tokenized content, time) and answers keyword searches against it. Every write (save, delete,
 * delete by conversation, conversation rename) is queued on a single worker thread, so writes run
 * one at a time in the order they were submitted. Searches run directly on the caller's thread.
 * The storage backend is chosen lazily through getFtsDb and shared by all methods. Saves of the
 * same local message id within about one minute are filtered through processedMessages.
 */
package com.nd.android.coresdk.message.db;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.TagThreadFactory;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfo;
import com.nd.android.coresdk.common.tools.ChatLog;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.common.tools.PubFunction;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageSearchDb {

    /**
     * Backend chosen once by getFtsDb and reused by every later read and write.
     */
    private static IFtsDb ftsDb;
    /**
     * Records of the local message ids indexed recently, each with the time it was recorded;
     * removeExpiredProcessedMessages drops records older than 60000 ms. Copy-on-write lets that
     * method remove items while iterating without a ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<ProcessedMessage> processedMessages = new CopyOnWriteArrayList<ProcessedMessage>();
    //异步插入索引消息
    private static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new TagThreadFactory("im-message-index-db-"));

    public MessageSearchDb() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    //有Fts时优先使用Fts db，否则采用SQLiteDatabase使用Fts
    private static IFtsDb getFtsDb() {
        // Fast path once a backend has been chosen; the lock below is taken only while ftsDb is
        // still null.
        if (ftsDb != null) {
            return ftsDb;
        }
        synchronized(MessageSearchDb.class) {
            // The first service-loader implementation whose isValid returns true wins, in the
            // order the loader returns them.
            for (IFtsDb item : ServiceLoaderUtils.getFromServiceLoader(IFtsDb.class)) {
                if (item.isValid()) {
                    ftsDb = item;
                    break;
                }
            }
            //default db，可兼容新消息全文检索
            if (ftsDb == null) {
                ftsDb = new DefaultFtsDb();
            }
        }
        return ftsDb;
    }

    /**
     * Returns at once and does the indexing on the worker thread; null messages and messages whose
     * isSaveDb is false are ignored.
     */
    public static void saveMessage(final IMMessage imMessage) {
        if ((imMessage == null) || !imMessage.isSaveDb()) {
            return;
        }
        submitTask(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ChatLog.d("EncryptChecker", "saveMessage: " + this.getClass().getSimpleName() + "," + imMessage.getLocalMsgID() + "," + imMessage.getMsgId());
                String localMsgId = imMessage.getLocalMsgID();


                //filter duplicate messages in short period 1分钟
                synchronized (processedMessages) {
                    // The key carries the current time so that, once stored, it expires 60 s
                    // later; whether contains matches depends on ProcessedMessage's equality.
                    ProcessedMessage key = new ProcessedMessage();
                    key.localMsgId = localMsgId;
                    key.time = System.currentTimeMillis();
                    // A match means the message was indexed within the last minute, so only
                    // expired records are cleaned up and nothing is written.
                    if (processedMessages.contains(key)) {
                        System.out.println("message already been saved:" + key.localMsgId);
                        removeExpiredProcessedMessages();
                        return;
                    }
                    // For any origin other than 4, an earlier row with the same msg_id or the same
                    // time is removed first, so the insert below replaces it instead of adding a
                    // second row.
                    if (imMessage.getMessageOrigin() != 4) {
                        //remove an entry indexed before with the same msg_id or time
                        deleteIndexedMessage(imMessage.getLocalMsgID(), imMessage.getTime());
                    }
                    removeExpiredProcessedMessages();
                    // Added after the cleanup so the new record is not itself checked for expiry.
                    processedMessages.add(key);
                }
                try {
                    // Runs outside the lock; a DbException here is only printed, and the id stays
                    // recorded, so a retry within the minute is skipped.
                    indexMessage(imMessage);
                } catch (DbException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    private static void submitTask(final Runnable task) {
        try {
            // submit throws if the executor has been shut down; the exception is printed and the
            // task is dropped.
            executor.submit(task);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Passes the search text through emotion replacement, emoji conversion and backend
     * tokenization, then inserts one row. If any step leaves an empty string, nothing is written.
     */
    private static void indexMessage(IMMessage message) throws DbException {
        String conv_id = message.getConversationId();
        String msg_id = message.getLocalMsgID();
        String content = message.getSearchText();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //表情替换为空格后再分词
        content = PubFunction.replaceEmotion(content, " ");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        content = EmojiUtils.emojiChange(content);
        String split = getFtsDb().getSpiltText(content);
        if (TextUtils.isEmpty(split)) {
            return;
        }
        long time = message.getTime();
        SqlInfo info = new SqlInfo("insert into search (msg_id,conv_id,content,time) values (?,?,?,?)",
                new Object[]{msg_id, conv_id, split, time});
            // Bind values are passed as strings; the stored time is the message's own time, which
            // later filters and orders search results.
            getFtsDb().execNonQuery(info.getSql(), info.getBindArgsAsStrArray());
    }

    private static void removeExpiredProcessedMessages() {
        long now = System.currentTimeMillis();
        for (ProcessedMessage item : processedMessages) {
            // 1000 * 60 = 60000 ms; for example, with now = 100000, a record stamped 30000 is
            // older than 40000 and is removed.
            if (item.time < now - 1000 * 60) {
                processedMessages.remove(item);
            }
        }
    }

    private static void deleteIndexedMessage(String localMsgIds, long time) {
        // The id is inlined after quote escaping and the time as a number; rows matching either
        // condition are deleted, so another message with exactly the same time loses its row too.
        String sql = "delete from search where msg_id = '" + escapeSql(localMsgIds) + "' or time = " + time;
        try {
                getFtsDb().execNonQuery(sql);
        } catch (DbException e) {
            // Failures are reported through uploadError, not just printed as in the other write
            // paths.
            uploadError(e);
        }
    }

    @NonNull
    public static List<SoughtMessage> searchMessageByKey(String key, long beforeTime, int limit, long offset) {
        // A null, empty or whitespace-only key returns an empty list without touching the
        // database.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return new ArrayList<SoughtMessage>();
        }
        // One row per conversation: cnt is the number of distinct matching message ids, msg_id is
        // the largest of them, and conversations are ordered by their latest matching time.
        StringBuilder strBuilder = new StringBuilder("select conv_id,count(distinct msg_id) as cnt, max(msg_id) as msg_id,time from ")
                .append("search")
                .append(" where content match ?")
                .append(" and time < ?")
                .append(" group by conv_id ")
                .append(" order by max(time) desc");
        return querySoughtMessages(key, beforeTime, limit, offset, strBuilder);
    }

    @NonNull
    public static List<SoughtMessage> searchConversationMessageByKey(String convId, String key, long beforeTime, int limit, long offset) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return new ArrayList<SoughtMessage>();
        }
        // One row per matching message in the given conversation; grouping by conv_id, msg_id and
        // time collapses repeated index rows for the same message. No cnt column is selected, so
        // each result's match count becomes 1.
        StringBuilder strBuilder = new StringBuilder("select conv_id,msg_id,time from ")
                .append("search")
                .append(" where content match ?")
                .append(" and time < ?")
                .append(" and conv_id = '").append(escapeSql(convId)).append("'")
                .append(" group by conv_id,msg_id,time")
                .append(" order by time desc");
        return querySoughtMessages(key, beforeTime, limit, offset, strBuilder);
    }

    @NonNull
    private static List<SoughtMessage> querySoughtMessages(String key, long beforeTime, int limit, long offset, StringBuilder strBuilder) {
        List<Object> args = new ArrayList<Object>();
        //match prefix
        args.add(getFtsDb().getSpiltText(key) + "*");
        if (beforeTime <= 0) {
            // Zero or negative means no upper bound: with Long.MAX_VALUE every stored time passes
            // "time < ?".
            beforeTime = Long.MAX_VALUE;
        }
        args.add(beforeTime);
        // LIMIT and OFFSET are added only when positive and in this order, because the bound
        // values in args must follow the order of the ? placeholders: match, time, limit, offset.
        if (limit > 0) {
            strBuilder.append(" limit ?");
            args.add(limit);
        }
        if (offset > 0) {
            strBuilder.append(" offset ?");
            args.add(offset);
        }
        SqlInfo info = new SqlInfo(strBuilder.toString(), args.toArray());
        List<SoughtMessage> messages = new ArrayList<SoughtMessage>();
        try {
            Cursor cursor = getFtsDb().execQuery(info.getSql(), info.getBindArgsAsStrArray());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SoughtMessage msg = parseSoughtMessage(cursor);
                    // Every row read here comes from the local index, so it is flagged as not
                    // coming from the server.
                    msg.setFromServer(false);
                    messages.add(msg);
                }
                cursor.close();
            }
        } catch (DbException e) {
            // On a DbException, the caller receives whatever rows were collected before the
            // failure, possibly none.
            ThrowableExtension.printStackTrace(e);
        }
        return messages;
    }

    @NonNull
    private static SoughtMessage parseSoughtMessage(@NonNull Cursor cursor) {
        // Both search queries select conv_id and msg_id, so these columns are always present.
        String convId = cursor.getString(cursor.getColumnIndex("conv_id"));
        String localMsgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        SoughtMessage message = new SoughtMessage();
        message.setConversationId(convId);
        message.setLocalMsgId(localMsgId);
        int col = cursor.getColumnIndex("cnt");
        // cnt exists only in the per-conversation query; without it, the match count defaults to
        // 1.
        int matchCount = col > -1 ? cursor.getInt(col) : 1;
        message.setMatchCount(matchCount);
        // If time is missing, lastTime is left at the SoughtMessage default.
        col = cursor.getColumnIndex("time");
        if (col > -1) {
            message.setLastTime(cursor.getLong(col));
        }
        return message;
    }

    public static void delete(final String msgId) {
        // Because the executor has a single thread, this delete runs after any save of the same id
        // submitted earlier.
        submitTask(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // A null id is ignored inside the task, not before queuing.
                if (msgId != null) {
                    final String sql = String.format("delete from %s where msg_id = '%s'", "search", escapeSql(msgId));
                    try {
                        getFtsDb().execNonQuery(sql);
                    } catch (DbException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    public static void deleteAll(final String conversationId) {
        submitTask(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (conversationId != null) {
                    // Removes every indexed row of the conversation; a null id is ignored.
                    final String sql = String.format("delete from %s where conv_id = '%s'", "search", escapeSql(conversationId));
                    try {
                        getFtsDb().execNonQuery(sql);
                    } catch (DbException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    public static void replaceConversationId(final String oldId, final String newId) {
        // Empty or null ids are rejected before anything is queued.
        if (TextUtils.isEmpty(oldId) || TextUtils.isEmpty(newId)) {
            return;
        }
        submitTask(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                final String sql = String.format("update %s set conv_id = '%s' where conv_id = '%s'", "search", escapeSql(newId), escapeSql(oldId));
                try {
                    getFtsDb().execNonQuery(sql);
                } catch (DbException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    //转义单引号，用于拼接到SQL字符串常量中
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a quoted SQL literal; for example,
        // a'b becomes a''b. Null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    protected static void uploadError(Throwable e) {
        // Reports under fixed "create fts db" labels whatever the failing operation was, then
        // prints the stack trace.
        ErrorUtils.uploadError("create fts db", 1, "create fts db error", e);
        ThrowableExtension.printStackTrace(e);
    }

    public static void clear() {
        // shutdownNow interrupts the running task and discards queued ones. A fresh executor with
        // the same settings is then created so later calls can still submit work;
        // processedMessages and the chosen backend are kept.
        executor.shutdownNow();
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new TagThreadFactory("im-message-index-db-"));
    }
}
