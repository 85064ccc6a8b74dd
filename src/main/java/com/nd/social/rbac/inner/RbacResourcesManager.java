/*
 * Loads the user's RBAC resource list and hands its items out through RxJava Observables. The
 * default path first emits the list held in memory. Unless that list is unexpired and no force
 * flag is set, it then posts a CommandHandler command whose RbacDataRetrieveListener emits DAO
 * cache or server data. These streams mix List<ResourceListItem> values, meant for callers, with
 * ResourceList values that subscribers store back. Lists for a given orgId and bizType take a
 * separate path backed by an LRU cache. forceUpdateResources sets a force flag kept through
 * SharedPreferenceUtil, and the flag is cleared once server data arrives.
 */
package com.nd.social.rbac.inner;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.utils.SharedPreferenceUtil;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 资源管理引擎
 */
public class RbacResourcesManager implements IRbacResourceControl {

	private static final String TAG = "RbacResourcesManager";

	private Context mContext;
    private static final int MAX_RESOURCE_LIST_COUNT = 30;
    /**
     * Holds up to 30 lists for specific orgId/bizType pairs, keyed by getResourceListKey; adding a
     * 31st key drops the least recently used entry.
     */
    protected LruCache<String, ResourceList> mResourceListLruCache = new LruCache<>(MAX_RESOURCE_LIST_COUNT);
	protected ResourceList mResourceList;
	/**
	 * Epoch millis taken from the stored list's date; 0, after reset or for a list with no date,
	 * sends every default-path fetch to the DAO.
	 */
	protected long mExpireTime; //过期时间
	/**
	 * Guards mResourceList and mExpireTime so reset and updateResourceList change them as a pair.
	 */
	private final Object mLock = new Object(); //用于加锁mResourceList

	public RbacResourcesManager(Context context) {
		// The application context is kept so the manager does not hold on to a shorter-lived
		// context used only for the preference reads and writes.
		mContext = context.getApplicationContext();
	}

