/*
 * Lazily created singleton that maps method names to IReceiveEvent handlers. It registers those
 * handlers with AppFactory and dispatches incoming calls to them. The constructor fills the map
 * with the built-in handlers only. registerDefaultEvent then records the receiver name and
 * registers every mapped event with AppFactory. registerEvent adds a later handler and registers
 * it under the receiver name recorded earlier, so registerDefaultEvent is expected to run first.
 * onReceiveEvent looks up the handler by method name and returns its result.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_AcceptGroupInvitation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_AppLanguageChanged;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChageAvatar;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChatPage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckImConnectState;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_CheckUidInConversation;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DragTabCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynChatInputMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DynTitleMenu;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_EmailMultiForward;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule2;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardNetDisk;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetCacheInfo;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetChatFileSession;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupInfos;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupInvitationTemplate;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupMemberInfos;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetGroupRoles;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GoContact;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GroupAdClose;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GroupStickAt;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OnAvatarClick;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_PlaySmiley;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QRCodeProcessContent;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryGroupMembersSync;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryServerTime;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QuickReply;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ResetUnReadCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SelOrg;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendBoxMessageFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SendMsgFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SetAppAgentConvReaded;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ShareToFriend;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ShareToGroup;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessagePersonal;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessageShareFile;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_UploadData;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebShareCallBack;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuCopy;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuOpenWith;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewMenuShare;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_WebViewUrlDownload;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件接收回调类
 *
 */
public final class ReceiveEventFactory {
    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static ReceiveEventFactory instance = null;
    /**
     * Set by registerDefaultEvent and reused by registerEvent. It is null until
     * registerDefaultEvent has run.
     */
    private String receiverName;
    /**
     * Keyed by each handler's method name, not its event name. The concurrent map lets lookups and
     * additions happen from different threads.
     */
    private Map<String, IReceiveEvent> events = new ConcurrentHashMap<String, IReceiveEvent>();

    private ReceiveEventFactory() {
        // This only fills the map. AppFactory learns of these events later, in
        // registerDefaultEvent.
        registerAllEvents();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static ReceiveEventFactory getInstance() {
        if (instance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (instance == null) {
                    instance = new ReceiveEventFactory();
                }
            }
        }

        return instance;
    }

    /**
     * addEvent keys by method name, so if two built-in handlers share one, the first added is kept
     * and the later one is dropped without notice.
     */
    private void registerAllEvents() {
        addEvent(new ReceiveEvent_OpenTabActivity());
        addEvent(new ReceiveEvent_ChageAvatar());
        addEvent(new ReceiveEvent_ForwardNetDisk());
        addEvent(new ReceiveEvent_DragTabCount());
        addEvent(new ReceiveEvent_SyncMessage());
        addEvent(new ReceiveEvent_SyncMessageShareFile());
        addEvent(new ReceiveEvent_QRCodeProcessContent());
        addEvent(new ReceiveEvent_GetChatFileSession());
        addEvent(new ReceiveEvent_GetCacheInfo());
        addEvent(new ReceiveEvent_SelOrg());
        addEvent(new ReceiveEvent_ForwardFromOtherModule());
        addEvent(new ReceiveEvent_ChatPage());
        addEvent(new ReceiveEvent_ResetUnReadCount());
        addEvent(new ReceiveEvent_GoContact());
        addEvent(new ReceiveEvent_SyncMessagePersonal());
        addEvent(new ReceiveEvent_QueryServerTime());
        addEvent(new ReceiveEvent_WebViewMenuShare());
        addEvent(new ReceiveEvent_WebViewMenuCopy());
        addEvent(new ReceiveEvent_WebViewMenuOpenWith());
        addEvent(new ReceiveEvent_WebViewUrlDownload());
        addEvent(new ReceiveEvent_SendBoxMessageFromOtherModule());
        addEvent(new ReceiveEvent_ForwardFromOtherModule2());
        addEvent(new ReceiveEvent_DynTitleMenu());
        addEvent(new ReceiveEvent_CheckUidInConversation());
        addEvent(new ReceiveEvent_DynChatInputMenu());
        addEvent(new ReceiveEvent_SendMsgFromOtherModule());
        addEvent(new ReceiveEvent_CheckImConnectState());
        addEvent(new ReceiveEvent_OpFriend());
        addEvent(new ReceiveEvent_GetGroupMemberCount());
        addEvent(new ReceiveEvent_GetGroupInfos());
        addEvent(new ReceiveEvent_GroupAdClose());
        addEvent(new ReceiveEvent_GetGroupMemberInfos());
        addEvent(new ReceiveEvent_PlaySmiley());
        addEvent(new ReceiveEvent_AcceptGroupInvitation());
        addEvent(new ReceiveEvent_ShareToFriend());
        addEvent(new ReceiveEvent_ShareToGroup());
        addEvent(new ReceiveEvent_AppLanguageChanged());
        addEvent(new ReceiveEvent_WebShareCallBack());
        addEvent(new ReceiveEvent_GetGroupRoles());
        addEvent(new ReceiveEvent_OnAvatarClick());
        addEvent(new ReceiveEvent_GetGroupInvitationTemplate());
        addEvent(new ReceiveEvent_EmailMultiForward());
        addEvent(new ReceiveEvent_SetAppAgentConvReaded());
        addEvent(new ReceiveEvent_QueryGroupMembersSync());
        addEvent(new ReceiveEvent_QuickReply());
        addEvent(new ReceiveEvent_GroupStickAt());
        addEvent(new ReceiveEvent_UploadData());
    }

