/*
 * Receives big-conversation message batches as an OnMessageReceivedListener registered through the
 * service loader, and turns them into stored messages and completion state. Online batches go to
 * consumer 1, and the id ranges they cover are reported to BigConvMessageCompleteManager as
 * segments. Offline batches go to consumer 2, minus messages already covered. The newest offline
 * message then starts completion. The other callbacks of the interface do nothing.
 */
package com.nd.sdp.im.bigconv.sdk;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.coresdk.common.tools.ChatLog;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.consumer.MessagePackage;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.ArrayList;
import java.util.List;

@Keep
@Service(OnMessageReceivedListener.class)
public class BigConvMessageReceivedListener implements OnMessageReceivedListener {
    private static final String TAG = "BigConvMessageReceivedL";

    public BigConvMessageReceivedListener() {
    }

    @Override
    public void onQueryMessagesReceived(@NonNull List<IReceivedMessage> pIReceivedMessageList, String conversationId) {

    }

    @Override
    public void onBigConvOnlineMessageReceived(@NonNull String pConvId, int pConvType, List<IReceivedMessage> pIReceivedMessages) {
        // Only conversation type 6 is handled here. The offline path leaves that check to
        // startComplete.
        if (pConvType != 6) {
            return;
        }
        if (pIReceivedMessages == null || pIReceivedMessages.size() <= 0) {
            return;
        }

        long minId = Long.MAX_VALUE;
        long maxId = Long.MIN_VALUE;
        long minTime = Long.MAX_VALUE;
        // A scratch record used only to merge the batch's ids into segments. It is never stored.
        BigConvCompleteRecord record = new BigConvCompleteRecord();
        StringBuilder detail = new StringBuilder();
        MessagePackage messagePackage = new MessagePackage("big conv online");
        for (IReceivedMessage message : pIReceivedMessages) {
            if (message == null) {
                continue;
            }
            // Messages whose QoS flag is 1 are still stored below, but they do not count toward
            // the id ranges reported as received.
            if (message.getQosFlag() != 1) {

                long msgId = message.getMsgId();
                minId = Math.min(minId, msgId);
                maxId = Math.max(maxId, msgId);
                // minTime is the running minimum over the messages seen so far, so each segment
                // gets that value rather than its own message's time.
                minTime = Math.min(minTime, message.getTime());
                MessageSegment segment = new MessageSegment(msgId, msgId, minTime);
                record.addSegment(segment);
                detail.append(msgId).append(",");
            }
            // Messages that cannot be cast are skipped for storage, though their ids may already
            // have been added to the segments.
            IMMessage imMessage = IMSDKMessageUtils.castMessage(message, 1);
            if (imMessage != null) {
                if (imMessage.isFromSelf()) {
                    imMessage.setRead(true);
                }
                messagePackage.addMessage(imMessage);
            }
        }
        MessageProcessorFactory.getInstance().getConsumer(1).put(messagePackage);
        Log.d("BIG_CONVERSATION", pConvId + " onBigConvOnlineMessageReceived: " + record + ",detail:" + detail);
        MessageSegment segment = record.getFirstSegment();
        if (segment != null) {
            // count starts at -1 and rises once per logged segment, so at most 101 segments are
            // reported. Any segments past that are left unreported.
            int count = -1;
            while (segment != null && count < 100) {
                Log.d("BIG_CONVERSATION", pConvId + " onBigConvOnlineMessageReceived: " + segment + ",current count:" + (count++));
                BigConvMessageCompleteManager.getInstance().onMessageReceived(pConvId, segment.getMinTime(), segment.getMaxId(), segment.getMinId());
                segment = segment.getNext();
            }
        }
    }

    @Override
    public void onBigConvOfflineMessagesReceived(@NonNull String pConvId, int pConvType, @Nullable List<IReceivedMessage> pIReceivedMessageList, long pReadCursor) {
        if (pIReceivedMessageList == null || pIReceivedMessageList.size() == 0) {
            return;
        }
        // The first element is the starting candidate for the newest message. It stays the answer
        // if no castable message has a higher id.
        IReceivedMessage maxMessage = pIReceivedMessageList.get(0);
        long maxId = maxMessage.getMsgId();

        List<IMMessage> messages = new ArrayList<>();
        MessagePackage messagePackage = new MessagePackage("big conv offline");
        for (IReceivedMessage message : pIReceivedMessageList) {
            IMMessage imMessage = IMSDKMessageUtils.castMessage(message, 2);
            if (imMessage == null) {
                continue;
            }
            if (imMessage.getMsgId() > maxId) {
                maxId = imMessage.getMsgId();
                maxMessage = message;
            }
            // Already-covered messages are not stored again, but they still take part in choosing
            // the newest message above.
            if (BigConvMessageCompleteManager.getInstance().exist(pConvId, imMessage.getMsgId())) {
                //已经存在不再存入
                ChatLog.d("BIG_CONVERSATION", "already received message:conv=" + pConvId + ",msgId=" + imMessage.getMsgId());
                continue;
            }
            imMessage.setRead(imMessage.getMsgId() <= pReadCursor);
            messagePackage.addMessage(imMessage);
        }

        MessageProcessorFactory.getInstance().getConsumer(2).put(messagePackage);
        // Completion starts from the highest-id message, and the remote read cursor is passed
        // along to update the local one.
        BigConvMessageCompleteManager.getInstance().startComplete(pConvId, pConvType, maxMessage, pReadCursor);
    }

    @Override
    public void onOfflineMessagesReceived(@NonNull List<IReceivedMessage> pIReceivedMessageList, long pMaxInboxId) {

    }

    @Override
    public void onOnlineMessageReceived(@Nullable IReceivedMessage pIReceivedMessage) {

    }

    @Override
    public void onCompleteMessagesReceived(@NonNull List<IReceivedMessage> pIReceivedMessageList) {

    }
}