    static {
        // Runs once when the class loads and copies the RBAC_URL property of the
        // com.nd.sdp.component.rbaccmp service bean into RBACConfigManager, defaulting to an empty
        // string; nothing is set if the config manager or bean is absent.
        final IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            final IConfigBean configBean = configManager.getServiceBean("com.nd.sdp.component.rbaccmp");
            if (configBean != null) {
                RBACConfigManager.INSTANCE.setConfig(configBean.getProperty("RBAC_URL", ""));
            }
        }
    }

	@Override
	public void reset() {
		// Emptying both caches and zeroing the expiry makes the next default-path fetch find
		// nothing in memory and go to the DAO.
		synchronized (mLock) {
            mResourceListLruCache.evictAll();
			mResourceList = null;
			mExpireTime = 0;
		}
	}

	@Override
	public void forceUpdateResources() {
		//保存强制更新的标记
		saveForceUpdateFlag(true);
        // The flag set just above makes the next default-path fetch go to the server even before
        // mExpireTime. The LRU and DAO detail cache are emptied so org-specific lookups and DAO
        // cache reads cannot return the old list. mResourceList is left as it is and is still
        // emitted first.
        mResourceListLruCache.evictAll();
		// 清空资源列表缓存
		RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(0).clearDetailCache();
	}
	
	@Override
	public void loadResource() {
		// Fetch with no listener; any ResourceList emitted is still stored by the subscriber in
		// getResource.
		getResource(false, null);
	}

	//保存强制更新的标记
	private void saveForceUpdateFlag(final boolean isForceUpdate) {
		SharedPreferenceUtil.saveBooleanPreference(mContext, isForceUpdate);
	}

	@WorkerThread
	private boolean getForceUpdateFlag() {
		// Defaults to false; it is called inside the Observable body, which getResource subscribes
		// on Schedulers.io().
		return SharedPreferenceUtil.getBooleanPreference(mContext, false);
	}

	/**
	 * 给外部调用的接口，获取我的资源列表
	 */
	public void getMyResourceList(boolean isForceUpdate, RbacResourceUpdateListener listener, long orgId, String bizType) {
		Logger.i(TAG, "begin getMyResourceList");
		getResource(isForceUpdate, listener, orgId, bizType);
	}

	/**
	 * 给外部调用的接口，获取我的资源列表
	 */
	public void getMyResourceList(boolean isForceUpdate, RbacResourceUpdateListener listener) {
		Logger.i(TAG, "begin getMyResourceList");
		getResource(isForceUpdate, listener);
	}

	/**
	 * 更新内存中的资源列表
	 *
	 * @param remoteList
	 */
	public void updateResourceList(ResourceList remoteList) {
		// The expiry is the list's date: with a date of 10:00, a fetch before 10:00 with no force
		// request is answered from memory only.
		synchronized (mLock) {
			Logger.i(TAG, "updateResourceList");
			mResourceList = remoteList;
            if (mResourceList != null && mResourceList.getDate() != null) {
			    mExpireTime = mResourceList.getDate().getTime();
            } else {
                mExpireTime = 0;
            }
		}
	}

    private void updateResourceList(String mapkey, ResourceList remoteList) {
        // Org-specific lists go only to the LRU and leave mResourceList and mExpireTime untouched.
        mResourceListLruCache.put(mapkey, remoteList);
    }
	
	private void getResource(boolean isForceUpdate, final RbacResourceUpdateListener updateListener, final long orgId, final String bizType) {
        // subscribeOn and observeOn both use Schedulers.io(), so the listener is called on a
        // background thread.
        getResourceObservable(0, orgId, bizType, isForceUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (updateListener != null) {
                            updateListener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                        // ResourceList values are only cached, and only List values reach the
                        // listener. A ResourceList arrives here only when the call was delegated
                        // to the default path (orgId 0, empty bizType), so that list is stored
                        // under a key such as 0_.
                        if (o instanceof ResourceList) {
                            Logger.i(TAG, "onNext callback is object");
                            String mapkey = getResourceListKey(orgId, bizType);
                            updateResourceList(mapkey, (ResourceList) o);
                        } else if (o instanceof List){
                            Logger.i(TAG, "onNext callback is list");
                            if (updateListener != null) {
                                updateListener.onUpdate((List<ResourceListItem>) o);
                            }
                        }
                    }
                });
	}

	private void getResource(boolean isForceUpdate, final RbacResourceUpdateListener updateListener) {
		getResourceObservable(0, isForceUpdate)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

						if (updateListener != null) {
							updateListener.onError(e);
						}
					}

					@Override
					public void onNext(Object o) {

						if (o instanceof ResourceList) {
							Logger.i(TAG, "onNext callback is object");
							// Default-path lists replace mResourceList, which also sets the expiry
							// used by the next fetch.
							updateResourceList((ResourceList) o);
						} else if (o instanceof List){
							Logger.i(TAG, "onNext callback is list");
							if (updateListener != null) {
								updateListener.onUpdate((List<ResourceListItem>) o);
							}
						}
					}
				});
	}

    public Observable<Object> getResourceObservable(final long version, final boolean isForceUpdate) {
        // mExpireTime is read when the Observable is built, not when it is subscribed, so a list
        // stored in between does not change this stream's expiry check.
        return getResourceObservable(version, isForceUpdate, mExpireTime);
    }

    public Observable<Object> getResourceObservable(final long version, final long orgId, final String bizType, final boolean isForceUpdate) {
        // orgId 0 with no bizType means the default list, so it is served by the memory-backed
        // path instead of the LRU.
        if (orgId == 0 && TextUtils.isEmpty(bizType)) {
            return getResourceObservable(version, isForceUpdate);
        }

        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // A forced fetch asks the DAO with true and emits the items before storing the
                // list in the LRU; only DaoException becomes onError.
                if (isForceUpdate) {
                    try {
                        ResourceList remoteList = RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(version).getResourceList(orgId, bizType, true);
                        subscriber.onNext(remoteList.getItems());
                        String mapkey = getResourceListKey(orgId, bizType);
                        updateResourceList(mapkey, remoteList);
                        subscriber.onCompleted();
                    } catch (DaoException e) {
                        Logger.i(TAG, "get resource while exception occoured:" + e.getMessage());
                        subscriber.onError(e);
                    }
                } else {
                    // The LRU is tried first. On a miss the DAO is asked with false, and if that
                    // list has no date or its date has passed, the DAO is asked again with true. A
                    // single item list is emitted on success.
                    String mapkey = getResourceListKey(orgId, bizType);
                    ResourceList resourceList = mResourceListLruCache.get(mapkey);
                    try {
                        if (resourceList == null) {
                            resourceList = RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(version).getResourceList(orgId, bizType, false);
                            updateResourceList(mapkey, resourceList);
                        }

                        if (isResourceListExpire(resourceList)) {
                            resourceList = RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(version).getResourceList(orgId, bizType, true);
                            updateResourceList(mapkey, resourceList);
                        }
                        subscriber.onNext(resourceList.getItems());
                        subscriber.onCompleted();
                    } catch (DaoException e) {
                        Logger.i(TAG, "get resource while exception occoured:" + e.getMessage());
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    private boolean isResourceListExpire(ResourceList resourceList) {
        // With a date of 10:00:00.000, a check at exactly that millisecond already counts as
        // expired.
        return resourceList == null
                || resourceList.getDate() == null
                || System.currentTimeMillis() >= resourceList.getDate().getTime();
    }

    public Observable<Object> getResourceObservable(final long version, final boolean isForceUpdate, final long expireTime) {
		return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {

                // notifyList records that the memory list was already emitted, so
                // RbacDataRetrieveListener does not emit items again.
                boolean notifyList = false;
                //先从内存的list返回
                synchronized (mLock) {
                    if (mResourceList != null) {
                        Logger.d(TAG, "get resource from list memory");
                        subscriber.onNext(mResourceList.getItems());
                        notifyList = true;
                    }
                }

				// 是否强制更新的标志
                boolean forceUpdate = isForceUpdate || getForceUpdateFlag();
                // With no force request or stored flag and the expiry still ahead, the memory list
                // is the whole answer; if mResourceList is null, the stream completes with no
                // items.
                if (!forceUpdate && System.currentTimeMillis() < expireTime) {
                    //不需要从服务端获取数据，直接使用内存数据
					Logger.i(TAG, "no need to get from server");
                    subscriber.onCompleted();
                } else {
					//需要从服务器获取数据
					if (System.currentTimeMillis() >= expireTime) {
						// Expiry alone forces the request: with expireTime 0 and no flag,
						// forceUpdate still becomes true.
						forceUpdate = true;
					}

                    // retrieveData passes whatever force value it receives on to the DAO's get;
                    // from here on, results and completion reach the subscriber only through
                    // RbacDataRetrieveListener.
                    CommandHandler.postCommand(new RetrieveDataCommand<IDataRetrieveListener>() {
                        @Override
                        public void retrieveData(IDataRetrieveListener iDataRetrieveListener, Map<String, Object> params,
                                                 boolean force) {
                            RBACServiceFactory.INSTANCE.getResourceService().getResourceListDao(version).get(iDataRetrieveListener, params, force);
                        }

                    }, new RbacDataRetrieveListener(subscriber, notifyList), null, forceUpdate);
                }
            }
        });
    }

    private static String getResourceListKey(final long orgId, final String bizType) {
        // Concatenation gives 12_news for orgId 12 and bizType news, and 12_null for a null
        // bizType, so null and empty bizType map to different keys.
        return String.valueOf(orgId) + "_" + bizType;
    }

    /**
     * mNeedNotify starts true when the memory list was already emitted and becomes true once cache
     * items go out, so items reach callers at most once per subscription. Newer server items after
     * that are seen only through the stored list on later calls.
     */
    private class RbacDataRetrieveListener implements IDataRetrieveListener<ResourceList> {

        Subscriber<? super Object> mSubscriber;
        boolean mNeedNotify;

        RbacDataRetrieveListener(final Subscriber<? super Object> subscriber, boolean isNeedNotify) {
            mSubscriber = subscriber;
            mNeedNotify = isNeedNotify;
        }

        @Override
        public void onException(Exception e) {
            Logger.i(TAG, "get resource while exception occoured:" + e.getMessage());
            mSubscriber.onError(e);
        }

        @Override
        public void onCacheDataRetrieve(ResourceList dataModel, boolean expire) {
            Logger.i(TAG, "get resource from cache");
            // Cache data is emitted only when nothing was emitted yet; the ResourceList follows
            // its items so the subscriber stores it.
            if (dataModel != null && !mNeedNotify) {
                mSubscriber.onNext(dataModel.getItems());
				mSubscriber.onNext(dataModel);
                mNeedNotify = true;
            }
        }

        @Override
        public void onServerDataRetrieve(ResourceList dataModel) {
            Logger.i(TAG, "get resource from server");
            // The ResourceList is emitted even when items were already sent, so the server copy
            // replaces the stored one. The force flag is cleared only after a non-null server
            // result, so a failed fetch keeps it for the next try.
            if (dataModel != null) {
				if (!mNeedNotify) {
					mSubscriber.onNext(dataModel.getItems());
				}
				mSubscriber.onNext(dataModel);
				saveForceUpdateFlag(false);
            }
        }

        @Override
        public void done() {
            Logger.i(TAG, "get resource done");
            // Completion comes only from this callback, not from the cache or server callbacks.
            mSubscriber.onCompleted();
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }
    }
}
