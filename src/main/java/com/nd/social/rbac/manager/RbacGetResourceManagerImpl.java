/*
 * Works out which resource codes the current user may use, either for a page or for a component,
 * on top of RbacResourcesManager. Pages first register the codes they care about. When RBAC is
 * enabled through RBACComponent and the user is not a guest, the user's resource items are fetched
 * and then either intersected with the page's codes or filtered by component name. Otherwise the
 * page's registered codes are returned unchanged, or a result code says why no lookup ran. Page
 * results are posted to the UI handler, component lookups return Observables subscribed on
 * Schedulers.io(), and the role list is an Observable with no scheduler.
 */
package com.nd.social.rbac.manager;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.inner.RbacResourceUpdateListener;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.RbacRoleList;
import com.nd.social.rbacsdk.bean.ResourceInfo;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RbacGetResourceManagerImpl implements IRbacGetResourceManager {

	private final String TAG = "RbacGetResourceManagerImpl";
    /**
     * Guarded by synchronizing on the map itself; readers copy a page's set before using it
     * outside the lock.
     */
    private Map<String, Set<String>> mResourcesMap = new ArrayMap<>();
	private RbacResourcesManager mResourcesManager;

	public RbacGetResourceManagerImpl(RbacResourcesManager resourcesMgr){
		mResourcesManager = resourcesMgr;
	}
	@Override
	public void registerCmpPageResources(Map<String, Set<String>> pageName2rescode) {
		// A null map is ignored; putAll replaces any earlier set for the same page instead of
		// merging codes.
		if (pageName2rescode == null) {
			Logger.i(TAG, "registerCmpPageResources resourceList is null");
			return;
		}
        synchronized (mResourcesMap) {
            mResourcesMap.putAll(pageName2rescode);
        }
	}

    @Override
    public void getResourcesWithCmpPageAsync(String tid, String pageName, RabcGetResourceListener listener) {
        // A blank page name or null listener throws RuntimeException at once instead of reporting
        // through the listener.
        if (TextUtils.isEmpty(pageName) || listener == null) {
            Logger.i(TAG, "getResourcesWithCmpPageAsync pageName or listener is empty");
            throw new RuntimeException("pageName or listener is empty");
        }
        // 组件功能开关开启，且已登陆
        if (RBACComponent.getProperty("enable", false)
                && !UCManager.getInstance().isGuest()) {
            // Fetches without forcing a refresh; RBACListener intersects each emitted item list
            // with the page's registered codes.
            mResourcesManager.getMyResourceList(false, new RBACListener(tid, pageName, listener));
        }
        else {
            Set<String> set;

            // With RBAC off or for a guest, every registered code counts as granted and an
            // unregistered page yields an empty set. The copy keeps later registrations from
            // changing the set handed to the listener.
            synchronized (mResourcesMap) {
                // 未注册的页面返回空集合
                Set<String> pageRes = mResourcesMap.get(pageName);
                set = pageRes == null ? new HashSet<String>() : new HashSet<>(pageRes);
            }

            notifySuccess(listener, set);
        }
    }

    @Override
    public void getResourcesWithCmpPageAsync(String pageName,
            RabcGetResourceListener listener) {
        // An empty tid turns off tenant filtering in filterResource.
        getResourcesWithCmpPageAsync("", pageName, listener);
    }

    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(final String tid, final String cmpName, long orgId, String bizType) {
        if (TextUtils.isEmpty(cmpName)) {
        	Logger.i(TAG, "getResourcesWithCmpNameObservable cmpName is empty");
        	throw new RuntimeException("cmpName  is empty");
        }
        // 组件功能开关开启，且已登陆
        if (RBACComponent.getProperty("enable", false)
                && !UCManager.getInstance().isGuest()) {
            // The filter stores ResourceList values as the default in-memory list and drops them,
            // passing only item lists to map. Org-specific fetches emit only item lists, and
            // ResourceList values appear only when orgId 0 and an empty bizType delegate to the
            // default path.
            return mResourcesManager.getResourceObservable(0, orgId, bizType, false)
                    .observeOn(Schedulers.io())
                    .filter(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object o) {
                            if (o instanceof List) {
                                return true;
                            } else if (o instanceof ResourceList) {
                                mResourcesManager.updateResourceList((ResourceList) o);
                            }
                            return false;
                        }
                    })
                    .map(new Func1<Object, RbacResult>() {
                        @Override
                        public RbacResult call(Object o) {
                            // Code 0 marks a completed lookup. The set holds codes of items in
                            // tenant tid (any tenant when tid is empty) whose component name
                            // equals cmpName.
                            RbacResult rbacResult = new RbacResult();
                            rbacResult.setResultCode(0);
                            Set<String> resources = filterResource(tid, new IRbacFilter() {
                                @Override
                                public String getFilter(ResourceInfo resourceInfo) {
                                    return resourceInfo.getComponentName();
                                }

                                @Override
                                public String getCompareValue() {
                                    return cmpName;
                                }
                            }, (List<ResourceListItem>) o);
                            rbacResult.setResultResources(resources);
                            return rbacResult;
                        }
                    }).subscribeOn(Schedulers.io());
        }
        else {
            // No lookup ran: code 2 for a guest, code 1 when RBAC is disabled for a logged-in
            // user; the result carries no resource set.
            RbacResult rbacResult = new RbacResult();
			if (UCManager.getInstance().isGuest()) {
				rbacResult.setResultCode(2);
			} else {
				rbacResult.setResultCode(1);
			}
            return Observable.just(rbacResult);
        }
    }

	@Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(final String tid, final String cmpName) {
    	if (TextUtils.isEmpty(cmpName)) {
        	Logger.i(TAG, "getResourcesWithCmpNameObservable cmpName is empty");
        	throw new RuntimeException("cmpName  is empty");
        }
        // 组件功能开关开启，且已登陆
        if (RBACComponent.getProperty("enable", false)
                && !UCManager.getInstance().isGuest()) {
            // Same pipeline on the default list, so lists stored here replace mResourcesManager's
            // in-memory list and expiry.
            return mResourcesManager.getResourceObservable(0, false)
                    .observeOn(Schedulers.io())
                    .filter(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object o) {
                            if (o instanceof List) {
                                return true;
                            } else if (o instanceof ResourceList) {
                                mResourcesManager.updateResourceList((ResourceList) o);
                            }
                            return false;
                        }
                    })
                    .map(new Func1<Object, RbacResult>() {
                        @Override
                        public RbacResult call(Object o) {
                            RbacResult rbacResult = new RbacResult();
                            rbacResult.setResultCode(0);
                            Set<String> resources = filterResource(tid, new IRbacFilter() {
                                @Override
                                public String getFilter(ResourceInfo resourceInfo) {
                                    return resourceInfo.getComponentName();
                                }

                                @Override
                                public String getCompareValue() {
                                    return cmpName;
                                }
                            }, (List<ResourceListItem>) o);
                            rbacResult.setResultResources(resources);
                            return rbacResult;
                        }
                    }).subscribeOn(Schedulers.io());
        }
        else {
            RbacResult rbacResult = new RbacResult();
			if (UCManager.getInstance().isGuest()) {
				rbacResult.setResultCode(2);
			} else {
				rbacResult.setResultCode(1);
			}
            return Observable.just(rbacResult);
        }
    }
	
	@Override
	public Observable<RbacResult> getResourcesWithCmpNameObservable(String cmpName) {
		return getResourcesWithCmpNameObservable("", cmpName);
	}

	@Override
	public Observable<RbacRoleList> getMyRbacRoleList(final boolean withPermission,
													  final boolean withResource,
													  final boolean withAction,
													  final String serviceTenantId,
													  final long cmpId) {

		// The enable and guest checks run at subscription, not when the Observable is built. Both
		// refusals use DaoException with code 0, and only a DaoException from the service becomes
		// onError.
		return Observable.create(new Observable.OnSubscribe<RbacRoleList>() {
			@Override
			public void call(Subscriber<? super RbacRoleList> subscriber) {

				if (!RBACComponent.getProperty("enable", false)) {
					subscriber.onError(new DaoException(0, "rbac is not enable"));
				} else if (UCManager.getInstance().isGuest()) {
					subscriber.onError(new DaoException(0, "now is guest"));
				} else {
					try {
						subscriber.onNext(RBACServiceFactory.INSTANCE.getRbacRoleService().getMyRbacRoleList(withPermission,
								withResource, withAction, serviceTenantId, cmpId));
						subscriber.onCompleted();
					} catch (DaoException e) {
						subscriber.onError(e);
					}
				}
			}
		});
	}

    /**
     * Its callbacks arrive on an io thread and are passed on through notifySuccess and
     * notifyError, so the page listener runs on the UI handler.
     */
    private class RBACListener implements RbacResourceUpdateListener {

        private RabcGetResourceListener mListener;
        private String mPageName;
		private String mTid;

		public RBACListener(String tid, String pageName, RabcGetResourceListener listener) {
			this.mListener = listener;
            this.mPageName = pageName;
			this.mTid = tid;
		}

		@Override
		public void onUpdate(List<ResourceListItem> items) {
			Logger.i(TAG, "onUpdate");
			if (mListener != null) {
                notifySuccess(mListener, filterResourceUserCanUse(mTid, mPageName, items));
			}
		}

		@Override
		public void onError(Throwable e) {
			Logger.i(TAG, "onError");
			if (mListener != null) {
				notifyError(mListener, e);
			}
		}
	};

	/**
	 * A null filter keeps every code, a filter with an empty compare value keeps none, and
	 * otherwise a code is kept when getFilter on its info equals the compare value. Example: tid
	 * t1 and cmpName im, with t1 infos (a, im) and (b, chat) and t2 info (c, im), give {a}.
	 */
	@NonNull
	public static Set<String> filterResource(final String tid,
											 final IRbacFilter filter,
											 final List<ResourceListItem> items) {
		Set<String> availResourcesSet = new HashSet<>();
		// Null or empty items yield a fresh empty set, never null.
		if (items == null || items.size() == 0) {
			return availResourcesSet;
		}

		for (ResourceListItem item : items) {
			List<ResourceInfo> resourceInfoList = item.getResourceInfoList();

			if (!TextUtils.isEmpty(tid) && !tid.equals(item.getServiceTenantId())) {
				continue;
			}

			for (ResourceInfo info : resourceInfoList) {
				if (filter == null) {
					availResourcesSet.add(info.getCode());
					continue;
				}

				if (TextUtils.isEmpty(filter.getCompareValue())) {
					continue;
				}

				if (filter.getCompareValue().equals(filter.getFilter(info))) {
					availResourcesSet.add(info.getCode());
				}
			}
		}
		return availResourcesSet;
	}

    @NonNull
    public Set<String> filterResourceUserCanUse(String tid, final String pageName, final List<ResourceListItem> items) {
        Set<String> authRes = new HashSet<>();
        Set<String> pageRes;
        synchronized (mResourcesMap) {
            if (mResourcesMap.get(pageName) == null) {
                return authRes;
            }
            // Copying under the lock lets the loop below run without holding it.
            pageRes = new HashSet<>(mResourcesMap.get(pageName));
        }
		Set<String> availResourcesSet = filterResource(tid, null, items);
		for (String res : pageRes) {
			if (availResourcesSet.contains(res)) {
				authRes.add(res);
			}
		}
		return authRes;
    }

    private void notifySuccess(final RabcGetResourceListener listener, final Set<String> list) {
        // Posting moves the callback onto the UI handler's thread and runs it after this method
        // returns, even when called from an io thread.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetResourceSuccess(list);
                }
            }
        });
    }

    private void notifyError(final RabcGetResourceListener listener, final Throwable e) {
        // Errors take the same UI-handler route as results, so the page listener sees both on one
        // thread.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetResourceFailed(e);
                }
            }
        });
	}
}
