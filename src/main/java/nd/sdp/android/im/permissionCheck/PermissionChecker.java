/*
 * Send-time interceptor published through the service-loader annotation as an IMessageInterceptor.
 * intercept converts the core IMessage into an SDPMessageImpl and returns null (no interception)
 * for untranslatable, force-offline, tel and typing messages. For any other message it blocks on
 * UserPermissionChecker's permission Observable, and only a false result yields a FORBIDDEN
 * InterceptResult. That result carries the checker's notify message as its error text.
 */
package nd.sdp.android.im.permissionCheck;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interceptor.IMessageInterceptor;
import com.nd.android.coresdk.message.interceptor.InterceptResult;
import com.nd.android.coresdk.message.interceptor.InterceptStatus;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 *  功能：权限检查拦截器。
 */
@Keep
@Service(IMessageInterceptor.class)
public class PermissionChecker implements IMessageInterceptor{

    /**
     * 消息管理器执行调用拦截事件
     *
     * @param iimConversation 当前消息所属会话
     * @param message 当前消息
     * @return 拦截结果，null表示不拦截，无权限时返回FORBIDDEN
     */
    @Override
    public InterceptResult intercept(IIMConversation iimConversation, IMMessage message) {
        InterceptResult result = null;
        // When the message has no SDP form, the interceptor lets it through untouched.
        SDPMessageImpl isdpMessage = MessageTransfer.translate(message);
        if(isdpMessage == null){
            return result;
        }
        // The same three exemptions as IMMessageQuitUserPermChecker; these messages skip the
        // permission query entirely.
        if(isForceOfflineMessage(isdpMessage) || isTelMessage(isdpMessage) || isTypingMessage(isdpMessage)){
            return null;
        }
        // An error in the permission query is reported and replaced by true, so a failing check
        // lets the message through. toBlocking() holds the calling thread until the first value
        // arrives, and an Observable that completes empty also defaults to true.
        boolean ret = UserPermissionChecker.getInstance().checkForMessagePermission().onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(Throwable throwable) {
                // The error code is the hashCode of the fixed text, so every such report carries
                // the same number.
                ErrorUtils.uploadError("im-component", "check permission error".hashCode(), "check permission error", throwable);
                return Observable.just(true);
            }
        }).toBlocking().firstOrDefault(true);
        if(ret){
            return null;
        }else{
            // The only path that returns a non-null result, built when the permission check
            // emitted false.
            result = new InterceptResult(InterceptStatus.FORBIDDEN);
            result.setErrorMsg(UserPermissionChecker.getInstance().getNotifyMessage());
        }
        return result;
    }

    /**
     * @return 拦截器执行优先级
     */
    @Override
    public int getPriority() {
        // Reports the largest possible int as this interceptor's priority; how that value orders
        // interceptors is decided by the caller.
        return Integer.MAX_VALUE;
    }

    /**
     * 是否是强制下线的控制消息
     *
     * @param message 当前消息
     * @return true:强制下线消息
     */
    private boolean isForceOfflineMessage(ISDPMessage message){
        boolean ret = false;
        // The body of the wrapped core message, not the wrapper type, identifies a force-offline
        // control message.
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
        // Tel messages are recognised by wrapper class only.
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
