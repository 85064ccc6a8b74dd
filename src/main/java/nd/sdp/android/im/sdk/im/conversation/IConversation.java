package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;

/**
 * The TableName and MatchColumn annotations map this interface onto the "conversation" table for
 * search queries, so renaming a column string breaks that mapping.
 */
@TableName("conversation")
public interface IConversation extends Comparable<IConversation> {

    public static final String ACTION_GET_CONVERSATION_ID = "ACTION_GET_CONVERSATION_ID";

    public static final String RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID";

    public static final String RESULT_CONTACT_ID = "RESULT_CONTACT_ID";

    /**
     * 获取会话ID，用来唯一标识一个会话
     * @return      会话ID
     */
    @MatchColumn("conversationId")
    String getConversationId();

    /**
     * 获取对方用户ID
     * @return      对方用户ID
     */
    @MatchColumn("contactId")
    String getChatterURI();

    /**
     * 获取指定消息之前的本地消息集合
     * @param msgId         起始消息
     * @param msgCount      条数
     * @return              指定起始消息之前的消息
     */
    List<ISDPMessage> getEarlierMessages(ISDPMessage msgId, int msgCount);

    /**
     * 获取会话会话名称
     * @return              会话名
     */
    String getName();

    /**
     * 设置会话名称
     * @param name          会话名
     */
    void setName(String name);

    /**
     * 发送一条会话消息
     *
     * @param message 会话消息
     * @return 消息发送是否成功
     */
    boolean sendMessage(ISDPMessage message);

    /**
     * 删除会话中的某条消息
     *
     * @param message 会话消息
     * @return 是否删除成功
     */
    boolean deleteMessage(ISDPMessage message);

    /**
     * 删除会话中的所有消息
     * @return 是否删除成功
     */
    boolean deleteAllMessages();

    /**
     * Persists the message, inserting it when absent and updating it in place when already stored.
     */
    void saveOrUpdateMessage(ISDPMessage message);

    /**
     * 保存或更新扩展信息
     * @return 操作结果
     */
    boolean saveOrUpdateExtraInfo(@NonNull IConversationExt extraInfo);

    /**
     * 获取扩展信息
     * @param clazz 扩展信息类型
     * @param <T>   扩展信息对象
     * @return  扩展信息对象
     */
    @Nullable
    <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> clazz);

    /**
     * 获取扩展信息的Observable
     */
    <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(Class<T> clazz);

    /**
     * 删除扩展信息
     * @return  操作结果
     */
    boolean deleteExtraInfo(@NonNull IConversationExt clazz);

    <T extends IBusiness> T getBusiness(Class<T> business);

    /**
     * 附加会话监听
     * @param observer          会话监听器
     */
    void addConversationObserver(IConversationObserver observer);

    /**
     * 移除会话监听
     * @param observer          会话监听器
     */
    void removeConversationObserver(IConversationObserver observer);

    /**
     * Gives the kind of the other party, such as person, public number or agent, as resolved by
     * MessageEntity.
     */
    MessageEntity getChatterEntity();

    /**
     * Stored as an int column; MessageEntity.getTypeByInt maps unknown values to APP_AGENT.
     */
    @MatchColumn("entityGroupType")
    int getEntityGroupTypeValue();

    /**
     * 获取未读消息数目
     * @return              未读消息数目
     */
    @MatchColumn("unReadCount")
    int getUnreadMessageAmount();

    /**
     * 获取最新消息时间
     * @return              最新消息时间
     */
    @MatchColumn("time")
    long getLastMsgTime();

    /**
     * 获取最新消息
     *
     * @return 最新消息
     */
    ISDPMessage getLatestMessage();

    /**
     * Holds one page of history; minMsgId and maxMsgId bound the page so the next request can
     * continue from minMsgId.
     */
    class QueryHistoryResult {
        public ArrayList<ISDPMessage> messages;
        public String conversationId;
        public long minMsgId;
        public long maxMsgId;
    }

    /**
     * 获取历史消息的Observable
     * @param maxMsgId          从此最大Msgid开始获取历史消息
     * @param count             历史消息数目
     * @param types             指定的历史消息类型
     * @return                  获取历史消息结果
     */
    Observable<QueryHistoryResult> getHistoryMessages(long maxMsgId, int count, int... types);

    /**
     * 搜索消息
     *
     * @throws DaoException
     */
    List<ISDPMessage> searchHistory(String uid, long msgId, int count, String contentType, String flags) throws
            DaoException;

    /**
     * The fold value is kept as an opaque string and returned unchanged by getFold.
     */
    void setFold(String s);

    String getFold();

    void setMessageRead(ISDPMessage message);

    void updateMessageFlag(ISDPMessage message, int flag);

    /**
     * 将该会话中的所有未读消息设置成已读
     *
     * @return 是否设置成功
     */
    boolean setAllMessagesRead();

    /**
     * 撤回指定消息
     *
     * @param message 要撤回的消息
     * @return 是否撤回成功
     */
    boolean recallMessage(ISDPMessage message);

    /**
     * 获取最新的消息
     *
     * @return 返回最新的消息
     */
    Observable<ISDPMessage> getLatestMsg();

    ISDPMessage getMessageById(String msgId);

    /**
     * Emits up to count messages newer than sinceMessageId, the counterpart of getEarlierMessages.
     */
    Observable<List<ISDPMessage>> getLaterMessages(long sinceMessageId, int count);

    /**
     * Emits the unread count so that observers can refresh without polling getUnreadMessageAmount.
     */
    Observable<Integer> getUnreadCountObservable();
}
