/*
 * Lazily created singleton that switches the active tenant, meaning the app key and bizType held
 * in NewElearningConfigs, and can undo those switches. updateTenant first resolves and applies the
 * bizType, taken from the caller, the project cache or a remote call. Only after that does it
 * resolve the app key the same way. Each applied change pushes the value it replaces onto a stack,
 * so restoreTenant undoes one level and restoreOriginTenant undoes them all. Results reach the
 * UpdateAppkeyCallBack as hasForceKey() or false, and remote results are delivered on the Android
 * main thread.
 */
package com.nd.hy.android.configs;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.configs.cache.EleProjectAppkeyCache;
import com.nd.hy.android.configs.cache.EleProjectBizTypeCache;
import com.nd.hy.android.configs.callback.UpdateAppkeyCallBack;
import com.nd.hy.android.configs.data.manager.BaseManager;
import com.nd.hy.android.configs.data.model.ProjectKey;
import com.nd.hy.android.configs.data.model.TenantBody;
import com.nd.hy.android.configs.data.model.TenantInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Stack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 租户管理器
 */
public class TenantManage {

    /**
     * Holds the bizTypes that were replaced. Through updateTenant it is pushed or popped together
     * with appKeyStack, so the two stacks stay at the same depth.
     */
    public Stack<String> bizTypeStack= new Stack<>();
    private volatile static TenantManage mManager;

    /**
     * Holds the app keys that were replaced. restoreOriginTenant drains this stack and stops when
     * it is empty.
     */
    public Stack<String> appKeyStack = new Stack<>();

