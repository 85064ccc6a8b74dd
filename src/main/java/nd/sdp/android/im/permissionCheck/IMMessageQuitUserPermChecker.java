/*
 * Singleton that decides, as an Observable, whether a message may be sent. The first stage emits
 * false for force-offline control messages, typing control messages and tel messages, and true for
 * everything else. The flatMap then turns false into a plain true without any further check, and
 * replaces true with the result of UserPermissionChecker's checkForMessagePermission. So the
 * intermediate boolean means "needs a permission check", not the final answer.
 */
package nd.sdp.android.im.permissionCheck;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 功能：权限检查器。用于在发送消息前对消息及接受方进行权限验证
 */
public class IMMessageQuitUserPermChecker {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static IMMessageQuitUserPermChecker instance = new IMMessageQuitUserPermChecker();

    public static IMMessageQuitUserPermChecker getInstance(){
        return instance;
    }

    private IMMessageQuitUserPermChecker(){

    }

    /**
     *  判断是否允许发送消息
     * @param message 待验证的消息
     * @return true 允许发送消息
     */
    public Observable<Boolean> isAllowSend(final ISDPMessage message) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // These three kinds are exempt from the user permission check.
                if (isForceOfflineMessage(message) || isTypingMessage(message) || isTelMessage(message)) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean allowed) {
                // Here "allowed" means the message is not exempt. The exempt path ends in true, so
                // subscribers receive true for exempt messages and the checker's verdict for all
                // others.
                if (allowed) {
                    return UserPermissionChecker.getInstance().checkForMessagePermission();
                } else {
                    return Observable.just(true);
                }
            }
        });
    }

    /**
     * 是否是强制下线的控制消息
     *
     * @param message 当前消息
     * @return true:强制下线消息
     */
    private boolean isForceOfflineMessage(ISDPMessage message){
        boolean ret = false;

        // Only ControlMessageImpl wrappers are inspected, and the body of the wrapped message
        // decides. A ControlBody_Typing body makes this method false but isTypingMessage true.
        if(message instanceof ControlMessageImpl){
            ControlMessageImpl msg = (ControlMessageImpl)message;
            Object body = msg.getMessage().getBody();
            if(body instanceof ControlBody_ForceOffline){
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 是否是tel消息
     *
     * @param message 当前消息
     * @return true:tel消息
     */
    private boolean isTelMessage(ISDPMessage message){
        boolean ret = false;

        // Tel messages are recognised by wrapper class alone; their body is not examined.
        if(message instanceof TelMessageImpl){
            ret = true;
        }

        return ret;
    }

    /**
     * 是否是typing消息，键盘输入的控制消息
     *
     * @param message 当前消息
     * @return true:typing消息
     */
    private boolean isTypingMessage(ISDPMessage message){
        boolean ret = false;

        // Same inspection as isForceOfflineMessage, matching ControlBody_Typing instead.
        if(message instanceof ControlMessageImpl){
            ControlMessageImpl msg = (ControlMessageImpl)message;
            Object body = msg.getMessage().getBody();
            if(body instanceof ControlBody_Typing){
                ret = true;
            }
        }

        return ret;
    }

}
