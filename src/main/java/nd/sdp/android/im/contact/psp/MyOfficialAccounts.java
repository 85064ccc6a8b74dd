/*
 * Keeps the user's public service subscriptions in step between the server and the local database
 * through one shared operator. Initialization loads the remote subscription list on a background
 * scheduler, replaces the stored rows, fills the cache, syncs conversations and records progress
 * in syncState, which callers read to know when local queries are valid. Subscribe, collect and
 * their reversals call the server first. They change local data or notify observers only when the
 * reply is non-null. The local query methods read only the database, so they depend on a finished
 * sync.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.PspConversationSynchronize;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import rx.Observable;
import rx.Subscriber;

/**
 * 公共服务封装类（可以不需要缓存数据）
 * 
 *
 */
public enum MyOfficialAccounts {
	/**
	 * There is a single enum constant, so all callers share one operator, one sync state and one
	 * user id.
	 */
	INSTANCE;
	
	public static final int PAGE_SIZE = 100; 
	private long currentUserId = 0;
	/**
	 * Moves from unstart to syning and then to success or faild inside loadSubscribeList; clear()
	 * sets it back to unstart.
	 */
	private SynState syncState = SynState.unstart;
	
	/**
	 * Built once, when the enum constant is initialized, from the context and URI that are current
	 * at that moment.
	 */
	private OfficialAccountOperator operator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
	
	/**
	 * 获取pspInit状态
	 */
	public SynState getPspInitState() {
		return syncState;
	}
	
