/*
 * Stores and reads IM messages in one SQLite table, "messages", shared by every conversation,
 * through a DbUtils fetched from IMDbUtils.createDefaultIM on each call. Writes check the message
 * with isValidMessage, run it through every loaded IMessageProcessor's beforeSaveToDb in turn,
 * check it again, then save it. Reads pass each row through processReadFromDb, which runs
 * afterReadFromDb on every processor and drops any message left without a body. List reads also
 * group rows by msgId and conversation id so that duplicates can be reported. Most methods catch
 * DbException, log it and return false, null or an empty list; saveMessageOnReceived lets it reach
 * the caller.
 */
package com.nd.android.coresdk.message.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.pool.DeletedMessagePool;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * 消息本地缓存操作类
 */
public class MessageDbOperator {
    /**
     * Filled once by the static initializer, in the order the service loader yields the
     * implementations; that order is the order used on every write and read.
     */
    private static final List<IMessageProcessor> processors = new ArrayList<>();
    /**
     * Becomes true once the "messages" table has been found, and nothing here resets it, so
     * isAbandon checks for the table at most until the first success.
     */
    private static boolean tableChecked = false;

    static {
        // Runs once at class initialization, so the processor list is fixed from then on.
        for (Iterator iterator = AnnotationServiceLoader.load(IMessageProcessor.class).iterator(); iterator.hasNext(); ) {
            IMessageProcessor service = (IMessageProcessor) iterator.next();
            processors.add(service);
        }
    }

