/*
 * Enum-singleton facade of the IM SDK. init wires up the group, friend, PSP, plugin and
 * chat-message managers, registers the business implementations and a system-message processor,
 * and sets the custom logger. Most other methods delegate to ConversationManager,
 * MessageDispatcher or CoreBusinessManager, fetched through Instance.get, and translate the core
 * results into SDK types with ConversationTransfer or MessageTransfer. The one piece of shared
 * state is conversationSubject: getObservableConversations creates it lazily and starts a
 * background load, and stopIM clears it so the next call loads again.
 */
package nd.sdp.android.im.sdk;

import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.business.CoreBusinessManager;
import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.business.ip.IpLocationInfo;
import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.core.im.DbUpgradeListener;
import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.messageBody.SMPNoDisturbChanged;
import nd.sdp.android.im.core.im.search.MessageSearchBuilder;
import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.core.noDisturb.NoDisturbImpl;
import nd.sdp.android.im.core.search.DataBusiness;
import nd.sdp.android.im.core.search.DataBusinessImpl;
import nd.sdp.android.im.core.utils.CustomeLoggerImpl;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.plugin.PluginManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.friend.FriendManager;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.dataProvider.ChatMessageManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.search.IMessageSearchBuilder;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import nd.sdp.android.im.sdk.im.observer.IMObserverImpl;
import nd.sdp.android.im.sdk.psp.PspManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * IMManager have some manager inside ,like ConversationManager, MyFriendsManager ...
 * 
 * 
 */
public enum _IMManager{
	
	/**
	 * The sole constant; callers reach every method through _IMManager.instance.
	 */
	instance;
	
	/**
	 * Debug Tag
	 */
	public static final String TAG = "_IMManager";
	/**
	 * conversation observable
	 */
	private BehaviorSubject<List<IConversation>> conversationSubject = null;
	/**
	 * Set by loadConversations when a load starts and used only to log elapsed milliseconds; it
	 * stays 0 until the first load.
	 */
	public long initTime;
	
	/**
	 * IMManager init first
	 */
	public void init(Context context){
		//初始化groupManager、friendManager
		GroupManager.getInstance().init(context);
		FriendManager.getInstance().init();
		PspManager.getInstance().init();
		// The constructor registers the same two business pairs, so these calls repeat a
		// registration that already ran when the enum was first accessed.
		Instance.get(CoreBusinessManager.class).registerBusiness(NoDisturb.class, NoDisturbImpl.class);
		Instance.get(CoreBusinessManager.class).registerBusiness(DataBusiness.class, DataBusinessImpl.class);
		HashMap<String, Class> serviceHashMap = new HashMap<>();
		// Maps the system-message key "POL_ND_CHANGE" to SMPNoDisturbChanged and injects that map
		// into the processor factory.
		serviceHashMap.put("POL_ND_CHANGE", SMPNoDisturbChanged.class);
		SysMsgProcessorFactory.getInstance().injectContainer(serviceHashMap);
		//添加插件入口
		Instance.get(PluginManager.class).init(context);
		//自定义日志
		LogUtils.setCustomLogger(new CustomeLoggerImpl());
		ChatMessageManager.getInstance().init();
	}
	
	/**
	 * Runs once, when the enum class initialises on first access to instance, before any init
	 * call.
	 */
	private _IMManager(){

		Instance.get(CoreBusinessManager.class).registerBusiness(NoDisturb.class, NoDisturbImpl.class);
		Instance.get(CoreBusinessManager.class).registerBusiness(DataBusiness.class, DataBusinessImpl.class);

	}

