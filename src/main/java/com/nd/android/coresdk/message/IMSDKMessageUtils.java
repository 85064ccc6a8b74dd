/*
 * Static helpers for the IM message path. They turn raw received messages into IMMessage objects
 * and route them through the filter, business processing and receiver steps. Messages that need no
 * further handling are acknowledged into the inbox by queuing a SaveInboxItemAction. Other helpers
 * update send status in the sending pool, the database and listeners, and stop file-transfer tasks
 * when sending messages are removed. The removal helpers register messages in DeletedMessagePool,
 * and setStatusAndNotify checks that pool so later status updates for those messages are dropped.
 */
package com.nd.android.coresdk.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.tools.ChatLog;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.dbAction.impl.SaveInboxItemAction;
import com.nd.android.coresdk.message.body.impl.EmptyBody;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.impl.filter.MessageFilter;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.android.coresdk.message.messageReceiver.MessageReceiverFactory;
import com.nd.android.coresdk.message.pool.DeletedMessagePool;
import com.nd.android.coresdk.message.pool.SendingMessagePool;
import com.nd.android.coresdk.message.search.history.HistoryMsg;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;

/**
 * IM消息工具类
 *
 */
final public class IMSDKMessageUtils {
	
	private IMSDKMessageUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 解析冒号风格的字符串.
	 */
	public static Map<String, String> getHeaderMap(String pContentHeader) {
		Map<String, String> _HeaderMap = new HashMap<>();
		
     	if(pContentHeader != null) {
		     // Lines are split on CRLF only, so a text separated by bare LF is read as one line.
		     String _SplitLs[] = pContentHeader.split("\r\n");
		     for(String _str: _SplitLs) {
		    	 // split drops trailing empty strings, so a line with no colon or with an empty
		    	 // value, such as "Key:", is skipped.
		    	 if(_str.split(":").length < 2) {
		    		 continue;
		    	 }
		    	 // The first colon separates name from value, so "Host: a:8080" gives Host mapped
		    	 // to "a:8080".
		    	 int _Off = _str.indexOf(":");
		    	 String _Name = _str.substring(0, _Off).trim();
		    	 if(_Name.equals("")) {
		    	     continue;
		    	 }
		    	 String _Value = _str.substring(_Off+1).trim();
		    	// If a name appears twice, the later value overwrites the earlier one.
		    	_HeaderMap.put(_Name, _Value);
		     }
	    }
     	return _HeaderMap;
	}

    /**
     * onMessageReceived
     * 继续处理收到的消息
     * @param message
     */
    public static void onMessageReceived(IMMessage message) {
        if (message == null) {
            return;
        }
        ChatLog.d("chatLog", "onMessageReceived:conversationId:" + message.getConversationId() + ",sender:" + message.getSender()
                + ",inboxId:" + message.getInboxMsgId() + ",currentUri:" + IMSDKGlobalVariable.getCurrentUri()
                + ",msgId:" + message.getMsgId() + ",entityGroupType:" + message.getConversationType()
                + ",origin:" + message.getMessageOrigin()
                + ",time:" + IMSDKMessageUtils.translateMsgTime(message.getTime())
                + ",contentType:" + message.getContentType());

        //消息过滤
        if (Instance.get(MessageFilter.class).filter(message) == ProcessorResult.FINISH) {
            return;
        }

        // 业务处理完成，则不需要到MessageReceiverFactory
        if (message.processBusiness() == ProcessorResult.FINISH) {
            ackAndAddToInbox(message, "finished by process business:" + message.getBody().getClass().getSimpleName());
            return;
        }

        Instance.get(MessageReceiverFactory.class).receiveMessage(message);
    }

    /**
     * 确认并存入收件箱
     * @param message
     * @param tag
     */
    public static void ackAndAddToInbox(IMMessage message, String tag) {
        // The inbox write happens later, when the processor factory executes the queued action for
        // this message.
        SaveInboxItemAction action = new SaveInboxItemAction(message);
        MessageProcessorFactory.getInstance().addAction(message, action);
    }
	