    /**
     * Events with an empty event name stay in the map and can still be dispatched by
     * onReceiveEvent, but they are not registered with AppFactory. An exception from one event is
     * caught and printed so the remaining events still register.
     */
    public void registerDefaultEvent(Context context, String receiverName) {
        this.receiverName = receiverName;
        Iterator<?> it = events.entrySet().iterator();

        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, IReceiveEvent> pairs = (Map.Entry<String, IReceiveEvent>) it.next();
            try {
                IReceiveEvent event = pairs.getValue();
                if (!TextUtils.isEmpty(event.getEventName())) {
                    AppFactory.instance().registerEvent(context, event.getEventName(), receiverName, event.getMethodName(),
                            event.isSyn());
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Ignores a null context or event. The handler is registered with whatever receiverName holds
     * at this point, which is null if registerDefaultEvent has not yet run.
     */
    public void registerEvent(Context context, IReceiveEvent event) {
        if (context == null || event == null) {
            return;
        }
        boolean add = addEvent(event);
        // A handler whose method name is already mapped is rejected here. The earlier handler
        // stays, and AppFactory is not called again.
        if (!add) {
            return;
        }
        // An empty event name still leaves the handler in the map, reachable through
        // onReceiveEvent.
        if (!TextUtils.isEmpty(event.getEventName())) {
            AppFactory.instance().registerEvent(context, event.getEventName(), receiverName, event.getMethodName(), event.isSyn());
        }
    }

    /**
     * Returns false without replacing anything when the method name is already present, and true
     * after storing a new handler.
     */
    private boolean addEvent(IReceiveEvent event) {
        if (events.containsKey(event.getMethodName())) {
            return false;
        }
        events.put(event.getMethodName(), event);
        return true;
    }

    /**
     * The map is keyed by method name, so the argument is matched against method names.
     */
    public boolean containsEvent(String eventName) {
        return events.containsKey(eventName);
    }

    /**
     * Returns null for a null context, an empty method name or an unmapped method. Otherwise it
     * returns whatever the handler returns, which may itself be null. Exceptions thrown by the
     * handler are not caught here. Example: a method name that was registered returns that
     * handler's MapScriptable, and an unknown one returns null.
     */
    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable data) {
        if (context == null || TextUtils.isEmpty(methodName) || !events.containsKey(methodName)) {
            return null;
        }

        MapScriptable result = null;
        IReceiveEvent event = events.get(methodName);
        result = event.onRecieveEvent(context, data);
        return result;
    }

}
