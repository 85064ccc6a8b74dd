/*
 * Client-side facade for a download service that forwards task, whitelist and configuration calls
 * to a service proxy and relays broadcast download events to registered listeners. A singleton is
 * built by init and binds to a service of the chosen ServiceType; until the binding completes, the
 * proxy field holds an InvalidDownloadServiceProxy. Each configuration setter stores its value in
 * a field, and the connection callback replays those fields onto the new proxy before swapping it
 * in, marking the manager bound and telling service listeners. Download events arrive through a
 * BroadcastReceiver registered after connection and are wrapped as Messages for a main-looper
 * Handler. That Handler dispatches each event by type to a snapshot of weakly held listeners. init
 * must run before getInstance, and finish pauses tasks, unbinds, unregisters the receiver and
 * disposes notifications and logging.
 */
package com.nd.sdp.ele.android.download.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.notification.NotificationManager;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.NetworkManager;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;
import com.nd.sdp.ele.android.download.core.service.proxy.IDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.proxy.InvalidDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.HyDlGeneratedDatabaseHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Implements IDownloadManager by delegating to whichever proxy mDownloadService holds at call
 * time, so the same call can reach the invalid placeholder before connection and the real service
 * after it.
 */
public class DownloadManager implements IDownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * Set once by the first init call; getInstance throws while it is still null.
     */
    static DownloadManager sInstance = null;

    /**
     * Fixed at construction; every DownloadServiceProvider call passes it to choose the bind
     * intent, the event receiver registration and the proxy type.
     */
    private final ServiceType mServiceType;
    Context mContext;

    //Download Service
    IDownloadServiceProxy mDownloadService = new InvalidDownloadServiceProxy();

    //ServiceListener
    List<WeakReference<ServiceListener>> mServiceListeners = new ArrayList<WeakReference<ServiceListener>>();

    //DownloadListener
    private List<WeakReference<DownloadListener>> mDownloadListeners = new ArrayList<WeakReference<DownloadListener>>();
    /**
     * Built at field initialisation, before the constructor body, so it exists before any receiver
     * can deliver events; its looper is the main one, so listener callbacks run on the main
     * thread.
     */
    private DownloadListenerHandler mDownloadListenerHandler = new DownloadListenerHandler();

    /**
     * True only after a non-null proxy was configured and installed; cleared on disconnect and in
     * finish, and returned by isRunning.
     */
    boolean mBound = false;

    private DownloadEventReceiver mDownloadEventReceiver;

    /**
     * Cached copy of the last directory chosen, kept even while the service is invalid so
     * onServiceConnected can replay it.
     */
    String mRootDownloadDirectory;
    /**
     * Values in this and the following fields are replayed onto each newly connected proxy, so
     * settings made before binding finishes are not lost.
     */
    AbsRepositoryHandler mDefaultRepositoryHandler;
    Map<String, AbsRepositoryHandler> mHandlerMap = new HashMap<String, AbsRepositoryHandler>();
    Map<String, DownloadThreadFactory> mDownloadThreadFactoryMap = new HashMap<String, DownloadThreadFactory>();
    ILogger mLogger;
    /**
     * Zero means never set, because the setter rejects values at or below zero; the replay skips
     * zero.
     */
    int mMaxDownloadThreadCount;
    /**
     * These three flags have no unset state: the replay always sends them, so a new proxy receives
     * false unless the matching setter ran.
     */
    boolean mDownloadOnlyWifi;
    boolean mPauseOnNetworkChanged;
    boolean mAnalyzeDNS;

    /**
     * Binding starts here, before init has loaded constants or picked the root directory; those
     * steps store their results in fields that the connection callback reads later.
     */
    private DownloadManager(Context context, ServiceType serviceType) {
        Logger.getLogger().info(TAG, "DownloadManager serviceType " + serviceType);

        mContext = context;
        mServiceType = serviceType;
        bindService(mContext);
    }

    /**
     * When the provider returns no intent, nothing is bound and the manager keeps the invalid
     * proxy; onServiceDisconnected also calls this to rebind with the same connection object.
     */
    final void bindService(Context context) {
        //绑定服务
        Intent intent = DownloadServiceProvider.provideBindConnectionIntent(getServiceType(), context);
        if (intent != null) {
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 初始化DownloadManager
     * @param context application上下文
     */
    public static void init(Context context){
        // Defaults to a REMOTE service binding.
        init(context, ServiceType.REMOTE);
    }

    /**
     * Only the first call builds the instance; later calls just log a warning and ignore the new
     * context and serviceType. The database setup runs before the manager is created, and the
     * application context is used so the singleton does not hold onto an Activity.
     */
    public static void init(Context context, ServiceType serviceType){
        if(sInstance == null){
            long start = System.currentTimeMillis();
            Context appContext = context.getApplicationContext();

            FlowManager.init(new FlowConfig.Builder(appContext).build());
            FlowManager.initModule(HyDlGeneratedDatabaseHolder.class);
            // Limits DBFlow logging to its most severe level.
            FlowLog.setMinimumLoggingLevel(FlowLog.Level.WTF);
            sInstance = new DownloadManager(appContext, serviceType);
            sInstance.initConstants(appContext);
            // Passing null takes the empty-path branch, which installs the default download
            // directory.
            sInstance.setRootDownloadDirectory(null);
            NotificationManager.init(appContext); //初始化notification
            Logger.getLogger().debug(TAG, "init cost: " + (System.currentTimeMillis() - start));
        }else{
            Logger.getLogger().warn(TAG, "DownloadManager has already been initialized.");
        }
    }

    /**
     * 获取DownloadManager实例,获取实例之前要执行init方法
     * @return DownloadManager实例
     */
    public static DownloadManager getInstance(){
        // Fails fast so callers learn init was skipped, rather than getting a null manager.
        if(sInstance == null){
            throw new RuntimeException("DownloadManager hasn't been initialized! Pls call init() method at first.");
        }
        return sInstance;
    }

    /**
     * 是否运行中了
     *
     * @return true或false
     */
    public boolean isRunning() {
        return mBound;
    }


    private void initConstants(Context context) {
        Constants.initConstants(context);
    }

    /**
     * 监听下载事件
     */
    final void registerDownloadEventReceiver() {
        if (mContext != null) {
            if (mDownloadEventReceiver != null) {
                DownloadServiceProvider.unregisterDownloadEventReceiver(getServiceType(), mContext, mDownloadEventReceiver);
            }

            mDownloadEventReceiver = new DownloadEventReceiver();
            boolean result = DownloadServiceProvider
                    .registerDownloadEventReceiver(getServiceType(), mContext, mDownloadEventReceiver);
            if (!result) {
                Logger.getLogger().error(TAG, "registerDownloadEventReceiver fail");
                mDownloadEventReceiver = null;
            }
        }
    }

    /**
     * 设置下载根目录
     *
     * @param rootPath 文件路径
     * @return true或false
     */
    @Override
    public boolean setRootDownloadDirectory(String rootPath) {
        boolean result = false;
        if (TextUtils.isEmpty(rootPath)) {
            Logger.getLogger().warn(TAG, "setRootDownloadDirectory fail due to empty path");
            setDefaultRootDownloadDirectory();
        } else {
            File file = new File(rootPath);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    Logger.getLogger().error(TAG, file.getAbsolutePath() + " already exists and is not a directory");
                    setDefaultRootDownloadDirectory();
                    return result;
                }
            } else {
                if (!file.mkdirs()) {
                    Logger.getLogger().error(TAG, "Unable to create directory: " + file.getAbsolutePath());
                    setDefaultRootDownloadDirectory();
                    return result;
                }
            }
            result = true;
            setServiceDownloadDirectory(file.getAbsolutePath());
        }

        return result;
    }

    /**
     * 获取当前下载根目录
     * @return 下载根目录字符串
     */
    @Override
    public String getRootDownloadDirectory() {
        // Like the other getters below, this reads from the current proxy rather than from the
        // cached field, so before connection it reflects the invalid placeholder.
        return getDownloadService().getRootDownloadDirectory();
    }

    /**
     * Acts only while the service is invalid or reports an empty root, so a failed set after
     * connection keeps the service's current directory. The path is the app's external files dir
     * plus "/download/"; when that dir is unavailable it is built by hand as external storage +
     * "/Android/data/" + package + "/files/download/".
     */
    private void setDefaultRootDownloadDirectory() {
        if (getDownloadService() instanceof InvalidDownloadServiceProxy || TextUtils.isEmpty(getDownloadService().getRootDownloadDirectory())) {
            StringBuilder sb = new StringBuilder();
            File dir = mContext.getExternalFilesDir(null);
            if (dir != null) {
                sb.append(dir.getAbsolutePath())
                        .append(File.separator)
                        .append("download")
                        .append(File.separator);
            } else {
                sb.append(Environment.getExternalStorageDirectory().getPath())
                        .append("/Android/data/")
                        .append(mContext.getPackageName())
                        .append(File.separator)
                        .append("files")
                        .append(File.separator)
                        .append("download")
                        .append(File.separator);
            }

            File file = new File(sb.toString());
            // mkdirs is tried only when the path is not already a directory; if it exists as a
            // plain file, mkdirs fails and only an error is logged, leaving no directory set.
            if ((file.exists() && file.isDirectory()) || file.mkdirs()) {
                setServiceDownloadDirectory(file.getAbsolutePath());
            } else {
                Logger.getLogger().error(TAG, "setDefaultRootDownloadDirectory failed, path: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Always updates the cached field, then forwards only to a real proxy; otherwise the value
     * waits for onServiceConnected.
     */
    private void setServiceDownloadDirectory(String rootDir) {
        mRootDownloadDirectory = rootDir;
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setRootDownloadDirectory, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setRootDownloadDirectory(rootDir);
    }

    /**********************Configuartion*****************************/

    @Override
    public Context getContext(){
        return mContext;
    }

    @Override
    public ServiceType getServiceType() {
        return mServiceType;
    }

    @Override
    public String getBroadcastActionFilter() {
        return getDownloadService().getBroadcastActionFilter();
    }

    /**
     * 设置默认的任务仓库
     *
     * @param handler AbsRepositoryHandler
     */
    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        // Replacing an earlier handler is allowed but logged; the new one is cached for replay and
        // forwarded when a service is bound.
        if (mDefaultRepositoryHandler != null) {
            Logger.getLogger().warn(TAG, "setDefaultRepositoryHandler, Default repositoryHandler is not null, the original one will be replace");
        }
        mDefaultRepositoryHandler = handler;
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setDefaultRepositoryHandler, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setDefaultRepositoryHandler(handler);
    }

    /**
     * 为一组DownloadTask指定不同的仓库
     *
     * @param repositoryName 仓库名
     * @param handler        AbsRepositoryHandler
     */
    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        // Handlers are keyed by repository name, so a repeated name overwrites the earlier handler
        // both locally and in the service.
        if (mHandlerMap.containsKey(repositoryName)) {
            Logger.getLogger().warn(TAG, "setRepositoryHandler, RepositoryName " + repositoryName + " already exists, the original one will be replace");
        }
        mHandlerMap.put(repositoryName, handler);
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setRepositoryHandler, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setRepositoryHandler(repositoryName, handler);
    }

    @Override
    public boolean hasRepositoryHandler(String repoName) {
        return getDownloadService().hasRepositoryHandler(repoName);
    }

    /**
     * 添加DownloadThreadFactory
     *
     * @param downloadThreadFactory DownloadThreadFactory
     */
    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        // The factory supplies its own key; a second factory with the same key replaces the first
        // in the replay map.
        String key = downloadThreadFactory.getKey();
        if (mDownloadThreadFactoryMap.containsKey(key)) {
            Logger.getLogger().warn(TAG, "setDownloadThreadFactory, DownloadThreadFactory " + key + " already exists, the original one will be replace");
        }
        mDownloadThreadFactoryMap.put(key, downloadThreadFactory);
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setDownloadThreadFactory, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().addDownloadThreadFactory(downloadThreadFactory);
    }

    @Override
    public DownloadThreadFactory getDownloadThreadFactory(String key) {
        return getDownloadService().getDownloadThreadFactory(key);
    }

    /**
     * 设置日志
     *
     * @param logger ILogger
     */
    @Override
    public void setLogger(@NonNull ILogger logger) {
        // The replacement warning is written before Logger.init, so it goes to the previous
        // logger.
        if (mLogger != null) {
            Logger.getLogger().warn(TAG, "setLogger, IDownloadLogger is not null, the original one will be replace");
        }
        // 设置全局单例Logger
        Logger.init(logger);
        mLogger = logger;

        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setLogger, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setLogger(logger);
    }

    /*****************************Task Operation****************************************/

    @Override
    public DownloadTask add(TaskCreator taskCreator) {
        // The task is created and registered with the service by id before deciding whether to
        // start it. When it is not started directly, only a task whose status is still
        // STATUS_UNDEFINED is set to STATUS_PAUSE and saved with update, so a task that already
        // has a status keeps it.
        DownloadTask downloadTask = taskCreator.create();

        getDownloadService().add(downloadTask.getTaskId());

        if (taskCreator.isStartDirectly()) {
            start(downloadTask.getTaskId());
        } else {
            Logger.getLogger().debug(TAG, downloadTask.getTaskId() + " add, isStartDirectly is false, set to STATUS_PAUSE");
            if (downloadTask.getStatus() == DownloadStatus.STATUS_UNDEFINED) {
                downloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
                downloadTask.update();
            }
        }

        return downloadTask;
    }


    @Override
    public void start(long taskId) {
        getDownloadService().start(taskId);
    }

    @Override
    public void start(List<Long> taskIds) {
        // List variants here and below ignore a null list instead of forwarding it; the single-id
        // variants always forward.
        if (taskIds != null) {
            getDownloadService().start(taskIds);
        }
    }

    @Override
    public void startRightNow(long taskId) {
        getDownloadService().startRightNow(taskId);
    }

    @Override
    public void startRightNow(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().startRightNow(taskIds);
        }
    }

    @Override
    public void pause(long taskId) {
        getDownloadService().pause(taskId);
    }

    @Override
    public void pause(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().pause(taskIds);
        }
    }

    @Override
    public void pauseAll() {
        getDownloadService().pauseAll();
    }

    @Override
    public void reDownload(long taskId) {
        getDownloadService().reDownload(taskId);
    }

    @Override
    public void reDownload(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().reDownload(taskIds);
        }
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        getDownloadService().delete(taskId, deleteFile);
    }

    @Override
    public void delete(List<Long> taskIds, boolean deleteFile) {
        if (taskIds != null) {
            getDownloadService().delete(taskIds, deleteFile);
        }
    }


    /**
     * 进行异步操作
     *
     * @return Async
     */
    @Override
    public Async async() {
        // A fresh Async object is returned on each call.
        return new Async();
    }

    /********************************Task Query*******************/

    @Override
    public DownloadTask getDownloadTask(long taskId) {
        // Queries go straight to DownloadTaskDao, not through the service proxy, so they work
        // before the service connects.
        return DownloadTaskDao.getTask(taskId);
    }

    @Override
    @Deprecated
    public List<DownloadTask> getDownloadTasks(String customFilter) {
        return DownloadTaskDao.getTasks(customFilter);
    }

    /************************Listener**********************/

    /**
     * 增加Service监听
     *
     * @param listener ServiceListener
     */
    @Override
    public void addServiceListener(ServiceListener listener) {
        // Duplicates are detected by identity among live references. Only a weak reference is
        // kept, so the caller must keep the listener reachable or it is silently dropped after
        // garbage collection.
        if (listener != null) {
            for (int i = 0; i < mServiceListeners.size(); i++) {
                WeakReference<ServiceListener> ref = mServiceListeners.get(i);
                if (ref != null && ref.get() == listener) {
                    Logger.getLogger().debug(TAG, "service listener has already been added.");
                    return;
                }
            }
            mServiceListeners.add(new WeakReference<ServiceListener>(listener));
        }
    }


    /**
     * 移除Service监听
     *
     * @param listener ServiceListener
     */
    @Override
    public void removeServiceListener(ServiceListener listener) {
        // Stops at the first match; references cleared by the garbage collector that are met
        // before it are pruned on the way.
        if (listener != null) {
            Iterator<WeakReference<ServiceListener>> iterator = mServiceListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ServiceListener> ref = iterator.next();
                ServiceListener item = ref.get();
                if (item == listener) {
                    iterator.remove();
                    return;
                } else if (item == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Guards mDownloadListeners between add/remove and event delivery on the main thread; the read
     * lock lets delivery copy the list while no writer changes it.
     */
    private ReadWriteLock mListenerLock = new ReentrantReadWriteLock();
    private Lock mListenerReadLock = mListenerLock.readLock();
    private Lock mListenerWriteLock = mListenerLock.writeLock();

    /**
     * 增加DownloadListener监听
     *
     * @param listener DownloadListener
     */
    @Override
    public void addDownloadListener(DownloadListener listener) {
        // After the duplicate scan, the append happens under the write lock so it cannot change
        // the list while the handler copies it.
        if (listener != null) {
            for (int i = 0; i < mDownloadListeners.size(); i++) {
                WeakReference<DownloadListener> ref = mDownloadListeners.get(i);
                if (ref != null && ref.get() == listener) {
                    Logger.getLogger().debug(TAG, "listener has already been added.");
                    return;
                }
            }
            mListenerWriteLock.lock();
            mDownloadListeners.add(new WeakReference<DownloadListener>(listener));
            mListenerWriteLock.unlock();
        }
    }

    /**
     * 移除DownloadListener监听
     *
     * @param listener DownloadListener
     */
    @Override
    public void removeDownloadListener(DownloadListener listener) {
        // The whole scan runs under the write lock; it breaks after the first match, pruning
        // cleared references seen before it.
        if (listener != null) {
            mListenerWriteLock.lock();
            Iterator<WeakReference<DownloadListener>> iterator = mDownloadListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<DownloadListener> ref = iterator.next();
                DownloadListener item = ref.get();
                if (item == listener) {
                    iterator.remove();
                    break;
                } else if (item == null) {
                    iterator.remove();
                }
            }
            mListenerWriteLock.unlock();
        }
    }

    /**
     * 是否是插队模式，即新入队的任务直接以RightNow的形式启动
     *
     * @return true或false
     */
    @Override
    public boolean isCutInLineMode() {
        // Reads the stored preference on every call rather than asking the service.
        return new ServicePrefCache(mContext).isCutInLineMode();
    }

    /**
     * 设置插队模式
     *
     * @param cutInLine true或false
     */
    @Override
    public void setCutInLineMode(boolean cutInLine) {
        // Unlike the other setters there is no cached field: the value is persisted in
        // ServicePrefCache and passed straight to whatever proxy is current, with a warning only
        // when the stored value changes.
        ServicePrefCache settings = new ServicePrefCache(mContext);
        if(settings.isCutInLineMode() != cutInLine){
            Logger.getLogger().warn(TAG, "setCutInLineMode, CutInLineMode configuration is changed to " + cutInLine);
        }
        settings.setDownloadCutInLine(cutInLine);
        getDownloadService().setCutInLineMode(cutInLine);
    }

    /*************************Download Thread Config*******************/

    /**
     * 当前正在并发下载的个数
     *
     * @return 正在并发下载的个数
     */
    @Override
    public int getDownloadingCount() {
        return getDownloadService().getDownloadingCount();
    }

    /**
     * 当前等待下载的个数
     *
     * @return 等待下载的个数
     */
    @Override
    public int getWaitingCount() {
        return getDownloadService().getWaitingCount();
    }

    /**
     * 设置最大并发下载线程个数
     *
     * @param maxDownloadThreadCount 最大线程个数
     */
    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // Rejecting zero and negatives keeps zero free to mean "not configured" for the replay in
        // onServiceConnected.
        if (maxDownloadThreadCount <= 0) {
            throw new IllegalArgumentException("maxDownloadThreadCount cannot be less than or equal to zero.");
        }
        mMaxDownloadThreadCount = maxDownloadThreadCount;
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setMaxDownloadThreadCount, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setMaxDownloadThreadCount(maxDownloadThreadCount);
    }


    /***************************DownloadService****************************/

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            Logger.getLogger().info(TAG, "onServiceConnected");
            // A null binder is only logged; the invalid proxy stays installed and mBound stays
            // false.
            if (service == null) {
                Logger.getLogger().info(TAG, "service is null");
            } else {
                Logger.getLogger().info(TAG, service.getClass().toString());
                // 在新线程中创建服务代理并同步配置
                Observable.defer(() -> createDownloadServiceObservable(service))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(proxy -> {
                            // A provider that cannot build a proxy leaves the manager on a fresh
                            // invalid proxy, with no receiver registered and mBound unchanged.
                            if (proxy == null) {
                                Logger.getLogger().warn(TAG, "create InvalidDownloadServiceProxy");
                                mDownloadService = new InvalidDownloadServiceProxy();
                            } else {
                                // Cached settings are replayed in a fixed order: root directory,
                                // default repository, named repositories, thread factories,
                                // logger, thread count, then the network flags. The proxy is
                                // assigned to mDownloadService only afterwards, so other callers
                                // keep using the old proxy until this one is configured.
                                if (mRootDownloadDirectory != null) {
                                    Logger.getLogger().info(TAG, "auto set RootDownloadDirectory: " + mRootDownloadDirectory);
                                    proxy.setRootDownloadDirectory(mRootDownloadDirectory);
                                }

                                if (mDefaultRepositoryHandler != null) {
                                    Logger.getLogger().info(TAG, "auto set default RepositoryHandler: " + mDefaultRepositoryHandler);
                                    proxy.setDefaultRepositoryHandler(mDefaultRepositoryHandler);
                                }

                                if (!mHandlerMap.isEmpty()) {
                                    Logger.getLogger().info(TAG, "auto set RepositoryHandlers");
                                    Set<String> repoNameSet = mHandlerMap.keySet();
                                    for (String repoName : repoNameSet) {
                                        Logger.getLogger().info(TAG, "repository name: " + repoName);
                                        proxy.setRepositoryHandler(repoName, mHandlerMap.get(repoName));
                                    }
                                }

                                if (!mDownloadThreadFactoryMap.isEmpty()) {
                                    Logger.getLogger().info(TAG, "auto set DownloadThreadFactories");
                                    Collection<DownloadThreadFactory> downloadThreadFactories = mDownloadThreadFactoryMap.values();
                                    for (DownloadThreadFactory downloadThreadFactory : downloadThreadFactories) {
                                        Logger.getLogger().info(TAG, "DownloadThreadFactory key: " + downloadThreadFactory.getKey());
                                        proxy.addDownloadThreadFactory(downloadThreadFactory);
                                    }
                                }

                                if (mLogger != null) {
                                    Logger.getLogger().info(TAG, "auto set Logger: " + mLogger);
                                    proxy.setLogger(mLogger);
                                }

                                // Skipped while still zero, meaning setMaxDownloadThreadCount was
                                // never called.
                                if (mMaxDownloadThreadCount != 0) {
                                    Logger.getLogger().info(TAG, "auto set MaxDownloadThreadCount: " + mMaxDownloadThreadCount);
                                    proxy.setMaxDownloadThreadCount(mMaxDownloadThreadCount);
                                }

                                //Override other configuration
                                proxy.setDownloadOnlyWifi(mDownloadOnlyWifi);

                                // Sent unconditionally like the Wi-Fi flag, so the service always
                                // receives the manager's value, false by default.
                                proxy.setPauseOnNetworkChange(mPauseOnNetworkChanged);

                                proxy.setAnalyzeDNS(mAnalyzeDNS);

                                mDownloadService = proxy;
                                // The receiver is registered only after the new proxy is
                                // installed, and re-registered on every reconnection.
                                sInstance.registerDownloadEventReceiver();
                                mBound = true;

                                // Cleared weak references are skipped here but not removed from
                                // the list; a listener that throws has its error printed, not
                                // rethrown.
                                Observable.from(mServiceListeners)
                                        .map(item -> item.get())
                                        .filter(item -> item != null)
                                        .subscribe(item -> item.onServiceConnected(),
                                                throwable -> throwable.printStackTrace());
                            }

                        }, throwable -> throwable.printStackTrace(),
                                () -> Logger.getLogger().info(TAG, "onServiceConnected done"));
            }
        }


        // Runs when the bound service goes away. It reverts to an invalid proxy, tells the live
        // service listeners, then rebinds automatically with the same connection.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger.getLogger().error(TAG, "onServiceDisconnected");
            mDownloadService = new InvalidDownloadServiceProxy();
            mBound = false;
            Observable.from(mServiceListeners)
                    .map(item -> item.get())
                    .filter(item -> item != null)
                    .subscribe(item -> item.onServiceDisconnected(),
                            throwable -> throwable.printStackTrace());

            //自动重新绑定
            bindService(mContext);
        }

        // Observable.just evaluates the provider call when this method runs, which inside defer is
        // at subscription time on the new thread.
        Observable<IDownloadServiceProxy> createDownloadServiceObservable(IBinder service) {
            return Observable.just(DownloadServiceProvider.provideDownloadServiceProxy(getServiceType(), service));
        }

    };

    /**
     * 结束DownloadService
     */
    @Override
    public void finish() {
        // Tasks are paused first, while the proxy may still be the real one, and the finished flag
        // is persisted.
        getDownloadService().pauseAll();
        ServicePrefCache prefCache = new ServicePrefCache(mContext);
        prefCache.setFinished(true);
        // mBound is cleared before unbinding, so a second finish call skips the unbind; the proxy
        // is told to finish after the unbind, through the reference still held.
        if (mBound) {
            mBound = false;
            mContext.unbindService(mServiceConnection);
            getDownloadService().finish(true);
        }

        // The event receiver is dropped so no further events reach listeners after finish.
        if (mContext != null && mDownloadEventReceiver != null) {
            DownloadServiceProvider.unregisterDownloadEventReceiver(getServiceType(), mContext, mDownloadEventReceiver);
            mDownloadEventReceiver = null;
        }

        NotificationManager.getInstance().dispose();
        Logger.dispose();
    }

    /***********************White List Operation***********************************/

    /**
     * 新增任务白名单（被添加的任务可以被下载，不在此名单中的任务会在wifi-only模式下被禁止下载）
     *
     * @param taskId 任务标识
     */
    @Override
    public void addWhiteList(long taskId) {
        // Whitelist calls forward directly to the current proxy and keep no local copy, so they
        // are not replayed on reconnection.
        getDownloadService().addWhiteList(taskId);
    }

    /**
     * 新增任务白名单（被添加的任务可以被下载，不在此名单中的任务会在wifi-only模式下被禁止下载）
     *
     * @param taskIds 任务标识
     */
    @Override
    public void addWhiteList(@NonNull List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().addWhiteList(taskIds);
        }
    }

    /**
     * 移除任务白名单
     *
     * @param taskId 任务标识
     */
    @Override
    public void removeWhiteList(long taskId) {
        getDownloadService().removeWhiteList(taskId);
    }

    /**
     * 移除任务白名单
     *
     * @param taskIds 任务标识
     */
    @Override
    public void removeWhiteList(@NonNull List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().removeWhiteList(taskIds);
        }
    }

    /**
     * 清理白名单
     */
    @Override
    public void clearWhiteList() {
        getDownloadService().clearWhiteList();
    }

    /**
     * 是否在白名单中
     *
     * @param taskId 任务标识
     * @return true或false
     */
    @Override
    public boolean isInWhiteList(long taskId) {
        return getDownloadService().isInWhiteList(taskId);
    }


    /**************************Network Configuration******************************************/

    /**
     * 判断是否开启wifi only模式，在该模式下，如果网络不是WiFi，则无法进行下载
     *
     * @return true或false
     */
    @Override
    public boolean isDownloadOnlyWifi() {
        return getDownloadService().isDownloadOnlyWifi();
    }

    /**
     * 设置是否开启wifi only模式，在该模式下，如果网络不是WiFi，则无法进行下载
     *
     * @param onlyWifi true或false
     */
    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
       // The change warning compares against the value NetworkManager reports for the context; the
       // new value is then cached for replay and forwarded only to a real proxy.
       if(NetworkManager.isDownloadOnlyWifi(mContext) != onlyWifi){
            Logger.getLogger().warn(TAG, "setDownloadOnlyWifi, DownloadOnlyWifi configuration is changed to " + onlyWifi);
       }
        mDownloadOnlyWifi = onlyWifi;
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setDownloadOnlyWifi, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setDownloadOnlyWifi(mDownloadOnlyWifi);
    }

    /**
     * 判断是否开启网络切换即暂停
     * @return true或者false
     */
    @Override
    public boolean isPauseOnNetworkChange(){
        return getDownloadService().isPauseOnNetworkChange();
    }

    /**
     * 设置是否开启网络切换即暂停
     * @param pause true或者false
     */
    @Override
    public void setPauseOnNetworkChange(boolean pause){
        // Same pattern as the Wi-Fi setter: compare with NetworkManager's stored value, cache,
        // then forward only to a real proxy.
        if(NetworkManager.isPauseOnNetworkChange(mContext) != pause){
            Logger.getLogger().warn(TAG, "setPauseOnNetworkChange, PauseOnNetworkChange configuration is changed to " + pause);
        }
        mPauseOnNetworkChanged = pause;
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setPauseOnNetworkChange, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setPauseOnNetworkChange(mPauseOnNetworkChanged);
    }

    @Override
    public boolean isAnalyzeDNS() {
        return getDownloadService().isAnalyzeDNS();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        // Same compare, cache and forward pattern as the other network setters.
        if(NetworkManager.isAnalyzeDNS(mContext) != analyzeDNS){
            Logger.getLogger().warn(TAG, "setAnalyzeDNS, AnalyzeDNS configuration is changed to " + analyzeDNS);
        }
        mAnalyzeDNS = analyzeDNS;
        if (getDownloadService() instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().warn(TAG, "setAnalyzeDNS, DownloadService is invalid, will auto set when connected");
            return;
        }
        getDownloadService().setAnalyzeDNS(mAnalyzeDNS);
    }

    private IDownloadServiceProxy getDownloadService() {
        return mDownloadService;
    }

    /**
     * Copies the list under the read lock so callbacks iterate a stable copy while add and remove
     * take the write lock.
     */
    private List<WeakReference<DownloadListener>> snapshotDownloadListeners() {
        mListenerReadLock.lock();
        try {
            return new ArrayList<WeakReference<DownloadListener>>(mDownloadListeners);
        } finally {
            mListenerReadLock.unlock();
        }
    }

    /**
     * Turns each event Bundle into one DownloadListener callback type, always on the main looper.
     */
    private class DownloadListenerHandler extends Handler {

        public DownloadListenerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The Bundle is the broadcast intent's extras, set by DownloadEventReceiver.
            Bundle data = msg.getData();
            List<WeakReference<DownloadListener>> listeners = snapshotDownloadListeners();

            // The checks run in a fixed order and the first matching type wins; a Bundle matching
            // none is only logged with its event type.
            if (EventDispatcher.isAdd(data)) {
                // Callbacks run on a snapshot taken under the read lock, so a listener may add or
                // remove listeners from inside its callback.
                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onAdd(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isStart(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onStart(EventDispatcher.getTaskId(data), EventDispatcher.getTaskProgress(data));
                    }
                }
            } else if (EventDispatcher.isPrepared(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onPrepared(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isPause(data)) {

                // The pause status is read once and shared by all listeners of this event.
                DownloadStatus status = EventDispatcher.getPauseStatus(data);
                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onPause(EventDispatcher.getTaskId(data), status);
                    }
                }
            } else if (EventDispatcher.isError(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        // Each listener receives its own ErrorType built from the event's error
                        // message.
                        listenerRef.get().onError(EventDispatcher.getTaskId(data),
                                new ErrorType(EventDispatcher.getErrorMessage(data)));
                    }
                }
            } else if (EventDispatcher.isCompleted(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onComplete(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isProgress(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onProgress(EventDispatcher.getTaskId(data), EventDispatcher.getTaskProgress(data));
                    }
                }
            } else if (EventDispatcher.isWait(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onWait(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isSpeed(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onSpeed(EventDispatcher.getTaskId(data), EventDispatcher.getTaskSpeed(data));
                    }
                }
            } else if (EventDispatcher.isDeleted(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onDeleted(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isReDownload(data)) {

                for (WeakReference<DownloadListener> listenerRef : listeners) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onReDownload(EventDispatcher.getTaskId(data));
                    }
                }
            } else {
                Logger.getLogger().debug(TAG, "unknown event type: " + EventDispatcher.getEventType(data));
            }
        }
    }

    /**
     * Registered through DownloadServiceProvider once a service connects; it forwards matching
     * broadcasts to the main-looper handler instead of calling listeners itself.
     */
    private class DownloadEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that EventDispatcher does not recognise as download events are ignored.
            if (EventDispatcher.isDownloadEvent(context, intent)) {
                // Sending a Message queues the event on the main looper, so listeners are called
                // later and in arrival order, not inside onReceive.
                Message message = new Message();
                message.setData(intent.getExtras());
                mDownloadListenerHandler.sendMessage(message);
            }
        }
    }
}