    public TenantManage(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 租户管理器单例
     */
    public static TenantManage instance(){
        // Double-checked locking on the volatile field creates exactly one instance, even with
        // concurrent first calls.
        if(null == mManager){
            synchronized (TenantManage.class){
                if(null == mManager){
                    mManager = new TenantManage();
                }
            }
        }
        return mManager;
    }

    /**
     * 更新租户
     */
    public void updateTenant(final TenantInfo tenantInfo, final UpdateAppkeyCallBack callBack) {
        // The app key step runs only after the bizType step emits. If that step errors, for
        // example on a failed tenant lookup, the callback gets false and the app key is left as it
        // is.
        getUpdateBizTypeObservable(tenantInfo.getBizType(),tenantInfo.getProjectId()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                updateAppKey(tenantInfo, callBack);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On this path no bizType was pushed, so no stack level needs undoing.
                callBack.updateResult(false);
            }
        });

    }

    public void updateAppKey(TenantInfo tenantInfo,final UpdateAppkeyCallBack callBack) {
        // There are three cases. A new explicit key is applied directly. With no key but a
        // different projectId, the key is looked up from that project. Otherwise nothing changes,
        // but a level is still pushed.
        String secretAppkey = tenantInfo.getAppkey();
        //与当前不一致才更新
        if (!TextUtils.isEmpty(secretAppkey) && !NewElearningConfigs.getsOriginAppkey().equals(tenantInfo.getAppkey())) {
            //切换租户
            if (!TextUtils.isEmpty(tenantInfo.getProjectId())) {
                // Remembers the projectId-to-key mapping, so a later switch by projectId alone can
                // hit the cache.
                EleProjectAppkeyCache.updateCacheAsync(tenantInfo.getProjectId(), secretAppkey);
            }
            // The private overload pushes the current key, applies the new one and returns
            // hasForceKey().
            callBack.updateResult(updateAppKey(secretAppkey));
        } else if (TextUtils.isEmpty(secretAppkey) && !TextUtils.isEmpty(tenantInfo.getProjectId())
                && !tenantInfo.getProjectId().equals(NewElearningConfigs.getProjectId())){
            //用projectId换取appkey
            String cacheAppkey=EleProjectAppkeyCache.getValue(tenantInfo.getProjectId());
            // A cache hit avoids the network. On a miss, the callback result arrives later from
            // the remote call.
            if (!TextUtils.isEmpty(cacheAppkey)) {
                callBack.updateResult(updateAppKey(cacheAppkey));
            }else {
                // On failure, the remote path pops the bizType pushed earlier, so the two stacks
                // keep the same depth.
                remoteProjectKeyByProjectId(tenantInfo.getProjectId(), callBack);
            }
        }else {
            // The current key is pushed unchanged, so a later restoreTenant pops a matching level
            // without changing the key.
            saveCurrentAppkey();
            callBack.updateResult(true);
        }
    }

    /**
     * 恢复租户
     */
    public boolean restoreTenant() {
        // Pops one level from each stack, app key first and then bizType.
        restoreAppkey();
        restoreBizType();
        return NewElearningConfigs.hasForceKey();
    }

    public void restoreOriginTenant() {
        // Each pass pops one app key, so the loop runs once per saved level. It does nothing when
        // no switch is saved.
        while(!appKeyStack.isEmpty()) {
            Log.e("TenantManage", "restoreOriginTenant");
            restoreTenant();
        }
    }

    /**
     * The key being replaced is pushed before the new key is set, which is what makes
     * restoreAppkey possible.
     */
    private boolean updateAppKey(String secretAppKey) {
        saveCurrentAppkey();
        NewElearningConfigs.setShouldGetAppkeyFromNative(false);
        NewElearningConfigs.setProjectKey(secretAppKey);
        NewElearningConfigs.saveLastProjectCode();
        return NewElearningConfigs.hasForceKey();

    }

    private void updateBizType(String bizType) {
        saveCurrentBizType();
        NewElearningConfigs.setBizType(bizType);
    }

    private void saveCurrentAppkey(){
        appKeyStack.push(NewElearningConfigs.getsOriginAppkey());
    }
    private String removeLastSaveAppkey(){
        // An empty stack gives null instead of throwing EmptyStackException.
        return appKeyStack.isEmpty()?null:appKeyStack.pop();
    }

    private void saveCurrentBizType(){
        bizTypeStack.push(NewElearningConfigs.getBizType());
    }
    private String removeLastSaveBizType(){
        return bizTypeStack.isEmpty()?null:bizTypeStack.pop();
    }

    private void restoreBizType() {
        // With an empty stack, bizType is set to null.
        NewElearningConfigs.setBizType(removeLastSaveBizType());
    }


    private void restoreAppkey(){
        // The level is popped even when its key is empty or equals the current one, and in those
        // cases the key is left alone.
        String lastAppkey = removeLastSaveAppkey();
        if (!TextUtils.isEmpty(lastAppkey) && !lastAppkey.equals(NewElearningConfigs.getsOriginAppkey())) {
            NewElearningConfigs.setShouldGetAppkeyFromNative(true);
            NewElearningConfigs.setProjectKey(lastAppkey);
            NewElearningConfigs.setBizType("");
            NewElearningConfigs.recoverLastProjectCode();
        }
    }

    /**
     * 通过项目ID获取Appkey
     */
    private void remoteProjectKeyByProjectId(final String projectId,final UpdateAppkeyCallBack callBack) {
        // The fetch runs on the IO scheduler and the result is handled on the main thread, where
        // the stacks and configs are updated.
        BaseManager.getBizApi().getProjectKey(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProjectKey>() {
                    @Override
                    public void call(ProjectKey projectKey) {
                        if (projectKey != null) {
                            String secretKey=projectKey.getSecretKey();
                            // Successful lookups are cached by projectId for later switches.
                            EleProjectAppkeyCache.updateCacheAsync(projectId,secretKey);
                            callBack.updateResult(updateAppKey(secretKey));
                        }else {
                            // No app key was pushed on this path, so the bizType pushed earlier is
                            // popped to keep the stacks paired.
                            restoreBizType();
                            callBack.updateResult(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        restoreBizType();
                        callBack.updateResult(false);
                    }
                });
    }

    /**
     * 通过项目ID获取Biztype
     */
    private Observable<TenantBody> remoteBizTypeByProjectIdObservable(final String projectId) {
        // The tenant lookup always names the fixed service "elearning-micro-service".
        return BaseManager.getTenantApi().findByTenantId(projectId,"elearning-micro-service")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前租户信息
     */
    public TenantInfo getTenant(){
        // Builds a snapshot of the current bizType, projectId and origin app key.
        return new TenantInfo(NewElearningConfigs.getBizType(), NewElearningConfigs.getProjectId(), NewElearningConfigs.getsOriginAppkey());
    }

    /**
     * 更新bizType根据项目ID
     */
    public Observable<Boolean> getUpdateBizTypeObservable(final String bizType, final String projectId) {
        String finalBizType=bizType;
        // A non-empty bizType from the caller wins. Otherwise the projectId cache is tried, then
        // the network. Example: with bizType "" and a projectId missing from the cache, the remote
        // branch is taken.
        if (TextUtils.isEmpty(bizType)) {
            if (!TextUtils.isEmpty(projectId)) {
                //从缓存取
                finalBizType=EleProjectBizTypeCache.getValue(projectId);
                // Only a cache miss makes a network call. A cache hit falls through to the local
                // Observable below.
                if (TextUtils.isEmpty(finalBizType)) {
                    //项目id没有对应缓存，请求网络
                    return  remoteBizTypeByProjectIdObservable(projectId).map(new Func1<TenantBody, Boolean>() {
                        @Override
                        public Boolean call(TenantBody tenantBody) {
                            // A bizType is pushed only when the remote lookup succeeds.
                            updateBizType(tenantBody.getBizType());
                            return true;
                        }
                    });
                }
            }
        }
        // The value is copied to a final local so the anonymous OnSubscribe can read it.
        final String resolvedBizType = finalBizType;
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on subscription, not when the Observable is built. This branch always
                // pushes a level, even when the bizType is empty or null.
                updateBizType(resolvedBizType);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

}
