/*
 * Library start-up: sets the shared config and component id, opens the DbFlow database, then
 * starts one RxJava chain on an I/O thread and returns without waiting for it. The chain compares
 * a cached version with the version of a JSON archive read through ReadJsonUtil, and re-registers
 * the archive's templates when the two differ. It then registers templates that GetResourceConfig
 * returns for the app's language, falling back to zh-CN, and finally requests the resource-config
 * list. Each later step registers into the same TempFactoty after the earlier ones.
 */
package com.nd.hy.android.refactor.elearning.carlibrary;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.refactor.elearning.carlibrary.cache.ReadCacheVersion;
import com.nd.hy.android.refactor.elearning.carlibrary.resourceConfig.ResourceConfigVo;
import com.nd.hy.android.refactor.elearning.carlibrary.store.GetResourceConfig;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempDataVo;
import com.nd.hy.android.refactor.elearning.carlibrary.util.DbflowBriteUtil;
import com.nd.hy.android.refactor.elearning.carlibrary.util.ReadJsonUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.raizlabs.android.dbflow.config.EelCarTempComponentGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LearningCardComponentHelper{
    public static final String TAG = LearningCardComponentHelper.class.getSimpleName();
    public static final String LAZY_KEY = "LearningCardComponent";

    public static void onInit(final Context context, String componentId) {
        ElearningConfigs.init();
        SdpConfigUtil.setComponentId(componentId);
        // The database must be ready before the chain starts, because its first step may save
        // templates through DbflowBriteUtil.
        initDbFlow(context);
        // defer postpones reading the cached version until subscription, so the read happens on
        // the I/O thread chosen by subscribeOn below.
        Observable.defer(new Func0<Observable<Long>>() {
            @Override
            public Observable<Long> call() {
                return Observable.just(ReadCacheVersion.getCacheVersion());//缓存的版本号
            }
        }).flatMap(new Func1<Long, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Long currentVersion) {
                long version = ReadJsonUtil.readJsonVersionDb(context);//json存档版本号
                // Reloads when nothing is cached (null or 0) or the versions differ. For example,
                // cached 3 with archive version 4 gives true.
                if (currentVersion == null || currentVersion == 0 || currentVersion != version) {
                    return Observable.just(true);
                } else {
                    return Observable.just(false);
                }
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                if (aBoolean) {
                    Log.d(TAG, "读取json");
                    TempDataVo tempDataVo = ReadJsonUtil.readJsonDb(context);
                    // Registration, the version update and the save happen only when the archive
                    // has items. A null or empty archive therefore leaves the old cached version,
                    // and the archive is read again on the next start.
                    if (tempDataVo != null && tempDataVo.getItems() != null && tempDataVo.getItems().size() > 0) {
                        LearningCard.registerTempData(tempDataVo.getItems());
                        long version = ReadJsonUtil.readJsonVersionDb(context);
                        ReadCacheVersion.setCacheVersion(version);
                        DbflowBriteUtil.save(tempDataVo);
                    }
                }
                return Observable.just(aBoolean);
            }
        }).flatMap(new Func1<Boolean, Observable<String>>() {
            @Override
            public Observable<String> call(Boolean aBoolean) {
                return Observable.just(ClientResourceUtils.getAppMafAcceptLanguage());
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String language) {
                Log.d(TAG, "语言：" + language);
                // toBlocking().first() waits on the current I/O thread for the first emitted
                // value.
                TempDataVo tempDataVo = GetResourceConfig.get().bindTempDataVo(language).toBlocking().first();
                if (tempDataVo != null && tempDataVo.getItems() != null && tempDataVo.getItems().size() > 0) {
                    LearningCard.registerTempData(tempDataVo.getItems());
                } else if (!"zh-CN".equals(language)) {
                    tempDataVo = GetResourceConfig.get().bindTempDataVo("zh-CN").toBlocking().first();
                    if (tempDataVo != null && tempDataVo.getItems() != null && tempDataVo.getItems().size() > 0) {
                        LearningCard.registerTempData(tempDataVo.getItems());
                    }

                }

                return Observable.just(language);
            }
        }).flatMap(new Func1<String, Observable<List<ResourceConfigVo>>>() {
            @Override
            public Observable<List<ResourceConfigVo>> call(String language) {
                // The list emitted here is not used by the success handler below.
                return GetResourceConfig.get().GetResourceConfigList(language);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ResourceConfigVo>>() {
                    @Override
                    public void call(List<ResourceConfigVo> resourceConfigVos) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure stops the chain and is only logged. Appending "" makes a
                        // null message print as "null".
                        Log.d(TAG, throwable.getMessage() + "");
                    }
                });


    }

    /**
     * dbflow初始化
     */
    private static void initDbFlow(Context context) {
        // Registers the generated database holder with FlowManager, using this context, ahead of
        // any DbFlow access.
        FlowManager.init(new FlowConfig.Builder(context)
                .addDatabaseHolder(EelCarTempComponentGeneratedDatabaseHolder.class)
                .build());
        new DbflowBrite();
    }


}