    /**
     * 在后台加载本地会话列表，加载完成后发送到conversationSubject，initTime为开始加载的时间
     */
    private void loadConversations() {
        initTime = System.currentTimeMillis();
        // The subject is created synchronously, before the background work starts, so
        // getObservableConversations can return it at once. As a BehaviorSubject it replays the
        // latest list to anyone who subscribes later.
        conversationSubject = BehaviorSubject.create();
        // Both getting the ConversationManager and getConversations() run on the back scheduler,
        // so the caller's thread is never blocked by the load.
        Observable.create(new Observable.OnSubscribe<ConversationManager>() {
             @Override
             public void call(Subscriber<? super ConversationManager> subscriber) {
                 ConversationManager conversationManager = Instance.get(ConversationManager.class);
                 Log.e("rfbtest", "create conversationManager " + (System.currentTimeMillis() - initTime));
                 subscriber.onNext(conversationManager);
                 subscriber.onCompleted();
             }
         }).subscribeOn(ImComExecutor.getInstance().getBackScheduler())
            .flatMap(new Func1<ConversationManager, Observable<List<IIMConversation>>>() {
                 @Override
                 public Observable<List<IIMConversation>> call(ConversationManager conversationManager) {
                     return conversationManager.getConversations();
                 }
            }).observeOn(ImComExecutor.getInstance().getBackScheduler())
         .subscribe(new Subscriber<List<IIMConversation>>() {
             @Override
             public void onCompleted() {
                 Log.d("ConversationTransfer", "onCompleted: ");
             }

             @Override
             public void onError(Throwable e) {
                 // Errors are only logged; the subject never receives onError, so its subscribers
                 // simply get no list.
                 Log.d("ConversationTransfer", "onError: " + e.getMessage());
                 e.printStackTrace();

             }

             @Override
             public void onNext(List<IIMConversation> imConversations) {
                 Log.d("ConversationTransfer", "onNext: " + imConversations.size());
                 // stopIM may set the subject to null while a load is running; in that case the
                 // loaded list is dropped.
                 if(conversationSubject != null){
                     List<IConversation> iconversations = ConversationTransfer.translate(imConversations);

                     Log.e("rfbtest", "create conversationManager " + (System.currentTimeMillis() - initTime));
                     conversationSubject.onNext(iconversations);
                 }

             }
         });

    }

    /**
     * get a Conversation maybe null, need be check
     */
	public IConversation getConversation(String convId) {
		// There is no null guard: the result is null when the core manager has no conversation for
		// convId, as the Javadoc above warns.
		ConversationManager conversationManager = Instance.get(ConversationManager.class);
		 return ConversationTransfer.translate(conversationManager.getConversation(convId));
	}


    public IConversation getConversation(String convId, final EntityGroupType gType){

        // Either argument being null returns null without touching the conversation manager.
        if(gType == null || convId == null){
            return null;
        }

        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        // convId is used as the URI, matched together with the numeric value of the group type.
        IIMConversation iimConversation = conversationManager.getConversationByUri(convId,gType.getValue());
        if(iimConversation == null){
            if(EntityGroupType.GROUP == gType){
                // For groups, convId is parsed as a group id; a non-numeric value becomes 0
                // through StringUtils.getLong. If no local group has that id, null is returned.
                Group g = MyGroups.getInstance().getLocalGroupByGid(StringUtils.getLong(convId));
                if(g==null) {
                    return null;
                }
                iimConversation = conversationManager.getConversation(g.getConvid());
                if(iimConversation == null) {
                	// Department groups get no conversation created here. checkGroupConvType is
                	// called instead, and iimConversation stays null when translated.
                	if (g.getTag() == GroupTag.DEPARTMENT.getValue()) {
                		MyGroups.getInstance().checkGroupConvType(g);
					}else {
						iimConversation = conversationManager.createConversation(g.getConvid(), convId, gType.getValue());
					}
                }
            }else{
                // Non-group types create a conversation with a null conversation id and convId as
                // the URI.
                iimConversation = conversationManager.createConversation(null, convId, gType.getValue());
            }
        }
        return ConversationTransfer.translate(iimConversation);
    }



