/*
 * Holds messages being sent in a single shared instance, keyed by local message id in the
 * inherited map. A second index keyed by msgSeq serves getSeq. replace fills both indexes, and
 * clear empties both. changeSendStatus saves and notifies the new status, then removes the message
 * from both indexes. For status 3 it first copies the server's msgId and time onto the pooled
 * message.
 */
package com.nd.android.coresdk.message.pool;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SendingMessagePool extends AbstractFactory<String, IMMessage> implements Clearable {
    /**
     * replace skips msgSeq 0, so getSeq(0) only finds a message if some other path stored one
     * under 0.
     */
    private final Map<Long, IMMessage> messageBySeq = new ConcurrentHashMap<>();
    /**
     * Only the status-3 path takes this lock. Two concurrent success calls for one localMsgId
     * cannot both save: the first removes the entry, and the second finds null and logs.
     */
    private final Object lock = new Object();

    private SendingMessagePool() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static SendingMessagePool getInstance() {
        return Instance.get(SendingMessagePool.class);
    }

    @Override
    public boolean replace(String key, IMMessage value) {
        // The sequence index is updated whatever the inherited replace returns. A null value
        // throws on getMsgSeq.
        boolean ret = super.replace(key, value);
        final long msgSeq = value.getMsgSeq();
        if (msgSeq != 0) {
            messageBySeq.put(msgSeq, value);
        }
        return ret;
    }

    /**
     * 根据msgSeq获取消息
     */
    public IMMessage getSeq(long msgSeq) {
        Log.d("SendingMessagePool", "getSeq: current size:" + messageBySeq.size());
        return messageBySeq.get(msgSeq);
    }

    /**
     * 清理
     * 清理msgSeq的map
     */
    @Override
    public void clear() {
        super.clear();
        messageBySeq.clear();
    }

    /**
     * 根据发送key 和 状态 修改发送消息状态
     */
    public void changeSendStatus(IMMessage params, @NonNull IMConversationImpl conversationImpl, int status) {
        if (params == null)
            return;
        String localMsgId = params.getLocalMsgID();
        if (localMsgId == null) {
            return;
        }

        // Example: params with localMsgId "a" and msgId 42 give pooled message "a" msgId 42 and
        // the params' time. The message is then saved and notified as 3 and removed, then marked
        // read if database-bound.
        if (status == 3) {
            synchronized (lock) {
                IMMessage message = mMap.get(localMsgId);
                if (message == null) {
                    Log.d("SendingMessagePool", "notifySuccess: message has already been notified");
                } else {
                    message.setMsgId(params.getMsgId());
                    message.setTime(params.getTime());

                    IMSDKMessageUtils.saveAndNotify(message, conversationImpl, status);

                    removeSentMessage(message);

                    if (message.isSaveDb()) {
                        IMCore.instance.getMessageService().markMessageRead(message);
                    }
                }
            }
        } else {
            // Other statuses run without the lock and copy nothing from params; only the pooled
            // message's own fields are saved.
            IMMessage message = mMap.get(localMsgId);
            if (message != null) {
                IMSDKMessageUtils.saveAndNotify(message, conversationImpl, status);
                removeSentMessage(message);
            }
        }
    }

    /**
     * The long sequence is boxed to Long, matching the map's key type, so the remove finds the
     * entry stored by replace.
     */
    private void removeSentMessage(@NonNull IMMessage message) {
        remove(message.getLocalMsgID());
        messageBySeq.remove(message.getMsgSeq());
    }
}