    /**
     * 清空掉正在传输的任务(不用在主线程中调用)
     * @param conversation
     */
    public static void removeAllTransmittingTask(IMConversationImpl conversation) {
        if (conversation != null) {
            // Every sending message of the conversation is registered as deleted before its tasks
            // stop, so later status callbacks for it are ignored. Both download and upload tasks
            // are stopped without checking whether other messages share them.
            List<IMMessage> data = MessageDbOperator.getAllSendingMessage(conversation.getConversationId());

            if (data.size() > 0) {
                for (IMMessage message : data) {
                	//放到要删除的消息队列中
                    Instance.get(DeletedMessagePool.class).register(message.getLocalMsgID(), message);

                    //停止下载
                    stopTransmitTask(message, "taskId_download");
                    //停止上传
                    stopTransmitTask(message, "taskId_upload");
                }
            }
        }
    }
	
    /**
     * 删除正在发送的消息
     * 如果消息是发送中的附件文件，会停止上传task
     * 如果消息是接收到的附件文件，会停止下载task
	 * @param message 消息
	 */
	public static void removeTransmittingTask(final IMMessage message) {
        if (message == null) {
        	return;
        }
        //放到要删除的消息队列中
        Instance.get(DeletedMessagePool.class).register(message.getLocalMsgID(), message);
        // 如果消息已经发出进入发送流程
        if (message.getStatus() == 1) {

            // Nothing runs off-thread unless at least one of the two task ids is present.
            String downloadTaskId = message.getExtValue("taskId_download");
            String uploadTaskId = message.getExtValue("taskId_upload");

            if (!TextUtils.isEmpty(downloadTaskId) || !TextUtils.isEmpty(uploadTaskId)) {
                RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        // The database query and the task stops run on the net scheduler rather
                        // than on the caller's thread.
                        List<IMMessage> allMessages = MessageDbOperator.getAllSendingMessage(message.getConversationId());

                        // 停止上传
                        stopTransmitTaskIfUnused(allMessages, message, "taskId_upload");

                        // 停止下载
                        stopTransmitTaskIfUnused(allMessages, message, "taskId_download");
                        subscriber.onCompleted();
                    }
                }).subscribeOn(ImComExecutor.getInstance().getNetScheduler()));
            }
        }
	}

    /**
     * Stops the task stored under the given key unless another sending message, with a different
     * local id, stores the same task id. For example, two messages that share one upload task id
     * keep that upload running.
     */
    private static void stopTransmitTaskIfUnused(List<IMMessage> allSendingMessages,IMMessage message, String key) {
        String taskId = message.getExtValue(key);

        if (!TextUtils.isEmpty(taskId)) {
            boolean foundUnused = true;

            // A list of one message or none skips the search, so the task is treated as unused.
            if (allSendingMessages.size() > 1) {
                for (IMMessage mb : allSendingMessages) {
                    if (!mb.getLocalMsgID().equals(message.getLocalMsgID())) {
                        String tmpTaskId = mb.getExtValue(key);
                        if (taskId.equals(tmpTaskId)) {
                            foundUnused = false;
                            break;
                        }
                    }
                }
            }
            if(foundUnused) {
                IAsyncTask<ITransmitTaskInfo> task = TransmitManager.queryBuilder()
                        .byTaskId(taskId)
                        .queryCachedTask();

                // Only a task still held in the transfer cache can be stopped; if none is found,
                // nothing happens.
                if (task != null) {
                    task.stop();
                }
            }
        }
    }

    /**
     * 停止消息对应的附件传输任务
     * @param message   消息
     * @param taskIdKey 任务id存储在ext的key
     */
    private static void stopTransmitTask(final IMMessage message, String taskIdKey) {
        //停止消息对应的文件传输task
        String taskId = message.getExtValue(taskIdKey);
        // A message with no task id under this key has nothing to stop.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // 如果消息已经发出进入发送流程
        if (message.getStatus() == 1) {
            ChatLog.d("FILE_TRANSMIT", "stopTransmitTask:" + taskId);
            IAsyncTask<ITransmitTaskInfo> task = TransmitManager.queryBuilder().byTaskId(taskId).queryCachedTask();
            if (task != null) {
                task.stop();
            }
        }
    }
	
	/**
	 * 设置状态，并通知上层
	 */
    public static void setStatusAndNotify(int status, @NonNull IMMessage imMessage, IMConversationImpl conversation) {
        // A null message returns at once. Next, a message with origin 4 whose isSaveDb() is true
        // is written to the search database. The SAVE_DB ext then marks it, so a repeated call
        // does not save it again.
        if (imMessage == null ) {
            return;
        }


        //全文检索，消息保存需要放在设置消息已发送之前
        if (TextUtils.isEmpty(imMessage.getExtValue("SAVE_DB"))
                && imMessage.isSaveDb()
                && imMessage.getMessageOrigin() == 4) {
            //标识消息已保存
            imMessage.addExt(new MessageExtDelayed("SAVE_DB", "SAVE_DB"));
            //保存消息
            MessageSearchDb.saveMessage(imMessage);
        }

        SendingMessagePool sendingMessagePool = Instance.get(SendingMessagePool.class);
        //如果已进入删除队列,则从发送队列中移除，不对消息做任何更新
        if (Instance.get(DeletedMessagePool.class).contains(imMessage.getLocalMsgID())) {
            // A message already marked deleted leaves the sending pool, and its status is neither
            // stored nor announced.
            sendingMessagePool.remove(imMessage.getLocalMsgID());
            return;
        }

        // Status 1 is stored and announced here; messages that need feedback also stay in the
        // sending pool until the server confirms them. Statuses 2, 3 and 4 go to the pool. Any
        // other value changes nothing beyond the search save above.
        if (status == 1) {
            // 是否需要服务端推送发送确认
            if (imMessage.isNeedFeedback()) {
                sendingMessagePool.replace(imMessage.getLocalMsgID(), imMessage);
            }
            saveAndNotify(imMessage, conversation, status);
        } else if (status == 3 || status == 2
                || status == 4) {
            sendingMessagePool.changeSendStatus(imMessage, conversation, status);
        }
    }

    /**
     * 保存并通知
     * @param imMessage
     * @param conversation
     * @param status
     */
    public static void saveAndNotify(@NonNull IMMessage imMessage, @NonNull IMConversationImpl conversation, int status) {
        // The status is set before the database write, so the stored row carries it. After that,
        // the conversation is notified and then the global dispatcher.
        imMessage.setStatus(status);
        // 更新数据库中发送消息状态
        MessageDbOperator.saveOrUpdate(imMessage);

        // 向对应的会话通知消息改变的回调
        conversation.onMessageSend(imMessage);
        MessageDispatcher.instance.onMessageSend(imMessage);
    }

    /**
     * 获取秒单位的时间。时间戳时针对服务器传递过来的64位id时间进行转换
     * @return 秒级别的时间戳
     */
    public static long translateMsgTime(long round) {
        // Keeps the upper 32 bits of the 64-bit id. For example, 0x0000000500000007 becomes 5.
        return round >> 32;
    }

    /**
     * 转化为IM消息体类型
     * @param msg
     * @param conversationId
     * @param type
     * @return
     */
    public static IMMessage translateHistoryMsg(HistoryMsg msg, String conversationId, int type) {
        // A null history record gives null. Otherwise the string ids are converted with
        // StringUtils, the inbox id is 0 and the message is decoded as unread.
        if (msg == null) {
            return null;
        }
        //解析content
        String content = msg.getContent();
        //根据content解析消息内容,进行消息解码
        return MessageDecoder.parseChatContent(
                content,
                msg.getSender(),
                StringUtils.stringToInt(msg.getConvMsgId()),
                StringUtils.stringToLong(msg.getMsgId()),
                0,
                conversationId, false, type);

    }

    public static boolean isPersonalUser(String uid) {
        // True for a non-null id shorter than 13 characters. For example, "12345" is true, while a
        // 13-digit id or null is false.
        return uid!=null && uid.length()<13;
    }
    /**
     * 是否是座席组id
     * .
     * @param uid
     *            uid
     * @return 是座席组id true
     */
    public static boolean isAgentUser(String uid) {
        // The range is inclusive. For example, 281474976710656, which is 0x1000000000000, is an
        // agent id, and one below it is not.
        long temp = StringUtils.stringToLong(uid);
        return temp >= 0x1000000000000L
                && temp <= 0xF000000000000L;
    }
    /**
     * 上报异常
     * @param throwable
     */
    public static void reportException(final Throwable throwable) {
        if (throwable == null) {
            return;
        }

        final Context context = IMSDKGlobalVariable.getContext();
        // Without an application context nothing is reported; when a context exists, the event is
        // triggered on the net scheduler.
        if (context != null) {
            final MapScriptable<String, Object> params = new MapScriptable<>();
            params.put("report_exception_param_key", throwable);
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    AppFactory.instance().triggerEvent(context, "report_exception_name", params);
                    subscriber.onCompleted();
                }
            }).subscribeOn(ImComExecutor.getInstance().getNetScheduler()));
        }
    }

    /**
     * IReceivedMessage类型转换为IMMessage类型
     * @param receivedMessage
     * @param messageOrigin 消息来源
     * @return
     */
    public static IMMessage castMessage(IReceivedMessage receivedMessage, int messageOrigin) {
        if (receivedMessage == null) {
            return null;
        }
        long mCurrentUid = IMSDKGlobalVariable.getCurrentUid();
        
        // A message owned by a different uid gives null and is not acknowledged.
        if(receivedMessage.getOwnerUid() != mCurrentUid) {
            return null;
        }
        
        IMMessage imMessage = MessageDecoder.parseChatContent(
                receivedMessage.getSendContent(),
                receivedMessage.getSender(),
                receivedMessage.getMsgId(),
                receivedMessage.getTime(),
                receivedMessage.getInboxMsgId(),
                receivedMessage.getConversationId(),
                receivedMessage.isRead(),
                receivedMessage.getConversationType());
        //消息解析异常
        if (imMessage == null) {
            //1.打印日志
            ChatLog.d("chatLog", "castMessage error:" + receivedMessage.getInboxMsgId()
                                                + "," + receivedMessage.getSendContent());
            //2.确认消息,存入收件箱
            IMMessage message = new IMMessage(new EmptyBody());
            // When decoding fails, a placeholder with an empty body carries only the time and
            // inbox id. It is acknowledged into the inbox so that the inbox id is still recorded,
            // and the caller still gets null.
            message.setTime(receivedMessage.getTime());
            message.setInBoxMsgId(receivedMessage.getInboxMsgId());
            ackAndAddToInbox(message, "decode error:"+receivedMessage.getInboxMsgId()+","+receivedMessage.toString());
            return null;
        }
        // A recalled message is flagged with recall flag 5.
        if (receivedMessage.isRecall()) {
            imMessage.setRecallFlag(5);
        }
        // 设置消息来源平台类型
        imMessage.setPlatformType(receivedMessage.getPlatformType());
        //设置消息来源
        imMessage.setMessageOrigin(messageOrigin);

        //消息序号
        imMessage.setMsgSeq(receivedMessage.getMsgSeq());

        // 标记监听消息
        boolean isListen = receivedMessage.isListen();
        // The LISTEN ext is added only for listened messages, so its value is always "true".
        if (isListen) {
            imMessage.addExt(new MessageExtDelayed(
                    "LISTEN", String.valueOf(isListen)));
        }

        imMessage.setQosFlag(receivedMessage.getQosFlag());
        // 设置flag
        imMessage.setFlag(receivedMessage.getFlag());

        return imMessage;
    }


}
