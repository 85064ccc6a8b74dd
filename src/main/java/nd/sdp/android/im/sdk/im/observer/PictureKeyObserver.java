/*
 * Keeps a stored picture-key record in step with message events and is registered as an
 * ICommonObserver service. Sending schedules a save in the background, receiving hands a save
 * action to the message processor, and deleting or recalling removes the record. Flag, connection
 * and offline events do nothing.
 */
package nd.sdp.android.im.sdk.im.observer;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.message.consumer.MessageProcessorFactory;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.core.orm.messageDb.SavePictureKeyAction;

import rx.Observable;
import rx.Subscriber;

@Keep
@Service(value = ICommonObserver.class)
public class PictureKeyObserver implements ICommonObserver {
    private static final String TAG = "PictureKeyObserver";
    @Override
    public void onMessageSend(final IMessage message) {
        // The SAVE_PICTURE extension marks a message whose key was already saved; it is read
        // before the mark is added below, so the check reflects the state before this send.
        String isSaveKeyEx = message.getExtValue("SAVE_PICTURE");
        final SDPMessageImpl sdpMessage = MessageTransfer.translate(message);
        if (sdpMessage != null)
        {
            // Saves when the message asks for it and is not yet marked, or whenever the status is
            // 3, whatever the mark.
            if ((TextUtils.isEmpty(isSaveKeyEx) && sdpMessage.isSavePictureKey()) || message.getStatus() == 3)
            {
                //标记已保存图片key
                message.addExt(new MessageExt("SAVE_PICTURE", "true"));

                // The mark is added before the save is scheduled, so a later send of the same
                // message with another status skips it; the write runs on the network scheduler,
                // so onMessageSend does not block.
                RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        Log.d(TAG, "onMessageSend: savePictureKey");
                        PictureKeyTableOperator.savePictureKey(sdpMessage);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler()));
            }
        }
    }

    @Override
    public void onMessageFlagChanged(IMessage message, int status, int oldStatus, String changedman) {

    }

    @Override
    public void onMessageReceived(IMessage msg) {
        // Casts to IMMessage, so any other IMessage implementation fails here; the save is queued
        // with the processor rather than run inline.
        SavePictureKeyAction savePictureKeyAction = new SavePictureKeyAction((IMMessage) msg);
        MessageProcessorFactory.getInstance().addAction((IMMessage) msg, savePictureKeyAction);
    }

    @Override
    public void onMessageDeleted(IMessage message, String msgId) {
        // Without a message object, the record is deleted by msgId alone.
        if(message == null) {
            PictureKeyTableOperator.deletePictureKey(msgId);
        }else {
            PictureKeyTableOperator.deletePictureKey(MessageTransfer.translate(message));
        }
    }

    @Override
    public void onMessageRecalled(IMessage msg) {
        // A recall removes the key the same way as a deletion that carries a message.
        PictureKeyTableOperator.deletePictureKey(MessageTransfer.translate(msg));
    }

    @Override
    public void onIMConnectionStatusChanged(int i) {

    }

    @Override
    public void onForceOffLine() {

    }
}