    /**
     * remove conversation,include remove local conversation info
     */
    public void removeConversation(final String conversationId) {
        // Removal runs on the back scheduler and the method returns at once, so the conversation
        // may still exist right after the call.
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ConversationManager conversationManager = Instance.get(ConversationManager.class);
                conversationManager.removeConversation(conversationId);
                subscriber.onCompleted();
            }
        }).subscribeOn(
                ImComExecutor.getInstance().getBackScheduler()));

    }

    /**
     * get all local conversations
     */
	public List<IConversation> getAllConversations() {
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        // Reads the recent conversations synchronously on the calling thread.
        List<IIMConversation> iimConversationList = conversationManager.getAllRecentConversations();
        return ConversationTransfer.translate(iimConversationList);
	}

    /**
     * 获取conversation变更的Observable
     */
    public Observable<List<IConversation>> getObservableConversations() {
        if(conversationSubject == null){
            // The first caller, or the first one after stopIM, triggers a fresh load.
            loadConversations();
        }
		return conversationSubject.asObservable()
                .map(new Func1<List<IConversation>, List<IConversation>>() {
                    @Override
                    public List<IConversation> call(List<IConversation> list) {
                        // Each emission is copied into a new ArrayList, so subscribers cannot
                        // alter the list the subject keeps for replay.
                        List<IConversation> iconversations = new ArrayList<>();
                        iconversations.addAll(list);
                        return iconversations;
                    }
                });
	}

	
	/**
	 * get my fridens IMManager
	 */
	public MyFriends getMyFriends(){
		return MyFriendsImpl.getInstance();
	}
	
	/**
	 * get my group IMManager
	 */
	public MyGroups getMyGroups(){
		return MyGroups.getInstance();
	}
	
	/**
	 * start IM, sync no-disturb settings
	 */
	public Boolean startIM(){
        // Always returns true; the no-disturb sync it starts is not awaited.
        NoDisturbManager.INSTANCE.sync();
		return true;
	}

	/**
	 * stop IM, clear local caches
	 */
	public Boolean stopIM(){
        NoDisturbManager.INSTANCE.clear();
        ConversationTransfer.clear();
        SessionProvider.instance.clear();
        FriendSyner.getInstance().close();
        // Nulling the subject makes the next getObservableConversations start a new load.
        // Subscribers of the old subject receive nothing further.
        conversationSubject = null;

		return true;
	}

	/**
	 *  add IM status Observer
	 */
	public void addIMObserver(IIMObserver observer){
		IMObserverImpl.ObserverHolder.addIMObserver(observer);
	}
	
	/**
	 *  remove IM status Observer
	 */
	public void removeIMObserver(IIMObserver observer){
		IMObserverImpl.ObserverHolder.removeIMObserver(observer);
	}
	
	/**
	 *  get Force Offline Observable 
	 */
	public Observable<Void> getForceOfflineObservable() {

		return MessageDispatcher.instance.getForceOffline();
	}
	
	/**
	 * IM connect Status Observable
	 */
	public Observable<IMConnectionStatus> getIMConnectionStatusObservable(){
        return MessageDispatcher.instance.getIMConnectionStatus().flatMap(new Func1<Integer, Observable<IMConnectionStatus>>() {
            @Override
            public Observable<IMConnectionStatus> call(Integer integer) {
                // Converts each integer status from the dispatcher into the matching
                // IMConnectionStatus through IMConnectionStatus.getStatus.
                return Observable.just(IMConnectionStatus.getStatus(integer));
            }
        });
	}

    /**
     * get the clinet im connect status
     */
    public IMConnectionStatus getIMConnectStatus(){
        // A synchronous snapshot of the current status, unlike the stream above.
        return IMConnectionStatus.getStatus(CoreSdkImpl.getConnectService().getConnectionStatus());
    }

	/**
	 * get current time from the service
	 */
	public long getServerTime() {
		return IMServerTimeUtil.getInstance().computeServerTime();
	}

    /**
     * set callback for local db upgrade
     */
    public void setDbUpdateListener(IIMDbUpgradeListener ml) {

        // A single static slot: setting a listener replaces the previous one.
        DbUpgradeListener.listener = ml;
    }

    /**
     *  get local agent conversation(for p2p) list
     */
    public List<IConversation> getAllAgentConversation() {
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        List<IIMConversation> iimConversationList = conversationManager.getAllAgentConversation();
        return ConversationTransfer.translate(iimConversationList);
    }

    /**
     *  create conversation from client
     * @param convId conversation id
     * @param uri correspond to convId
     * @param type conversation type is the group type
     * @param messageEntity messageEntity define the entity for send message
     * @return IConversation Object
     */
    public IConversation createConversation(String convId,String uri,EntityGroupType type,MessageEntity messageEntity){

        IIMConversation iimConversation = null;

        // type is dereferenced on both paths, so it must not be null. messageEntity only chooses
        // between the 3-argument and 4-argument create.
        if(messageEntity == null){
            ConversationManager conversationManager = Instance.get(ConversationManager.class);
            iimConversation = conversationManager.createConversation(convId,uri,type.getValue());

        }else{
            ConversationManager conversationManager = Instance.get(ConversationManager.class);
            iimConversation = conversationManager.createConversation(convId,uri,type.getValue(),messageEntity.getValue());
        }

        return ConversationTransfer.translate(iimConversation);
    }


    /**
     * login report observable
     */
    public Observable<List<LoginDetailInfo>> getLoginDetailObservable(){
        return Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class).getLoginDetailObservable();
    }

    /**
     * 强制指定平台下线
     * @param platform 平台类型
     */
    @Deprecated
    public void forceOffline(Platform platform){
        // Delegates with reason code 0.
        forceOffline(platform, 0);
    }
    /**
     * 强制指定平台下线
     * @param platform 平台类型
     */
    public void forceOffline(Platform platform, long reasonCode){
        Instance.get(CoreBusinessManager.class).getBusiness(MultiLogin.class).forceOffline(platform, reasonCode);
    }

    /**
     * ip location, emits an empty list first, then the query result
     */
    public Observable<ArrayList<IpLocationInfo>> queryLocationByIp(ArrayList<String> ips){
        // The empty list is emitted first. When ips is null or empty it is the only item, and no
        // query is made.
        Observable<ArrayList<IpLocationInfo>> zeroCheck = Observable.just(new ArrayList<IpLocationInfo>());
        if(ArrayUtils.isEmpty(ips)){
            return zeroCheck;
        }
        // Because Observable.just emits synchronously on subscription, the empty list precedes the
        // query result in the merged stream.
        return Observable.merge(zeroCheck,Instance.get(CoreBusinessManager.class).
                getBusiness(MultiLogin.class).queryLocationByIp(ips));
    }

    public IMessageSearchBuilder getSearchBuilder(){
        // A fresh builder per call, so search criteria are not shared between callers.
        return new MessageSearchBuilder();
    }

    /**
     * 获取接收到的消息
     */
    public Observable<ISDPMessage> getMsgReceived(){

        // Each received core message is translated into its SDP form before being re-emitted.
        return MessageDispatcher.instance.getMsgReceived().asObservable().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMessage imMessage) {
                return Observable.just(MessageTransfer.translate(imMessage));
            }
        });
    }

    /**
     * 获取撤回的消息
     */
    public Observable<ISDPMessage> getMsgRecalled(){

        return MessageDispatcher.instance.getMsgRecalled().asObservable().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMessage imMessage) {
                return Observable.just(MessageTransfer.translate(imMessage));
            }
        });
    }

    /**
     * 获取更新状态位的消息
     */
    public Observable<ISDPMessage> getMsgFlagUpdated(){

        return MessageDispatcher.instance.getMsgFlagUpdated().asObservable().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
            @Override
            public Observable<ISDPMessage> call(IMessage imMessage) {
                return Observable.just(MessageTransfer.translate(imMessage));
            }
        });
    }


    public <T extends IBusiness> T getBusiness(Class<T> tClass){
        // Generic lookup of any business registered with CoreBusinessManager, including the
        // NoDisturb and DataBusiness pairs registered above.
        return Instance.get(CoreBusinessManager.class).getBusiness(tClass);
    }

    public void notifyConversationListChanged(){
        // Asks ConversationManager to trigger a conversation-list change.
        Instance.get(ConversationManager.class).triggerChangeList();
    }

	public Observable<ISDPMessage> getMsgDeleted() {
		// map gives the same one-to-one translation as the flatMap used by the other message
		// streams.
		return MessageDispatcher.instance.getMsgDeleted().map(new Func1<IMessage, ISDPMessage>() {
			@Override
			public ISDPMessage call(IMessage message) {
				return MessageTransfer.translate(message);
			}
		});
	}

	/**
	 * 获得所有会话消息删除的observable
	 */
	public Observable<String> getAllMsgDeleted(){
		// Passed straight through from the dispatcher without translation.
		return MessageDispatcher.instance.getAllMsgDeleted();
	}

}
