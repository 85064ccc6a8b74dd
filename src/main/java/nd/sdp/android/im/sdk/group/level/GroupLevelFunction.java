/*
 * Manages the group-level feature: whether it is enabled, plus a local database of level settings
 * fetched from the server. syncGroupLevels downloads the settings, replaces the stored table and
 * switches the feature on, or switches it off when the server reports levels as not active.
 * fetchUpdateShared runs that sync in the background and shares one run among concurrent callers.
 * Lookups read the database first and sync only on a miss, while updateAllGroupLevelInfo skips the
 * refresh when the last successful one is under SYNC_INTERVAL old. Changes to the enabled state
 * are saved in GroupConfig and reported to listeners, and logout cancels the sync and resets this
 * state.
 */
package nd.sdp.android.im.sdk.group.level;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.model.GroupConfig;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelDbOperator;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.level.http.GetGroupLevelInfoDao;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelInfoList;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class GroupLevelFunction implements IGroupLevelFunction {

    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000.
     */
    public static final long SYNC_INTERVAL = 1000 * 60 * 60 * 24;
    private static GroupLevelFunction instance = new GroupLevelFunction();

    /**
     * enabled mirrors GroupConfig once loaded; initialized makes loadEnabledState read the config
     * only once until logout.
     */
    private boolean enabled = false;
    private boolean initialized = false;
    private List<IGroupLevelFunctionListener> listeners = new ArrayList<>();

    private GroupLevelFunction() {
    }

    public static GroupLevelFunction getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls read the config only once; later calls only log.
     */
    private synchronized void loadEnabledState() {
        Log.e("levelTest", "init");
        if(!initialized){
            enabled = GroupConfig.getInstance().isGroupLevelEnable();
            Log.e("levelTest", "Function Enable:"+enabled);
            initialized = true;
        }
    }


    @Override
    public void updateAllGroupLevelInfo(Context ctx, GroupOperator groupOperator) {
        loadEnabledState();

        Log.e("levelTest", "updateAllGroupLevelInfo Context:"+ctx
                +" operator:"+groupOperator);
        // Returns before any sync when either argument is null, but the enabled state has already
        // been loaded.
        if(ctx == null || groupOperator == null){
            return;
        }

        long lastSyncTime = groupOperator.getGroupLevelSynTime();
        Log.e("levelTest", "lastSyncTime :"+lastSyncTime
                +" CurTime:"+System.currentTimeMillis()+" Interval:"+(System.currentTimeMillis() - lastSyncTime)
        +" SYNC_INTERVAL:"+SYNC_INTERVAL);

        // Example: a last sync 23 hours ago gives 82,800,000 < 86,400,000, so nothing happens;
        // after 25 hours a shared fetch starts. A lastSyncTime of 0 always passes.
        if ((System.currentTimeMillis() - lastSyncTime) < SYNC_INTERVAL) {
            return;
        }
        Log.e("levelTest", "start Update");
        fetchUpdateShared(ctx).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Log.e("levelTest", "updateAllGroupLevelInfo Completed");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Boolean ret) {
                Log.e("levelTest", "updateAllGroupLevelInfo onNext:"+ret);
                // The time is saved only when the server returned level items; a false result
                // leaves the old time, so the next call tries again.
                if(ret){
                    Log.e("levelTest", "Save LevelSynTime :"+System.currentTimeMillis());
                    groupOperator.saveGroupLevelSynTime(System.currentTimeMillis());
                }
            }
        });
    }

    @Override
    public Observable<GroupLevelInfo> getGroupLevelByID(final Context ctx, final int level) {
        // A non-positive level emits a single null without touching the database.
        if (level <= 0) {
            return Observable.just(null);
        }

        // No scheduler is set here, so the database read runs on whichever thread subscribes.
        Observable<GroupLevelInfo> ob = Observable.create(new Observable.OnSubscribe<GroupLevelInfo>() {
            @Override
            public void call(Subscriber<? super GroupLevelInfo> subscriber) {
                try {
                    GroupLevelInfo gl = GroupLevelDbOperator.INSTANCE.getGroupLevelInfo(ctx, level);
                    subscriber.onNext(gl);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });

        return ob.flatMap(new Func1<GroupLevelInfo, Observable<GroupLevelInfo>>() {
            @Override
            public Observable<GroupLevelInfo> call(GroupLevelInfo gl) {
                if (gl != null) {
                    return Observable.just(gl);
                } else {
                    // On a miss, waits for the shared sync and reads the database again for each
                    // result, even false, so the emitted value can still be null. Because the
                    // shared sync delivers on the main thread, this second read runs there.
                    return fetchUpdateShared(ctx).map(new Func1<Boolean, GroupLevelInfo>() {
                        @Override
                        public GroupLevelInfo call(Boolean aBoolean) {
                            return GroupLevelDbOperator.INSTANCE.getGroupLevelInfo(ctx, level);
                        }
                    });
                }
            }
        });
    }

    @Override
    public GroupLevelInfo getGroupLevelById(final Context ctx, final int level) {

        // Blocking: on a miss it runs syncGroupLevels directly on the calling thread, not the
        // shared fetch, and waits for its first result.
        if (level <= 0) {
            return null;
        }

        GroupLevelInfo gl = GroupLevelDbOperator.INSTANCE.getGroupLevelInfo(ctx, level);

        if (gl == null) {
            try {
                syncGroupLevels(ctx).toBlocking().first();
            } catch (Exception e) {
                // A failed sync is only printed; the second read then returns whatever the
                // database holds, possibly null.
                e.printStackTrace();
            }

            gl = GroupLevelDbOperator.INSTANCE.getGroupLevelInfo(ctx, level);
        }

        return gl;
    }

    /**
     * Subscription of the running shared sync; logout cancels it.
     */
    private Subscription syncSubscription;

    private Observable<Boolean> syncGroupLevels(final Context ctx) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                final Context context = ctx;
                try {
                    GroupLevelInfoList levelInfoList;
                    GetGroupLevelInfoDao dao = new GetGroupLevelInfoDao();
                    levelInfoList = dao.get(true);

                    Log.e("levelTest", "getUpdateObservable response:"+levelInfoList.toString());
                    // A missing or empty item list yields false and leaves the stored levels and
                    // the enabled state untouched.
                    if (levelInfoList.getItems() == null || levelInfoList.getItems().size() <= 0) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    // Expired settings are stored too, appended after the current items.
                    List<GroupLevelSetting> settings = new ArrayList<>(levelInfoList.getItems());

                    if(levelInfoList.getExpires() != null && levelInfoList.getExpires().size() > 0){
                        settings.addAll(levelInfoList.getExpires());
                    }

                    // The table is emptied before saving, so levels missing from the response are
                    // gone afterwards; settings that the converter turns into null are skipped.
                    GroupLevelDbOperator.INSTANCE.deleteAll(context);
                    for (GroupLevelSetting setting : settings) {
                        GroupLevelInfo item = GroupLevelDataConverter.convertData(setting);
                        if (item != null) {
                            GroupLevelDbOperator.INSTANCE.saveOrUpdateLevelInfo(context,item);
                        }
                    }


                    // Any non-empty response switches the feature on, which saves the state and
                    // notifies listeners.
                    if (!enabled) {
                        enableFunction();
                    }

                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (DaoException exception) {

                    // The DAO error is examined before it is passed on, so a not-activated
                    // response disables the feature and clears the table while subscribers still
                    // receive the error.
                    handleDaoException(ctx,exception);

                    subscriber.onError(exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    private void handleDaoException(Context ctx, DaoException exception) {
        if (exception.getExtraErrorInfo() != null) {
            // Only this error code, compared without regard to case, turns the feature off, and
            // only while it is on.
            if (exception.getExtraErrorInfo().getCode().equalsIgnoreCase("IMG/GROUP_GRADE_NOT_ACTIVED")) {
                if(enabled){
                    disableFunction(ctx);
                }
            }
        }
    }

    /**
     * Non-null while a shared sync is running; each caller in that window gets this subject
     * instead of starting another request.
     */
    private PublishSubject<Boolean> pendingSubject;

    private Observable<Boolean> fetchUpdateShared(Context ctx) {
        // Example: two lookups miss at once. The first creates the subject and starts the sync,
        // the second just subscribes to it, and both receive the single result.
        PublishSubject<Boolean> subject = pendingSubject;
        if (subject != null) {
            return subject.asObservable();
        }
        // The subject exists before the sync is subscribed, so the sync's callbacks can forward to
        // it.
        subject = pendingSubject = PublishSubject.create();

        // The sync runs on the background scheduler and its events reach the subject on the main
        // thread, so shared subscribers are called there.
        syncSubscription = syncGroupLevels(ctx).subscribeOn(
                ImComExecutor.getInstance().getBackScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                PublishSubject<Boolean> subj = pendingSubject;
                if (subj != null) {
                    subj.onCompleted();
                }
                // Cleared after a terminal event so the next call starts a fresh sync. A
                // PublishSubject does not replay, so only subscribers already attached get the
                // result.
                pendingSubject = null;
            }

            @Override
            public void onError(Throwable e) {
                PublishSubject<Boolean> subj = pendingSubject;
                if (subj != null) {
                    subj.onError(e);
                }
                pendingSubject = null;
            }

            @Override
            public void onNext(Boolean b) {
                PublishSubject<Boolean> subj = pendingSubject;
                if (subj != null) {
                    subj.onNext(b);
                }
            }
        });

        return subject.asObservable();
    }

    @Override
    public Observable<Boolean> isEnable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The state is read when the observable is subscribed, not when isEnable is
                // called.
                if(!initialized){
                    loadEnabledState();
                }
                subscriber.onNext(enabled);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void logout() {
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
        }

        // Resetting initialized makes the next caller reload the flag from GroupConfig, and
        // dropping pendingSubject lets the next fetch start a new sync.
        enabled = false;
        initialized = false;
        pendingSubject = null;
    }

    private void enableFunction(){
        enabled = true;
        // Saves the state, so loadEnabledState sees it after the next logout.
        GroupConfig.getInstance().enableGroupLevel();

        notifyFunctionChanged(enabled);
    }

    private void disableFunction(Context ctx){
        enabled = false;
        GroupConfig.getInstance().disableGroupLevel();
        // Disabling also deletes every stored level, so later lookups miss the database.
        GroupLevelDbOperator.INSTANCE.deleteAll(ctx);

        notifyFunctionChanged(enabled);
    }

    private void notifyFunctionChanged(boolean enabled){
        if(this.listeners != null){
            for(IGroupLevelFunctionListener listener : this.listeners){
                // Listeners run on the thread that ran the sync: the background scheduler for
                // shared fetches, or the calling thread for getGroupLevelById.
                listener.onLevelFunctionChanged(enabled);
            }
        }
    }

    @Override
    public synchronized void addFunctionChangedListener(IGroupLevelFunctionListener listener) {
        // Duplicates are ignored, so each listener is notified once per change.
        if(!this.listeners.contains(listener)){
            this.listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeFunctionChangedListener(IGroupLevelFunctionListener listener) {
        if(this.listeners.contains(listener)){
            this.listeners.remove(listener);
        }
    }
}
