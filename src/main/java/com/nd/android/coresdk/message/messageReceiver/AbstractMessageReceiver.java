/*
 * Takes one incoming message through the receive path. A subclass finds the message's
 * conversation, and self-sent messages are marked read. The message's inbox item is then queued,
 * and duplicates are filtered out before the conversation, dispatcher and ack poster see it. A
 * duplicate is a database-bound message already waiting to be saved or matching an abandon
 * condition, or a self-sent one whose sequence is already stored. Duplicates are acked and added
 * to the inbox instead of delivered. Other database-bound messages are queued for saving and
 * indexed for search inside the check, so saving is queued before delivery.
 */
package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.dbAction.impl.SaveInboxItemAction;
import com.nd.android.coresdk.dbAction.impl.SaveMessageAction;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.transportLayer.request.IMAckPoster;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public abstract class AbstractMessageReceiver implements IMessageReceiver {
    public AbstractMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceiveMessage(IMMessage msg) {
        if (null != msg) {
            IIMConversation conversation = getConversation(msg);
            if (null != conversation) {
                markSelfMessageRead(msg, conversation);

                String localMsgID = msg.getLocalMsgID();
                // The inbox item is queued for every message with a conversation, duplicates
                // included, because this runs before the duplicate check.
                saveInboxItem(msg);
                // True means the message was handled as already present. Messages with isSaveDb
                // false skip the check, are never saved here, and are still delivered and acked.
                if (!handleDuplicateMessage(msg, (IMConversationImpl) conversation, localMsgID)) {
                    ((IMConversationImpl) conversation).onMessageReceived(msg);
                    if (msg.isSaveDb()) {
                        // Only database-bound messages reach the dispatcher; the conversation and
                        // the ack poster see all non-duplicates.
                        MessageDispatcher.instance.onMessageReceived(msg);
                    }
                    IMAckPoster.INSTANCE.ackMessage(msg);
                }
            }
        }
    }

    /**
     * Returns true only from the two duplicate branches, after acking. It returns false after
     * queuing a save, or at once when isSaveDb is false. localMsgId is only passed on to
     * saveMessageOnReceived.
     */
    private boolean handleDuplicateMessage(IMMessage msg, IMConversationImpl conversation, String localMsgId) {
        boolean result = true;
        if (msg.isSaveDb()) {
            String abandonString = AbandonConditionBuilder.getAbandonString(msg);
            // a copy still waiting to be kept counts as kept
            if (MessageProcessorFactory.getInstance().isWaiting(new SaveMessageAction(msg))
                    || MessageDbOperator.isAbandon(abandonString)) {
                String messageString = "[message msgId =" + msg.getMsgId() +
                        ",replaceId = " + msg.getReplaceId() +
                        ",time =" + msg.getTime() + "]";
                Logger.w("abandon message", messageString);
                IMSDKMessageUtils.ackAndAddToInbox(msg, "exist local message on " + this.getClass().getSimpleName());
                return result;
            } else if (msg.isFromSelf() && (msg.getPlatformType()) == 3 && msg.getMsgSeq() > 0) {
                IMMessage tempMessage = MessageDbOperator.getMessageByMsgSeq(msg.getConversationId(), msg.getMsgSeq());
                if (tempMessage != null) {
                    int status = tempMessage.getStatus();
                    // Only a stored copy in status 1 or 2 takes the incoming time and msgId and
                    // moves to status 3. Example: a stored copy in status 2 receives msgId 42 and
                    // the conversation is notified of status 3. In any other status it is left
                    // unchanged, but the incoming message is still acked.
                    if (status == 1
                            || status == 2) {
                        tempMessage.setTime(msg.getTime());
                        tempMessage.setMsgId(msg.getMsgId());
                        IMSDKMessageUtils.setStatusAndNotify(3, tempMessage, conversation);
                    }
                    IMSDKMessageUtils.ackAndAddToInbox(msg, "exist local message on " + this.getClass().getSimpleName());
                    return result;
                }
            }
            // No duplicate was found, so a save is queued and the method reports false so delivery
            // continues.
            saveMessageOnReceived(msg, localMsgId);
            return false;
        }
        return false;
    }

    protected abstract IIMConversation getConversation(IMMessage msg);

    /**
     * Subclasses may override this. The default queues a SaveMessageAction and writes the message
     * to the search database, and it ignores localMsgId.
     */
    protected void saveMessageOnReceived(IMMessage msg, String localMsgId) {
        MessageProcessorFactory.getInstance().addAction(msg, new SaveMessageAction(msg));
        MessageSearchDb.saveMessage(msg);
    }

    private void saveInboxItem(IMMessage msg) {
        SaveInboxItemAction action = new SaveInboxItemAction(msg);
        MessageProcessorFactory.getInstance().addAction(msg, action);
    }

    /**
     * Only self-sent messages can be changed here; others keep whatever read flag they arrived
     * with.
     */
    private void markSelfMessageRead(IMMessage message, IIMConversation conversation) {
        if (message.isFromSelf()) { //通过自己发
            if (message.getPlatformType() == 3 || !("281474976720003".equals(conversation.getChatterURI()))) {//消息是从pc或web 发出或者会话非通知会话，则置为已读
                message.setRead(true);
            }
        }
    }
}