    /**
     * Every member is static, so the class is never instantiated; the Boolean.FALSE condition
     * unboxes to false, so the print never runs.
     */
    private MessageDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 异常的消息不存DB
     */
    public static boolean saveOrUpdate(IMMessage message) {
        // A null message, or one with a null conversation id or local id, is the only case that
        // returns false before any database work.
        if(!isValidMessage(message)){
            return false;
        }

        // A message marked not to be stored counts as a success, so callers see true without any
        // row being written.
        if (!message.isSaveDb()) {
            return true;
        }

        // A local id found in DeletedMessagePool is skipped and reported as success, so this call
        // never writes back a message that was deleted locally.
        DeletedMessagePool deletedMessagePool = Instance.get(DeletedMessagePool.class);
        if (deletedMessagePool.contains(message.getLocalMsgID())){
            return true;
        }

        // Runs before the processors, so they receive the packed state.
        message.pack();//保存数据库前重新pack一下

        IMMessage outputMessage = message;
        // Each processor gets the previous one's output and may return a different object or null.
        for (IMessageProcessor processor : processors) {
            outputMessage = processor.beforeSaveToDb(outputMessage);
        }

        // If a processor returned null or stripped an id, nothing is saved, yet the result is
        // true, unlike the entry check above, which returns false.
        if (!isValidMessage(outputMessage)) {
            return true;
        }

        boolean success = false;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            dbUtils.saveOrUpdate(outputMessage, getTableName(outputMessage.getConversationId()));
            success = true;
        } catch (DbException e) {
            e.printStackTrace();
            ErrorUtils.uploadError("saveOrUpdate message", 3, "saveOrUpdate message error:" + outputMessage.getDebugString() + "," + e.getMessage(), e);
        }
        return success;
    }


    /**
     * Unlike saveOrUpdate, this skips the deleted-pool check and pack(), updates the search index,
     * saves with saveOrUpdateWithNoTransaction and throws DbException to the caller; it returns
     * true even when a processor drops the message.
     */
    public static boolean saveMessageOnReceived(IMMessage message) throws DbException {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return false;
        }
        if(!isValidMessage(message)){
            return false;
        }

        if (!message.isSaveDb()) {
            return true;
        }
        String replaceId = message.getReplaceId();
        // An empty replaceId makes getReplaceMessage return null, so the message is saved as a new
        // one.
        IMMessage replaceMsg = getReplaceMessage(message.getConversationId(), replaceId);
        //无论是否需要替换，都用原消息的LocalMessageId
        if (replaceMsg != null) {
            // Only a BoxMessageBody can ask to keep the earlier message's time; every other body
            // type takes the incoming time.
            boolean isNeedReplaceTime = true;
            if (message.getBody() instanceof BoxMessageBody) {
                isNeedReplaceTime = ((BoxMessageBody) message.getBody()).isNeedReplaceTime();
            }
            // Example: an incoming message with replaceId R, whose stored match has local id L, is
            // saved under local id L rather than its own.
            message.setLocalMessageId(replaceMsg.getLocalMsgID());
            if (!isNeedReplaceTime) {
                //如果不需要替换时间，则保持和上一条消息一致，将时间设置成上一条消息的时间
                message.setTime(replaceMsg.getTime());
                // Read state and msgId are carried over together with the time, so the replacement
                // keeps the earlier message's read status and its msgId.
                message.setRead(replaceMsg.isRead());
                message.setMsgId(replaceMsg.getMsgId());
            }
        }

        // Any DbException from the write propagates out of this method.
        saveMessageToDb(message, dbUtils);
        return true;
    }

    /**
     * The search index is updated from the message before the processors run, so it is written or
     * cleared even when a processor then drops the message and no row is saved.
     */
    private static void saveMessageToDb(IMMessage message, DbUtils dbUtils) throws DbException {
        if(!isValidMessage(message)){
            return;
        }

        /*
        撤回标记为5或2的消息，清除文本搜索中信息；其他消息写入文本搜索
         */
        int recallFlag = message.getRecallFlag();
        if (recallFlag == 5 || recallFlag == 2) {
            MessageSearchDb.delete(message.getLocalMsgID());
        } else {
            // Every recall flag other than 5 and 2 stores or refreshes the message's search entry.
            MessageSearchDb.saveMessage(message);
        }

        IMMessage outputMessage = message;
        for (IMessageProcessor processor : processors) {
            outputMessage = processor.beforeSaveToDb(outputMessage);
        }

        // Only a processor result that still has its conversation id and local id is written; the
        // search index has already been touched either way.
        if (isValidMessage(outputMessage)) {
            dbUtils.saveOrUpdateWithNoTransaction(outputMessage, getTableName(outputMessage.getConversationId()));
        }
    }

    /**
     * 执行查询语句，有结果时返回true；messages表不存在时返回false
     * @param tableName
     */
    public static boolean isAbandon(String tableName) {
        // The argument is executed as the query text itself; true means that query returned at
        // least one row.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }

        boolean success = false;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            // A missing table returns false without setting the flag, so the next call checks
            // again.
            if (!tableChecked) {
                if (!IMDbUtils.isTableExist(dbUtils.getDatabase(), "messages")) {
                    return false;
                } else {
                    tableChecked = true;
                }
            }
            // The cursor is only needed for its row count and is closed right after it is read.
            Cursor cursor = dbUtils.execQuery(tableName);
            if (cursor != null) {
                int number = cursor.getCount();
                cursor.close();
                success = number > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, not only DbException, is logged here and makes the result false.
            ErrorUtils.logger("abandon message", e);
        }
        return success;
    }

    //将会话的所有消息全部设置为已读
    public static boolean setAllMessageRead(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return false;
        }
        try {
            // Ordering by time with true puts the newest first (the same order getEarlierMessages
            // uses for its newest-first pages), so this fetches the newest unread message of the
            // conversation.
            Selector selector = Selector.from(IMMessage.class, "messages")
                    .where("conversationId", "=", conversationId)
                    .and("isRead", "=", 0)
                    .orderBy("time", true);
            IMMessage message = dbUtils.findFirst(selector, "messages");
            if(message != null){
                // The message service is told of that one message before the table is updated; the
                // SQL then sets isRead on every row of the conversation, whether it was unread or
                // not.
                IMCore.instance.getMessageService().markMessageRead(processReadFromDb(message));
                String sql = "update messages set isRead = 1"
                        + " where conversationId = '" + escapeSql(conversationId) + "'";

                dbUtils.execNonQuery(sql);
            }
            // Also true when the conversation has no unread message, in which case nothing is
            // updated.
            return true;
        } catch (DbException e) {
            ErrorUtils.logger("setAllMessageRead", e);
        }
        return false;
    }

    /**
     * Marks read every unread row of the conversation whose msgId is at most the given one;
     * returns false for a null conversation id or on a DbException.
     */
    public static boolean syncMessageRead(String conversationId, long msgId, DbUtils dbUtils) {
        if (conversationId == null) {
            return false;
        }
        DbUtils db;
        // A caller's DbUtils is used when one is given, so the update runs on the caller's
        // connection.
        if (dbUtils == null) {
            db = IMDbUtils.createDefaultIM();
        } else {
            db = dbUtils;
        }

        try {
            String tableName = getTableName(conversationId);
            // Example: msgId 100 gives "msgId < 101", which covers ids up to 100, negative ids
            // included; with Long.MAX_VALUE, msgId + 1 wraps to Long.MIN_VALUE and no row matches.
            StringBuilder updateSql = new StringBuilder();
            //更新已读，加上会话ID条件
            updateSql.append("update ").append(tableName).append(" set isRead = 1")
                    .append(" where isRead = 0 and msgId < ").append(msgId + 1)
                    .append(" and conversationId = '").append(escapeSql(conversationId)).append("'");

            db.execNonQuery(updateSql.toString());

            return true;
        } catch (DbException e) {
            ErrorUtils.logger("syncMessageRead", e);
        }
        return false;
    }


    public static boolean deleteMessage(IMMessage message) {
        if (null == message) {
            return false;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            // The row is deleted before the search entry; if the row delete throws, the search
            // entry is left in place.
            dbUtils.delete(message, getTableName(message.getConversationId()));
            MessageSearchDb.delete(message.getLocalMsgID());
            return true;
        } catch (DbException e) {
            ErrorUtils.logger("delete message", e);
        }
        return false;
    }

    public static boolean deleteAllMessage(String conversationId) {

        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            // Deletes by the conversationId column, since the table holds every conversation; the
            // search entries of the conversation are removed afterwards.
            dbUtils.delete(IMMessage.class, WhereBuilder.b("conversationId"
                    , "=", conversationId), getTableName(conversationId));
            MessageSearchDb.deleteAll(conversationId);
            return true;
        } catch (DbException e) {
            ErrorUtils.logger("delete all message", e);
        }
        return false;
    }

    /**
     * @param conversationId
     * @param timestamp      时间戳 0代表最新的消息(按时间倒排)
     * @param msgCount       消息数量
     */
    public static List<IMMessage> getEarlierMessages(String conversationId, long timestamp, int msgCount) {
        // A count below 1 returns an empty list without a query.
        if (msgCount < 1) {
            return new ArrayList<IMMessage>();
        }

        // 0 becomes Long.MAX_VALUE, so "time < timestamp" matches every row; example:
        // getLatestMessage passes 0 and 1 to get the single newest message.
        if (timestamp == 0) {
            timestamp = Long.MAX_VALUE;
        }

        // The comparison is strict, so a message whose time equals the timestamp is left out; rows
        // with an empty rawMessage are skipped, and results come newest first.
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .distinct()
                .where("time", "<", timestamp)
                .and("rawMessage", "<>", "")
                .and("conversationId", "=", conversationId)
                .orderBy("time", true)
                .limit(msgCount);
        return getMessageListBySelector(selector);
    }


    /**
     * @param conversationId
     * @param timestamp      时间戳
     * @param msgCount       消息数量
     */
    public static List<IMMessage> getLaterMessages(String conversationId, long timestamp, int msgCount) {
        // Returns messages at or after the timestamp, oldest first; unlike getEarlierMessages, 0
        // is not special-cased (it simply matches all times) and there is no distinct.
        Selector selector;
        selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("time", ">=", timestamp)
                .and("rawMessage", "<>", "")
                .and("conversationId", "=", conversationId)
                .orderBy("time", false);
        // A count of zero or less means no limit, so every later message is returned.
        if (msgCount > 0) {
            return getMessageListBySelector(selector.limit(msgCount));
        } else {
            return getMessageListBySelector(selector);
        }
    }


    /**
     * 将数据库的数据转换为实际数据，若结构不正确则返回null
     */
    private static IMMessage processReadFromDb(IMMessage message) {
        // The processors run between initHeaderAndExt and initData; a processor that returns null
        // ends the chain, and the method returns null.
        if(message != null){
            message.initHeaderAndExt();
            for (IMessageProcessor processor : processors){
                message = processor.afterReadFromDb(message);
            }

            if(message == null){
                return null;
            }

            message.initData();
            // initData must leave a body; a message without one is logged and dropped as null, and
            // list reads skip it.
            if (message.getBody() == null) {
                Log.e("messageDb", "message body is null");
                message = null;
            }
        }
        return message;
    }

    public static IMMessage getLatestMessage(String conversationId) {
        // Relies on getEarlierMessages with timestamp 0 and count 1, so the result is the newest
        // message by time with a non-empty rawMessage.
        List<IMMessage> messages = getEarlierMessages(conversationId, 0, 1);
        if (null == messages || messages.size() == 0) {
            return null;
        }

        if(messages != null && messages.size() > 0){
            IMMessage ret = messages.get(0);
            // A conversation id that does not match is only reported; the message is still
            // returned.
            if(ret != null && !ret.getConversationId().equals(conversationId)){
                ErrorUtils.uploadError("coresdk-impl", 3,
                        "conversation id not matched:output = 【" + ret.getConversationId() +  "," + ret.getInboxMsgId() + "】, input = " + conversationId);
            }
        }

        return messages.get(0);
    }


    public static IMMessage getMessageByLocalMsgId(String conversationId, String localMessageId) {
        if (TextUtils.isEmpty(localMessageId)) {
            return null;
        }
        // With an empty conversation id, the lookup matches the local id across all conversations.
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("localMsgId", "=", localMessageId);
        if(!TextUtils.isEmpty(conversationId)){
            selector.and("conversationId", "=", conversationId);
        }

        return processReadFromDb(findFirstMessage(selector));
    }

    public static IMMessage getMessageByTime(String conversationId, long time) {
        if(TextUtils.isEmpty(conversationId)){
            return null;
        }

        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("time", "=", time)
                .and("conversationId", "=", conversationId);
        return processReadFromDb(findFirstMessage(selector));
    }

    public static IMMessage getMessageByMsgId(String conversationId, long msgId) {
        // Ids below 1 return null, so rows whose msgId was negated by
        // resetMessageConversationIdAndMsgId cannot be found here.
        if(TextUtils.isEmpty(conversationId) || msgId < 1){
            return null;
        }

        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("msgId", "=", msgId)
                .and("conversationId", "=", conversationId);

        return processReadFromDb(findFirstMessage(selector));
    }

    /**
     * 所有会话存储在同一表中,固定为 messages
     */
    private static String getTableName(String conversationId){
        // The conversation id is ignored, so every per-conversation query here has to filter on
        // the conversationId column itself.
        return "messages";
    }


    public static boolean hasMessage(String conversationId) {
        if(TextUtils.isEmpty(conversationId)){
            return false;
        }

        boolean ret = false;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                    .where("conversationId", "=", conversationId);

            // Only a count above zero is reported as true; a DbException leaves the result false.
            int count = (int) dbUtils.count(selector, getTableName(conversationId));

            if (count > 0) {
                ret = true;
            }
        } catch (DbException e) {
            ErrorUtils.logger("hasMessage", e);
        }
        return ret;
    }

    public static IMMessage getReplaceMessage(String conversationId, String replaceId) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // A missing DbUtils or an empty replaceId returns null without a query; a DbException is
        // only printed.
        if (dbUtils == null || TextUtils.isEmpty(replaceId)) {
            return null;
        }
        try {
            String tableName = getTableName(conversationId);
            Selector selector = Selector.from(IMMessage.class, tableName)
                    .where("replaceId", "=", replaceId)
                    .and("conversationId", "=", conversationId);

            IMMessage message =  dbUtils.findFirst(selector, tableName);
            if(message != null){
                return processReadFromDb(message);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 重置某会话下所有消息的 conversation id
     *
     * @param oldId
     * @param newId
     */
    public static boolean resetMessageConversationId(String oldId, String newId) {
        if (TextUtils.isEmpty(oldId) || TextUtils.isEmpty(newId)) {
            return false;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            // Example: oldId "o'k" is written as 'o''k', so every row of that conversation moves
            // to newId unchanged otherwise.
            String execSql = "update messages" + " set conversationId = " + "'"
                    + escapeSql(newId) + "'" + " where conversationId = " + "'" + escapeSql(oldId) + "'";
            dbUtils.execNonQuery(execSql);
            return true;
        } catch (DbException e) {
            ErrorUtils.logger("resetMessageConversationId", e);
            return false;
        }
    }

    /**
     * 重置某会话下所有消息的 conversation id，并将 msgId 取反
     *
     * @param oldId
     * @param newId
     */
    public static boolean resetMessageConversationIdAndMsgId(String oldId, String newId) {
        if (TextUtils.isEmpty(oldId) || TextUtils.isEmpty(newId)) {
            return false;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            // Example: rows of oldId with msgIds 10 and 11 end up under newId with -10 and -11,
            // which getMessageByMsgId no longer returns and which buildUnreadWhere excludes for
            // any non-negative localMaxMessageId.
            String execSql = "update messages" + " set conversationId = " + "'" + escapeSql(newId) + "' , msgId = msgId * -1"
                    + " where conversationId = " + "'" + escapeSql(oldId) + "'";
            dbUtils.execNonQuery(execSql);
            return true;
        } catch (DbException e) {
            ErrorUtils.logger("resetMessageConversationIdAndMsgId", e);
            return false;
        }
    }


    public static IMMessage getMessageByMsgSeq(String conversationId, long msgSeq) {
        if (msgSeq < 1) {
            return null;
        }

        // With an empty conversation id, the lookup matches the msgSeq across all conversations; a
        // msgSeq below 1 returns null before this.
        Selector selector = Selector.from(IMMessage.class, "messages")
                .where("msgSeq", "=", msgSeq);
        if(!TextUtils.isEmpty(conversationId)){
            selector.and("conversationId", "=", conversationId);
        }

        return processReadFromDb(findFirstMessage(selector));
    }


    /**
     * Returns the raw row without processReadFromDb, so callers wrap the result; null comes back
     * on a null selector, a missing DbUtils or a DbException.
     */
    private static IMMessage findFirstMessage(Selector selector){
        if(selector == null){
            return null;
        }

        IMMessage message = null;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                message = dbUtils.findFirst(selector, "messages");
            } catch (DbException e) {
                ErrorUtils.logger("getMessageBySelector", e);
            }
        }

        return message;
    }


    /**
     * Groups the results of one list read that share a msgId and conversation id, so that repeated
     * rows can be reported together.
     */
    private static class MsgRecord {
        final long msgId;
        final String conversationId;
        final List<IMMessage> messages;

        MsgRecord(@Nonnull IMMessage imMessage) {
            messages = new ArrayList<>();
            msgId = imMessage.getMsgId();
            conversationId = imMessage.getConversationId();

            addMessage(imMessage);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        void addMessage(IMMessage imMessage) {
            messages.add(imMessage);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MsgRecord entry = (MsgRecord) o;

            // Conversation ids are compared ignoring case; a record whose conversation id is null
            // equals only itself, so each such message stays in a group of its own.
            return msgId == entry.msgId && conversationId != null && conversationId.equalsIgnoreCase(entry.conversationId);

        }

        @Override
        public int hashCode() {
            // Hashing by msgId alone stays consistent with equals, since equal records always
            // share a msgId.
            return (int) (msgId ^ (msgId >>> 32));
        }

        @Override
        public String toString() {
            // A group holding a single message yields an empty string, so only groups of two or
            // more contribute to the report.
            if (messages.size() < 2) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (IMMessage msg : messages) {
                sb.append("[").append(msg.getDebugString()).append(",origin=").append(msg.getMessageOrigin()).append("],");
            }
            return sb.toString();
        }
    }

    /**
     * Rows come back in the selector's order; rows that fail processReadFromDb are left out, while
     * duplicates are kept in the result and only reported.
     */
    public static List<IMMessage> getMessageListBySelector(Selector selector) {
        List<IMMessage> messages = new ArrayList<>();

        if (selector == null) {
            return messages;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                List<IMMessage> messages2DB = dbUtils.findAll(selector, "messages");
                if (messages2DB != null) {
                    List<MsgRecord> duplicates = new ArrayList<>();
                    for (int i = 0, count = messages2DB.size(); i < count; i++) {
                        IMMessage message = messages2DB.get(i);
                        message = processReadFromDb(message);
                        if (message == null) {
                            continue;
                        }
                        MsgRecord entry = new MsgRecord(message);
                        // A linear search over all groups seen so far; example: rows with msgId 7
                        // in conversations "A" and "a" land in one group with two messages.
                        int d = duplicates.indexOf(entry);
                        if (d > -1) {
                            duplicates.get(d).addMessage(message);
                        } else {
                            duplicates.add(entry);
                        }

                        messages.add(message);
                    }

                    //上报重复的消息
                    if (!duplicates.isEmpty()) {
                        StringBuilder sb = new StringBuilder("");
                        for (MsgRecord duplicate : duplicates) {
                            sb.append(duplicate.toString());
                        }
                        String err = sb.toString();
                        if (err.length() > 0) {
                            sb.append(",user=").append(IMSDKGlobalVariable.getCurrentUri());
                            ErrorUtils.uploadError("coresdk-impl", 2, "exist duplicated messages:" + err
                                    + "," + ErrorUtils.printInvokeStack("chatLog", 15));
                        }
                    }

                }
            } catch (DbException e) {
                ErrorUtils.logger("getMessageListBySelector", e);
            }
        }

        return messages;
    }

    public static List<IMMessage> getAllUnreadMessage(String conversationId, long localMaxMessageId) {
        // Newest first; "unread" here is defined by buildUnreadWhere, not by the isRead column.
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where(buildUnreadWhere(conversationId, localMaxMessageId))
                .orderBy("time", true);

        return getMessageListBySelector(selector);
    }

    public static int getUnreadMessageCount(String conversationId, long localMaxMessageId) {
        int ret = 0;

        // An empty conversation id returns 0 without a query, as does a DbException.
        if(TextUtils.isEmpty(conversationId)){
            return ret;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        try {
            Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                    .where(buildUnreadWhere(conversationId, localMaxMessageId));
            ret = (int) dbUtils.count(selector, getTableName(conversationId));
        } catch (DbException e) {
            ErrorUtils.logger("getUnreadMessageCount", e);
        }

        return ret;
    }

    /**
     * Example: with localMaxMessageId 100, rows with msgId 101 and above from other senders count,
     * unless rawMessage is empty or recall_flag is 5.
     */
    private static WhereBuilder buildUnreadWhere(String conversationId, long localMaxMessageId){
        WhereBuilder wb = WhereBuilder.b("rawMessage", "<>", "")
                .and("recall_flag", "<>", 5)
                .and("sender", "<>", IMSDKGlobalVariable.getCurrentUri())
                .and("msgId", ">", localMaxMessageId)
                .and("conversationId", "=", conversationId);

        return wb;
    }

    public static List<IMMessage> getAllSendingMessage(String conversationId) {
        // Returns rows with status 1 for the conversation, in the order the database yields them.
        Selector selector = Selector.from(IMMessage.class, getTableName(conversationId))
                .where("status", "=", 1)
                .and("conversationId", "=", conversationId);

        return getMessageListBySelector(selector);
    }

    public static List<IMMessage> getMessageByIds(List<String> localIds) {
        // An empty id list returns a new empty list without a query.
        if (!ArrayUtils.isEmpty(localIds)) {
            Selector selector = Selector.from(IMMessage.class, "messages")
                    .where("localMsgId", "in", localIds)
                    .orderBy("time");

            return getMessageListBySelector(selector);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取所有发送失败和发送中的消息
     */
    public static List<IMMessage> getAllUnSuccessMessage() {
        // Covers every conversation, not just one, and sorts oldest first (false is the opposite
        // of the newest-first true).
        Selector selector = Selector.from(IMMessage.class, "messages")
                .where("status", "=", 2)
                .or("status", "=", 1)
                .orderBy("time", false);

        return getMessageListBySelector(selector);
    }

    /**
     * 只 update 指定字段
     */
    public static boolean update(IMMessage message, String... updateColumnNames) {
        // A null message or a null column array returns false; unlike saveOrUpdate, a message
        // marked not to be stored also returns false.
        if (null == message || null == updateColumnNames) {
            return false;
        }

        if(!message.isSaveDb()){
            return false;
        }

        boolean ret = false;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Matches on localMsgId alone, so every row with that local id is updated, in
                // whatever conversation it sits.
                WhereBuilder whereBuilder = WhereBuilder.b("localMsgId"
                        , "=", message.getLocalMsgID());
                dbUtils.update(message, whereBuilder, updateColumnNames);
                ret = true;
            } catch (DbException e) {
                ErrorUtils.logger("update", e);
            }
        }
        return ret;
    }

    /**
     * 找到最新一条有效消息
     *
     * @param conversationId
     */
    public static IMMessage getLatestValidMessage(String conversationId) {
        // The raw expression picks the row with the highest msgId among status 6 or 3, not the
        // newest by time; a null conversation id is formatted as the text null.
        String expr = String.format(Locale.US, " messages.conversationId = '%s' and status in (%d,%d) order by msgid desc",
                escapeSql(conversationId), 6, 3);

        Selector selector = Selector.from(IMMessage.class, "messages")
                .expr(expr);

        return processReadFromDb(findFirstMessage(selector));
    }

    private static boolean isValidMessage(IMMessage message){
        // A message needs both a conversation id and a local id; every write path checks this
        // before saving.
        if(message == null || message.getConversationId() == null || message.getLocalMsgID() == null){
            return false;
        }
        return true;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Example: it's becomes it''s, which SQLite reads back as it's inside a quoted literal;
        // null passes through.
        return value == null ? null : value.replace("'", "''");
    }
}
