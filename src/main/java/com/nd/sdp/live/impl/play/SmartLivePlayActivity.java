/*
 * Base screen for live and replay playback, with static entry points that open it and instance
 * code shared by its subclasses. A launch first asks RbacFactory for a flag on an io thread and
 * handles the answer on the main thread. It then passes a static time throttle and a network check
 * in beforeStart, and finally starts one of two concrete subclasses chosen by org config. Static
 * timestamps and LiveRemindViewProvider.kVLC_CURRENT_BID are shared across all instances and
 * launches: onDestroy writes them and the launchers read them. The instance side handles back
 * presses, orientation toggling and the runtime permission result, and leaves UI hooks abstract.
 */
package com.nd.sdp.live.impl.play;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.chatroom.impl.im.interfac.IActivityInfo;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.play.dao.LiveSeatInDao;
import com.nd.sdp.live.core.play.dao.resp.LiveSeatResp;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.host.core.alarm.LiveRemindViewProvider;
import com.nd.sdp.live.impl.base.PermissionCheckActivity;
import com.nd.sdp.live.impl.play.infs.ILiveMsgCallback;
import com.nd.sdp.live.impl.play.widget.remindview.UserRemindCallback;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Subclasses read the intent extras written by the static launchers: launch mode 0 with a
 * broadcast, or launch mode 1 with a replay.
 */
public abstract class SmartLivePlayActivity extends PermissionCheckActivity implements IActivityInfo, ILiveMsgCallback, UserRemindCallback {
    /**
     * Extra holding the launch mode: 0 is written by startLivePlay and 1 by startLiveReplay.
     */
    protected final static String INTENT_KEY_LAUNCH_MODE = "INTENT_KEY_LAUNCH_MODE";
    protected final static String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";
    protected final static String INTENT_KEY_REPLAY = "INTENT_KEY_REPLAY";
    /**
     * A start within 600 ms after any instance was destroyed is rejected by beforeStart.
     */
    private final static int releaseMillis = 600;
    /**
     * A start within 1000 ms of the previous accepted start is rejected by beforeStart.
     */
    private final static int reinMillis = 1000;
    /**
     * Static, so it covers every instance; both timestamps start at 0, which lets the first launch
     * pass the throttle.
     */
    private static long sDestoryMillis;
    private static long sStartMillis;

