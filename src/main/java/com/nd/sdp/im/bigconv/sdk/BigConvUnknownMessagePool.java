/*
 * Holds incoming messages whose conversation cannot be resolved yet, grouped by conversation id,
 * until a caller either delivers them or discards them. processMessage sorts one conversation's
 * messages, packs them into one package per message origin and hands each package to the consumer
 * that MessageProcessorFactory returns for that origin, then drops the entry. abandonMessage drops
 * the entry without delivering, and clear empties the whole pool.
 */
package com.nd.sdp.im.bigconv.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.message.consumer.MessagePackage;
import com.nd.android.coresdk.message.consumer.MessagePackageOnline;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.consumer.MessageProducerConsumer;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BigConvUnknownMessagePool implements Clearable {
	
	private static final String TAG = "BigConvUnknownMessage";
	/**
	 * Maps a conversation id to its pending messages; addMessage never puts the same message (by
	 * equals) into a list twice.
	 */
	private final ConcurrentHashMap<String, List<IMMessage>> mUnknownMessages = new ConcurrentHashMap<String, List<IMMessage>>();
	
	private BigConvUnknownMessagePool() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static BigConvUnknownMessagePool getInstance() {
	    return Instance.get(BigConvUnknownMessagePool.class);
	}

	public void addMessage(IMMessage pMessage) {
		// Messages without a conversation id are ignored because they could never be matched to a
		// conversation later.
		if(pMessage == null || pMessage.getConversationId() == null) {
			return;
		}
		String conversationId = pMessage.getConversationId();
		Log.d("BIG_CONVERSATION", conversationId + " add unknown message,msgId="+pMessage.getMsgId());
		// The first message for an id creates its list; later messages are appended unless an
		// equal one is already queued.
		if(mUnknownMessages.containsKey(conversationId)) {
		    List<IMMessage> messages = mUnknownMessages.get(conversationId);
		    if(!messages.contains(pMessage)) {
		        messages.add(pMessage);
		    }
		} else {
			List<IMMessage> messages = new ArrayList<IMMessage>();
            messages.add(pMessage);
			mUnknownMessages.put(conversationId, messages);
		}
	}
	
	public void processMessage(String conversationId) {
		if(TextUtils.isEmpty(conversationId)) {
			return;
		}
		List<IMMessage> messages = mUnknownMessages.get(conversationId);
		MessagePackage mPackage;
        Map<Integer, MessagePackage> packages = new HashMap<Integer, MessagePackage>();
		if(messages != null && !messages.isEmpty()) {
		    Log.d("BIG_CONVERSATION", conversationId + " processMessage");
		    // Sorts in place with IMMessage's natural ordering, so each package receives its
		    // messages in that order.
		    Collections.sort(messages);
			int size = messages.size();
			for(int i=0;i<size;i++) {
				IMMessage msg = messages.get(i);
				int messageOrigin = msg.getMessageOrigin();
				// Builds one package per origin: for origins 1, 2, 1 there are two packages, the
				// first holding the first and third messages.
				mPackage = packages.get(messageOrigin);
				if(mPackage == null) {
				    // origin 1 is the online channel
				    if(messageOrigin == 1) {
				        mPackage = new MessagePackageOnline(TAG);
				    } else {
				        mPackage = new MessagePackage(TAG);
				    }
				    packages.put(messageOrigin, mPackage);
				}
				mPackage.addMessage(msg);
			}
		}
        // When the conversation had no pending messages, no package exists and no consumer is
        // called, but the entry is still removed below.
        Set<Integer> origins = packages.keySet();
        for(Integer origin : origins) {
            MessageProducerConsumer consumer = MessageProcessorFactory.getInstance().getConsumer(origin);
            consumer.put(packages.get(origin));
        }
		mUnknownMessages.remove(conversationId);
	}
	
	public void abandonMessage(String conversationId) {
	    if(TextUtils.isEmpty(conversationId)) {
            return;
        }
		Log.d("BIG_CONVERSATION", "abandonMessage:key="+conversationId);
		mUnknownMessages.remove(conversationId);
	}

	@Override
	public void clear() {
		mUnknownMessages.clear();
	}
}
