/*
 * Keeps a static registry of DownloadThreadFactory objects keyed by their getKey(), and uses it to
 * build the emitters that run task downloads, resource downloads and resource deletions. Each
 * create method asks the registered factories' before-hooks in turn and takes the first non-null
 * result. If none returns one, it falls back to a plain DownloadThreadFactory. The registry is
 * shared by all callers until dispose clears it, so factories must be added before the create
 * calls they should affect.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDelResAction;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsTaskEmitter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Download 线程信息配置类<br/>
 * <p/>
 * 1. 自定义 AbsTaskEmitter, AbsResEmitter 和 AbsDelResAction 的 create 方法； <br/>
 */

public class DownloadThreadConfig {

    /**
     * HashMap iteration order, and therefore which factory is asked first, follows hashing rather
     * than insertion order.
     */
    private static Map<String, DownloadThreadFactory> sDownloadThreadFactories = new HashMap<>();

    public DownloadThreadConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DownloadThreadFactory getDownloadThreadFactory(String key) {
        return sDownloadThreadFactories.get(key);
    }

    /**
     * Returns the map's live values view, so later additions, or a dispose, show through it.
     */
    public static Collection<DownloadThreadFactory> getDownloadThreadFactory() {
        return sDownloadThreadFactories.values();
    }

    /**
     * A factory whose key is already present replaces the old one after a warning.
     */
    public static void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        if (sDownloadThreadFactories.containsKey(downloadThreadFactory.getKey())) {
            Logger.getLogger().warn("DownloadThreadConfig", "DownloadThreadFactory key is existed, key = " + downloadThreadFactory.getKey() + ", replace with new one.");
        }
        sDownloadThreadFactories.put(downloadThreadFactory.getKey(), downloadThreadFactory);
    }


    /**
     * toBlocking runs the chain on the calling thread and stops at the first factory whose
     * beforeCreateTaskThread returns non-null; for example, with factory A returning null and
     * factory B returning an emitter, A's null is filtered out and B's emitter is used.
     */
    public static AbsTaskEmitter createTaskThread(Context context, DownloadTask downloadTask) {
        return fromThreadFactories()
                .map(factory -> {
                    AbsTaskEmitter taskEmitter = factory.beforeCreateTaskThread(context, downloadTask);
                    if (taskEmitter != null) {
                        Logger.getLogger().warn("DownloadThreadConfig", "createTaskThread intercept by " + factory.getKey() + ", AbsTaskEmitter type = " + taskEmitter.getClass().getSimpleName());
                    }
                    return taskEmitter;
                })
                .filter(emitter -> emitter != null)
                .toBlocking()
                .firstOrDefault(new DownloadThreadFactory().createTaskThread(context, downloadTask));

    }

    /**
     * Follows the same first-non-null rule as createTaskThread, using beforeCreateResourceThread
     * and again building the default before the factories are asked.
     */
    public static AbsResEmitter createResourceThread(Context context, DownloadResource downloadResource) {
        return fromThreadFactories()
                .map(factory -> {
                    AbsResEmitter resEmitter = factory.beforeCreateResourceThread(context, downloadResource);
                    if (resEmitter != null) {
                        Logger.getLogger().warn("DownloadThreadConfig", "createResourceThread intercept by " + factory.getKey() + ", AbsResEmitter type = " + resEmitter.getClass().getSimpleName());
                    }
                    return resEmitter;
                })
                .filter(emitter -> emitter != null)
                .toBlocking()
                .firstOrDefault(new DownloadThreadFactory().createResourceThread(context, downloadResource));
    }


    /**
     * Follows the same rule with beforeCreateDeleteResourceThread; neither the hooks nor the
     * default here take a Context.
     */
    public static AbsDelResAction createDeleteResourceThread(DownloadResource resource) {
        return fromThreadFactories()
                .map(factory -> {
                    AbsDelResAction delResEmitter = factory.beforeCreateDeleteResourceThread(resource);
                    if (delResEmitter != null) {
                        Logger.getLogger().warn("DownloadThreadConfig", "createDeleteResourceThread intercept by " + factory.getKey() + ", AbsDelResAction type = " + delResEmitter.getClass().getSimpleName());
                    }
                    return delResEmitter;
                })
                .filter(emitter -> emitter != null)
                .toBlocking()
                .firstOrDefault(new DownloadThreadFactory().createDeleteResourceThread(resource));
    }


    /**
     * After clearing, every create call falls back to the default factory until factories are
     * added again.
     */
    public static void dispose() {
        sDownloadThreadFactories.clear();
    }


    /**
     * Wraps the current values view, so each create call sees the registry as it stands when the
     * chain is subscribed.
     */
    private static Observable<DownloadThreadFactory> fromThreadFactories() {
        return Observable.from(getDownloadThreadFactory());
    }

}