	/**
	 * 初始化公共服务模块
	 */
	public void initMyOfficialAccounts(final long uid) {
		//异步加载
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				//加载订阅列表
				if (uid > 0) {
		    		// This branch runs only for uid > 0. For any other uid the work does nothing
		    		// and never signals completion.
		    		currentUserId = uid;
		    		loadSubscribeList();
		    		subscriber.onCompleted();
				}
			}
		}).subscribeOn(ImComExecutor.getInstance().getBackScheduler()).subscribe(new Subscriber<Void>() {
			// The empty subscriber discards completion and any error, so the outcome can be seen
			// only through syncState and the observer notifications.
			@Override
			public void onCompleted() {}
			
			@Override
			public void onError(Throwable e) {}
			
			@Override
			public void onNext(Void t) {}
		});
	}
	
	
	/**
	 * Resets only the sync state; the stored accounts, the cache and the user id are left as they
	 * are.
	 */
	public void clear() {
		syncState = SynState.unstart;
	}
	
	/**
	 * 加载订阅列表
	 */
	private void loadSubscribeList() {
		// Set before the network call so that readers of getPspInitState can see that a sync is in
		// progress.
		syncState = SynState.syning;
		try {
			ResultGetPspSubInfoList list = operator.getSubOfficialAccountList();
			// A null reply is handled like a failed request: status 10022 is broadcast and the
			// state becomes faild, with the database left untouched.
			if (null == list) {
				OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
				syncState = SynState.faild;
				return;
			}
			List<OfficialAccountDetail> itemList = list.getItems();
			// Deleting every row before saving makes the database match the server list, dropping
			// any row absent from the reply.
			operator.dbDeleteAllOfficialAccount();
			operator.dbSaveOrUpdateOfficialAccountInfoList(itemList);
			PspCacheManager.getInstance().cacheAllPsp(itemList);
			// When getItems is null, syncConversations falls back to reading all stored accounts.
			syncConversations(itemList);
			// Success is set before the notifications, so listeners reacting to 10021 or to the
			// init publisher already see a finished sync.
			syncState = SynState.success;
			OAObserverManager.getInstance().notifyOALoadingStatusChanged(10021);
			PspInitPublisher.INTSANCE.notifyInitComplete(itemList);
		} catch (ResourceException e) {
			OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
			syncState = SynState.faild;
			Logger.e(getClass(), "loadSubscribeList exception");
		}
	}
	
	/**
	 * 订阅的指定公共服务
	 * 
	 * @param pspId
	 *            公共服务ID
	 * @return 成功则返回公共服务，否则返回null
	 * @throws ResourceException 
	 */
	public OfficialAccountDetail subscribeOfficialAccount(long pspId) throws ResourceException {
		// The server call comes first; the local save and the subscribed notification follow only
		// when the server returns details.
		OfficialAccountDetail detail = operator.subscribeOfficialAccount(pspId);
		if (null != detail) {
			operator.dbSaveOrUpdateOfficialAccountInfo(detail);
			OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
		}
		return detail;
	}
	
	/**
	 * 取消订阅指定的公共服务
	 * 
	 * @param pspId
	 *            公共服务ID
	 * @return 成功则返回公共服务，否则返回null
	 * @throws ResourceException 
	 */
	public OfficialAccountDetail unsubscribeOfficialAccount(long pspId) throws ResourceException {
		// Read before the server call because the stored row is deleted on success, and its
		// conversation id is still needed afterwards to reset no-disturb.
		OfficialAccountDetail oa = getOfficialAccount(pspId);
		OfficialAccountDetail detail = operator.unsubscribeOfficialAccount(pspId);
		if (null != detail) {
			operator.dbDeleteOfficialAccountInfo(pspId);
			OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
			// oa is null when the account was never stored locally, and in that case no no-disturb
			// setting is reset.
			if(oa != null) {
				NoDisturbManager.INSTANCE.resetNoDisturb(oa.getConv_id());
			}
		}
		return detail;
	}   
	
	/**
	 * 收藏公共服务
	 * 
	 * @param pspId
	 *            公共服务ID
	 * @return 成功则返回公共服务，否则返回null
	 * @throws ResourceException 
	 */
	public OfficialAccountDetail collectOfficialAccount(long pspId) throws ResourceException {
		// Collecting saves the details and fires the same subscribed notification that subscribing
		// does.
		OfficialAccountDetail detail = operator.collectOfficialAccount(pspId);
		if (null != detail) {
			operator.dbSaveOrUpdateOfficialAccountInfo(detail);
			OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
		}
		return detail;
	}
	
	/**
	 * 取消收藏
	 * 
	 * @param pspId
	 *            公共服务ID
	 * @return 成功则返回公共服务，否则返回null
	 * @throws ResourceException 
	 */
	public OfficialAccountDetail cancelCollectOfficialAccount(long pspId) throws ResourceException {
		// Unlike unsubscribe, this removes no database row; it only sends the unsubscribed
		// notification.
		OfficialAccountDetail detail = operator.cancelCollectOfficialAccount(pspId);
		if (detail != null) {
			OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
		}
		return detail;
	}
	
	/**
	 * 获取用户订阅的公共服务列表（保证在同步完成后调用）
	 * 
	 * @return 公共服务列表集合，没有数据时返回空列表
	 */
	public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType type, int offset, int count) {
		// The operator may return null, which is replaced by an empty list so callers can iterate
		// without a null check.
		List<OfficialAccountDetail> list = operator.dbGetMyOfficialAccount(type,offset, count);
		if (null == list) {
			list = new ArrayList<OfficialAccountDetail>();
		} 
		return list;
	}

	/**
     * 搜索公共服务
     * 
     * @param keyword
     *            关键词
     * @param startIndex  起始位置
     * @param maxCount  返回的个数
     */
    public ResultGetPspInfoList searchPublicSrvByKeyword(String keyword, int startIndex, int maxCount
                                                         ) throws ResourceException {
        // Passed straight to the server; this method stores nothing locally.
        return operator.searchOfficialAccount(keyword, startIndex, maxCount);
        
    }
	
	/**
	 * 获取推荐公共服务列表数据
	 * 
	 * @return 成功则返回推荐公共服务列表数据，否则返回null
	 * @throws ResourceException 
	 */
	public ResultGetRecommendPspList getRecommendPspList(int index, int count) throws ResourceException {
		ResultGetRecommendPspList result = operator.getRecommendPspList(index, count);

		// 根据数据库中的订阅状态设置推荐公共服务的关注状态
		if (null != result && null != result.getItems() && result.getItems().size() > 0) {
			List<OfficialAccountDetail> list = result.getItems();
			for (OfficialAccountDetail detail : list) {
				// Each item costs one database lookup, and the local row sets the follow flag,
				// overwriting whatever the server sent.
				OfficialAccountDetail oa = getOfficialAccount(detail.getPsp_id());
				if (null == oa) {
					// 没有订阅
					detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
					continue;
				}
				// Example: a local row with type "ent" and is_visible 0 marks the item
				// UN_FOLLOWED, because the match ignores case; with is_visible 1 the item is
				// FOLLOWED.
				if ("ENT".equalsIgnoreCase(oa.getType())) {
					// 企业号，需要比较其订阅的状态
					if (oa.getIs_visible() == 1) {
						detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
					} else {
						detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
					}
				} else {
					// 非企业号，直接设置为订阅状态
					detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
				}
			}
		}
		return result;
	}

	/**
	 * 搜索本地数据库中的公共服务数据
	 * 
	 * @param keyword 查询关键字
	 * @param index 起始位置
	 */
	public List<OfficialAccountDetail> searchLocalOfficialAccount(String keyword, int index,
			int count) {
		// Reads only the local database, so the results reflect the last sync.
		return operator.dbSearchOfficialAccount(keyword, index, count);
	}

	/**
	 * 获取订阅的详细公共服务信息,包括自己收藏的企业号（预览状态）(必须在同步后调用)
	 * 
	 * @param pspId
	 *            公共服务ID
	 */
	public OfficialAccountDetail getOfficialAccount(Long pspId) {
		return operator.dbGetOfficialAccountInfo(pspId);
	}
	
	private void syncConversations(List<OfficialAccountDetail> allPspData) {
		// A null input, as from a reply without items, makes this read every stored account, with
		// -1 passed as the count.
		if (null == allPspData) {
			allPspData = getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1);
		}
		ArrayList<String> conversations = new ArrayList<String>();
		for(OfficialAccountDetail detail : allPspData) {
			// Appending "" turns each uri into its string form for the conversation list.
			conversations.add(detail.getUri() + "");
		}
		Instance.get(PspConversationSynchronize.class).syncConversation(conversations);
	}
	
	/**
	 * 根据会话ID获取公共服务账号信息
	 * @param convId
	 */
	public OfficialAccountDetail dbGetOfficialAccountByConvID(String convId) {
		return operator.dbGetOfficialAccountByConvID(convId);
	}
	
	/**
	 * 根据URI获取公共服务信息
	 * @param uri
	 */
	public OfficialAccountDetail getPspInfoByUri(String uri) {
		return operator.dbGetOfficialAccountByUri(uri);
	}
	
    public Observable<PspGroupMsgs> getPspGroupMsgsObservable(final long groupId, final String lastIntimacyId, final long adminUri) {
    	// Nothing runs until subscription, and no scheduler is set, so the network call runs on
    	// the subscribing thread unless the caller adds subscribeOn.
    	return Observable.create(new Observable.OnSubscribe<PspGroupMsgs>() {
    		@Override
    		public void call(Subscriber<? super PspGroupMsgs> subscriber) {
    			try {
    				PspGroupMsgs pspGroupMsgs = operator.getGroupMsgs(groupId, lastIntimacyId, adminUri);
    				subscriber.onNext(pspGroupMsgs);
    				subscriber.onCompleted();
    			} catch (Exception e) {
    				e.printStackTrace();
    				subscriber.onError(e);
    			}
    		}
    	});
    }

    
    /**
	 * 更新公共服务
	 * 
	 * @param pspInfo
	 */
	public void update(OfficialAccountDetail pspInfo){
		// Writes the given details to the database only; no observers are notified.
		operator.dbModOfficialAccountInfo(pspInfo);
	}
	
	public OfficialAccountDetail getAssistant() {
		// Fetched from the server and stored only when non-null; the fetched object is returned
		// either way.
		OfficialAccountDetail officialAccountDetail = operator.getAssistant();
		if(officialAccountDetail != null) {
			operator.dbSaveOrUpdateOfficialAccountInfo(officialAccountDetail);
		}
		return officialAccountDetail;
	}
	
    /**
	 * 获取所有的公共服务，在访问api时异步返回
	 */
    public Observable<List<OfficialAccountDetail>> getAllPspObservable() {
    	// Like the group message stream, this runs getAllPsp on the subscribing thread and emits
    	// the list as returned, and this method stores nothing itself.
    	return Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
			
			@Override
			public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
				 List<OfficialAccountDetail> list = operator.getAllPsp();
				 subscriber.onNext(list);
				 subscriber.onCompleted();
			}
		});
    }

}