    /**
     * Order matters: child views may consume the press first, then a landscape screen is turned to
     * portrait instead of closing, and only a portrait screen exits.
     */
    @Override
    public void onBackPressed() {
        //活动层级检测:子界面优先退出，若有退出子界面操作则截断当前界面退出操作
        if (onChildInterruptBackPressed()) {
            return;
        }
        if (this.isFullScreen()) {
            this.orientation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only an exact requested SCREEN_ORIENTATION_LANDSCAPE counts as full screen; sensor or
     * reverse landscape values and the actual device rotation do not.
     */
    protected boolean isFullScreen() {
        /*是否是全屏*/
        return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Toggles the requested orientation; any value that is not exact landscape, including
     * unspecified, switches to landscape.
     */
    public void orientation() {
        if (this.isFullScreen()) {
            AppDebugUtils.logd(this.getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_PORTRAIT");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AppDebugUtils.logd(this.getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_LANDSCAPE");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recording the destroy time makes beforeStart reject a relaunch that arrives while this
        // instance is still being released.
        sDestoryMillis = System.currentTimeMillis();
        // Clears the broadcast id that startLivePlay sets just before launching, so no broadcast
        // is marked current once the screen is gone.
        LiveRemindViewProvider.kVLC_CURRENT_BID = -1;

    }

    /**
     * 创建前拦截判断
     * @return
     */

    private static boolean beforeStart(Context ctx) {
        // Example: destroyed at t=10,000 and launched at t=10,400 gives 400 < 600, so it is
        // rejected; launched at t=10,700 it passes this check. A rejected call does not update
        // sStartMillis.
        if (System.currentTimeMillis() - sDestoryMillis < releaseMillis
                || System.currentTimeMillis() - sStartMillis < reinMillis) {
            return false;
        }
        // Set before the network check, so a launch refused for being offline still counts toward
        // the 1000 ms window.
        sStartMillis = System.currentTimeMillis();
        NetworkChecker checker = new NetworkChecker(ctx);
        boolean netState = checker.isOnline(ctx.getApplicationContext());
        if (!netState) {
            RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_off_line);
            return false;
        } else {
            // A mobile connection only shows a reminder; the launch still goes ahead.
            if (!checker.isWifi(ctx.getApplicationContext())) {
                // 网络切换到移动网络
                RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_mobile);
            }
        }
        return true;
    }

    /**
     * 启动直播回放
     * @param ctx
     * @param replayId
     */
    public static void  startLiveReplay(final Context ctx, int replayId) {
        // Only the replay id is set; the other fields keep their defaults for the player to load.
        ReplayEntity data = new ReplayEntity();
        data.setReplay_id(replayId);
        startLiveReplay(ctx, data);
    }

    /**
     * 启动直播回放
     * @param ctx
     * @param replay
     */
    public static void  startLiveReplay(final Context ctx, final ReplayEntity replay) {
        // Runs the permission check on an io thread and delivers the result on the main thread,
        // where the Activity is started and messages are shown.
        RbacFactory.Instance.check("close_watch_replay")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        RbacFactory.Instance.log("close_watch_replay" + ":" + aBoolean);
                        // A true flag allows the replay; a false flag shows the no-permission
                        // message.
                        if (aBoolean) {
                            boolean res = beforeStart(ctx);
                            if (!res) {
                                return;
                            }
                            // Cleared before the new player starts.
                            PlayActivityStack.clear();
                            Intent intent = new Intent(ctx, getActivityClass());
                            intent.putExtra(INTENT_KEY_LAUNCH_MODE, 1);
                            if (replay != null) {
                                intent.putExtra(INTENT_KEY_REPLAY, replay);
                            }
                            // Starting an Activity from a non-Activity context such as an
                            // application or service requires FLAG_ACTIVITY_NEW_TASK.
                            if (!(ctx instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            ctx.startActivity(intent);
                        } else {
                            RemindUtils.instance.showMessage(ctx, R.string.live_no_permission);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure of the check is treated as a denial and shows the same
                        // no-permission message.
                        RbacFactory.Instance.log("close_watch_replay" + ":" + (throwable != null ? throwable.getMessage() : ""));
                        RemindUtils.instance.showMessage(ctx, R.string.live_no_permission);
                    }
                });
    }

    /**
     * 直接进入直播界面
     * @param ctx
     * @param broadcastId
     */
    public static void startLivePlay(final Context ctx, int broadcastId) {
        rbacStartLivePlay(ctx, broadcastId);
    }

    private static void rbacStartLivePlay(final Context ctx, int broadcastId) {
        // Only negative ids are rejected; zero passes through to the permission check.
        if (broadcastId < 0) {
            RemindUtils.instance.showMessage(ctx, R.string.live_remind_load_fail_load_fail);
            return;
        }
        VideoLiveBroadcast data = new VideoLiveBroadcast();
        data.setBid(broadcastId);
        startLivePlay(ctx, data);
    }

    /**
     * 进入直播界面
     * @param ctx
     * @param broadcast
     */
    public static void startLivePlay(final Context ctx, final VideoLiveBroadcast broadcast) {
        // A null broadcast does nothing and shows no message.
        if (broadcast != null) {
            //权限 判断可观看直播视频
            RbacFactory.Instance.check("close_watch_live")
                    .flatMap(new Func1<Boolean, Observable<LiveSeatResp>>() {
                        @Override
                        public Observable<LiveSeatResp> call(Boolean aBoolean) {
                            RbacFactory.Instance.log("close_watch_live" + " = " + aBoolean);
                            // The three outcomes share one stream: null means denied, an empty
                            // LiveSeatResp means the local throttle or network check refused (it
                            // has no hid, so the subscriber stays silent), and anything else is
                            // the server's seat response.
                            if (!aBoolean) {
                                return Observable.just(null);
                            } else if (!beforeStart(ctx)) {
                                //本地拦截处理
                                return Observable.just(new LiveSeatResp());
                            } else {
                                // The seat request runs on the io thread because of subscribeOn
                                // below, keyed by the broadcast id as a string.
                                return new LiveSeatInDao().getObservable(String.valueOf(broadcast.getBid()));
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LiveSeatResp>() {
                        @Override
                        public void call(LiveSeatResp liveSeatResp) {
                            // An empty hid ends the launch silently, which covers the
                            // local-refusal case from the flatMap.
                            if (liveSeatResp == null) {
                                RemindUtils.instance.showMessage(ctx, R.string.live_no_permission);
                            } else if (!TextUtils.isEmpty(liveSeatResp.getHid())) {
                                VLCEventDao.onEvent("vlc_live_watch", "看直播");
                                PlayActivityStack.clear();
                                // The seat hid is stored on the broadcast before it goes into the
                                // intent, so the player receives it.
                                broadcast.setSeat_hid(liveSeatResp.getHid());
                                Intent intent = new Intent(ctx, getActivityClass());
                                intent.putExtra(INTENT_KEY_LAUNCH_MODE, 0);
                                if (broadcast != null) {
                                    intent.putExtra(INTENT_KEY_BROADCAST, broadcast);
                                }
                                if (!(ctx instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // Marks this broadcast as current; onDestroy resets the value to
                                // -1.
                                LiveRemindViewProvider.kVLC_CURRENT_BID = broadcast.getBid();
                                ctx.startActivity(intent);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // errorMsg keeps the exception message unless one of four known codes
                            // replaces it with localized text. Another code shows the server
                            // message but reports the exception message. A DaoException without
                            // extra info shows nothing but is still reported.
                            String errorMsg = throwable.getMessage();
                            if (throwable instanceof DaoException) {
                                DaoException e = (DaoException) throwable;
                                if (e.getExtraErrorInfo() != null) {
                                    if ("IMP/WATCH_LIMIT".equals(e.getExtraErrorInfo().getCode())) {
                                        //直播间上限
                                        RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_watch_limit);
                                        errorMsg = ctx.getResources().getString(R.string.live_error_tip_watch_limit);
                                    } else if ("IMP/HAS_END".equals(e.getExtraErrorInfo().getCode())) {
                                        //broadcast已结束,
                                        RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_has_end);
                                        errorMsg = ctx.getResources().getString(R.string.live_error_tip_has_end);
                                    } else if ("IMP/HAS_NO_BORADCAST".equals(e.getExtraErrorInfo().getCode())) {
                                        //没有对应的broadcast
                                        RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_no_boradcast);
                                        errorMsg = ctx.getResources().getString(R.string.live_error_tip_no_boradcast);
                                    } else if ("IMP/HAS_NO_ROLE".equals(e.getExtraErrorInfo().getCode())) {
                                        //无对应的角色
                                        RemindUtils.instance.showMessage(ctx, R.string.live_error_tip_no_role);
                                        errorMsg = ctx.getResources().getString(R.string.live_error_tip_no_role);
                                    } else {
                                        RemindUtils.instance.showMessage(ctx, e.getExtraErrorInfo().getMessage());
                                    }
                                }
                            } else {
                                RemindUtils.instance.showMessage(ctx, throwable.getMessage());
                            }
                            //错误上报, 观看错误
                            String type = ctx.getResources().getString(R.string.live_list_tab_living);
                            errorMsg = String.format(ctx.getResources().getString(R.string.live_list_in_watch), type) + ":" + errorMsg;
                            VLCEventDao.reportError(errorMsg);
                        }
                    });
        }
    }

    /**
     * 获取当前选取的Activity界面入口类
     * @return
     */
    private static Class getActivityClass() {
        // PRODUCT_TYPE 2 selects the entertainment player; every other value selects the
        // enterprise player.
        return GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2 ? EntertainmentLivePlayActivity.class : EnterpriseLivePlayActivity.class;
    }

    public abstract boolean getToolsBarVisibility();

    public abstract boolean isKeyboardShown();

    /**
     * Returns the requested orientation, not the current rotation, matching isFullScreen.
     */
    @Override
    public int getScreenOrientation() {
        /*获得当前Activity的屏幕方向，允许在ChildFragment模块中访问Acitvity属性*/
        return this.getRequestedOrientation();
    }

    public abstract void setToolsBarPushAnimation(boolean push);

    public abstract void setLandscapeChatFragmentPushAnimation(boolean showChatFragment);

    public abstract boolean onChildInterruptBackPressed();

    public abstract void replayLoadComplete(ReplayEntity replay);

    public abstract void notifyChatRoomMember(String chatRoomId, boolean isOnlineChange);

    public abstract void notifyChatRoomMsg(String chatRoomId, int increase, BaseException e);

    public abstract void notifyWatchTypeText(String type);

    /**
     * Empty by default; subclasses override it when they need the callback.
     */
    @Override
    public void onShowUserRemindPre(boolean show, VideoLiveBroadcast bd, String text) {
    }

    @Override
    public void onSetVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast) {
        /*暂由子类实现*/
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置待申请的权限数组
     * @return
     */
    @Override
    public String[] registerPermission() {
        // The four runtime permissions the player asks for; the denial handling below has a
        // message for each of them.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * 权限注册回调
     * @param result, 是否赋予权限
     * @param denyPermission
     */
    @Override
    public void onPermissionsResult(boolean result, String denyPermission) {
        // Any denial finishes the activity. A message is shown only when the denied name is one of
        // the four requested; for null or any other name the screen closes with no message.
        if (!result) {
            if (denyPermission != null) {
                if (denyPermission.equals(Manifest.permission.CAMERA)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_camera);
                } else if (denyPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_record);
                } else if (denyPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_external_storage);
                } else if (denyPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.live_permission_miss_read_phone_state);
                }
            }
            finish();
        }
    }
}
