/*
 * Hosts a live-stream player whose work is done by a SmartLivePlayerPresenter, which is built in
 * onViewCreated from the bid, jump style and seat id read in onCreate. Lifecycle, network, dialog
 * and permission calls are forwarded to that presenter or relayed to the host activity. When the
 * fragment stops because the home screen is in front or the screen is off, a playing stream
 * switches to the product whose desc is "audio" and isRecover is set. onResume then switches back
 * to recoverWatchType, which initWatchType and non-audio switchVideoRate calls keep up to date.
 * Subclasses supply the remind view through getUserRemindInterface.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.dao.VideoLiveBroadcastQueryDao;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.ISmartLivePlayerContract;
import com.nd.sdp.live.core.play.presenter.imp.SmartLivePlayerPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.list.fragment.SmartAnchorFragment;
import com.nd.sdp.live.impl.list.fragment.SmartRecommendListFragment;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.infs.ILiveMsgCallback;
import com.nd.sdp.live.impl.play.widget.remindview.EnterpriseLiveAudioLineView;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.live.impl.play.widget.remindview.UserRemindInterface;
import com.nd.sdp.live.impl.play.widget.watchtype.NetworkRemindToast;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播播放器
 */
public abstract class SmartLivePlayerFragment extends BaseSmartPlayerFragment implements
        ISmartLivePlayerContract.View, View.OnClickListener, EnterpriseLiveAudioLineView.IEnterpriseLiveAudioView {

    /**
     * Keys for the fragment arguments; onCreate reads the BID, JUMP_STYLE, BANNER_PATH and
     * SEAT_HID entries.
     */
    public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
    public static final String BUNDLE_KEY_BID = "BUNDLE_KEY_BID";
    public static final String BUNDLE_KEY_SCOPE_TYPE = "BUNDLE_KEY_SCOPE_TYPE";
    public static final String BUNDLE_KEY_JUMP_STYLE = "BUNDLE_KEY_JUMP_STYLE";
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";
    public static final String BUNDLE_KEY_SEAT_HID = "BUNDLE_KEY_SEAT_HID";


    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * Created lazily by getNetworkRemindToast and destroyed in onDestroyView.
     */
    public NetworkRemindToast networkRemindToast;//网络提醒toast

    /**
     * Assigned in onViewCreated; every method here except doReload uses it without a null check,
     * so they must not run before the view is created.
     */
    protected ISmartLivePlayerContract.Presenter mLivePlayPresenter;
    protected FrameLayout flPlayerContainer;

    protected String mBannerPath;
    protected int mJumpStyle;
    protected int bid;

    /**
     * Keeps the last watch-type sheet so that a new popup can dismiss the previous one first.
     */
    private DialogFragment bottomSheetDialogFragment;//切换线路
    /**
     * Set by callMainForceExit; onDestroyView dismisses it through dismissMainForceExit.
     */
    private MaterialDialog forceExitDialog;
    /**
     * Cleared in onStop when the launcher is in front or the screen is off; onResume reads it to
     * choose between restoring the watch type and a plain resume.
     */
    private boolean isCurrentRunningForeground = true;//是否处于前台

    protected String seat_hid;
    //是否为音频线路
    protected boolean isAudioLine = false;
    //是否正在播放视频、直播
    protected boolean isPalyingStyle = false;
    //恢复音频模式标志位
    private boolean isRecover = false;
    //用于判断屏幕是否亮着
    PowerManager powerManager = null;
    //恢复前一个清晰度
    public int recoverWatchType;

    public SmartLivePlayerFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LivePlayMsg getLivePlayMsg() {
        return mLivePlayPresenter.getLivePlayMsg();
    }

    @Override
    public VideoLiveBroadcast getVideoLiveBroadcast() {
        return mLivePlayPresenter.getBroadcast();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            bid = getArguments().getInt(BUNDLE_KEY_BID);
            mJumpStyle = getArguments().getInt(BUNDLE_KEY_JUMP_STYLE);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
            seat_hid = getArguments().getString(BUNDLE_KEY_SEAT_HID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //act 为空时使用 getActivity()
        act = act == null? getActivity() : act;
        powerManager = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);

        // The presenter tag combines a prefix with the broadcast id, so bid 42 gives "Live_42";
        // start runs right after construction.
        mLivePlayPresenter = new SmartLivePlayerPresenter(act, "Live_" + bid, this, mJumpStyle, bid, seat_hid);
        mLivePlayPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When another window covers this one while the screen is on, playback is only paused;
        // otherwise the audio fallback below is tried.
        if(!isLauncherForeground() && powerManager.isScreenOn()){//未回到桌面且屏幕亮着
            //暂停视频播放
            mLivePlayPresenter.pause();
        } else {//回到桌面或锁屏
            isCurrentRunningForeground = false;
            boolean isSupportAudio = false;
            int andioWatchType = -1;
            // A null product list is treated as empty, so no audio product is found and isRecover
            // ends up false.
            List<Product> products = ProductDao.ProductConfig.sProducts;
            if (products == null) {
                products = new ArrayList<>();
            }
            // When several products have desc "audio", the last one wins.
            for (Product product : products) {
                //找到音频t型模式
                if(product.desc.equals("audio")){
                    isSupportAudio = true;
                    andioWatchType = product.pid;
                }
            }

            //如果支持音频模式,当前不是音频模块则切换到音频模式。
            if (isSupportAudio && andioWatchType != recoverWatchType && !isAudioLine && isPalyingStyle) {
                mLivePlayPresenter.switchVideoRate(andioWatchType, true);
                isRecover = true;
            } else {
                isRecover = false;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // isCurrentRunningForeground starts as true, so the first onResume just calls resume; the
        // restore path runs only after onStop took the background branch.
        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            //返回前台之后，恢复状态
            int andioWatchType = -1;
            List<Product> products = ProductDao.ProductConfig.sProducts;
            if (products == null) {
                products = new ArrayList<>();
            }
            for (Product product : products) {
                //找到音频t型模式
                if (product.desc.equals("audio")) {
                    andioWatchType = product.pid;
                }
            }
            //如果是音频模式，切换到视频模式。
            if (andioWatchType!=recoverWatchType && isRecover){
                mLivePlayPresenter.switchVideoRate(recoverWatchType, false);
                isRecover = false;
            }
        } else {
            mLivePlayPresenter.resume();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLivePlayPresenter.destroy();
        dismissMainForceExit();
        // getNetworkRemindToast creates a toast if none exists, so destroy always has an instance
        // to act on.
        getNetworkRemindToast(act).destroy();
    }

    @Override
    public boolean canOperateView() {
        // Callbacks check this before touching views, since the activity may be finishing or the
        // fragment detached when they arrive.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public NetworkRemindToast getNetworkRemindToast(Context context) {
        if (networkRemindToast == null) {
            networkRemindToast = new NetworkRemindToast(context);
        }
        return networkRemindToast;
    }

    /**
     * 切换视频清晰度
     *
     * @param watchType
     */
    @Override
    public void switchVideoRate(int watchType, boolean isAudioLine) {
        // Ignored unless something is playing. Only non-audio choices are stored in
        // recoverWatchType, so onResume and audioToStudio return to the last video quality and
        // never to the audio line.
        if (isPalyingStyle) {
            //非音频模式，记录当前状态。
            if (!isAudioLine) {
                 recoverWatchType = watchType;
            }
            mLivePlayPresenter.switchVideoRate(watchType, isAudioLine);
        }
    }

    @Override
    public void popupSwitchWatchType() {
        // Nothing is shown without a product config or a loaded broadcast, because the sheet lists
        // qualities from both.
        List<Product> products = ProductDao.ProductConfig.sProducts;
        if (products == null) {
            return;
        }
        VideoLiveBroadcast broadcast = mLivePlayPresenter.getBroadcast();
        if (broadcast == null) {
            return;
        }
        // Dismisses any sheet still attached so that two sheets are not stacked.
        if (bottomSheetDialogFragment != null && !bottomSheetDialogFragment.isDetached()) {
            bottomSheetDialogFragment.dismiss();
        }
        bottomSheetDialogFragment = WatchTypeSheetDialogFragment.newInstance(broadcast);
        bottomSheetDialogFragment.show(((SmartLivePlayActivity) act).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
        // Turns off the activity's toolbar and landscape chat push animations while the sheet is
        // shown.
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).setToolsBarPushAnimation(false);
            ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
        }
    }

    @Override
    public void send2Social() {
        mLivePlayPresenter.share2Social();
    }

    /**
     * 网络改变的监听
     *
     * @param status
     */
    @Override
    public void onNetChange(ConnectivityStatus status) {
        // Only mobile, offline and wifi statuses are handled; any other status does nothing.
        if (!canOperateView()) {
            return;
        }
        if (status == ConnectivityStatus.MOBILE_CONNECTED) {
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_mobile);
            // The message always shows, but the full-screen remind is skipped when there is no
            // broadcast or it is marked as not shown.
            if (mLivePlayPresenter.getBroadcast() == null || mLivePlayPresenter.getBroadcast().isUnShow()) {
                return;
            }
            remindUser(Style.NET_IS_MOBILE, mLivePlayPresenter.getBroadcast(), null);
        } else if (status == ConnectivityStatus.OFFLINE) {//没有网络

            //-----------------------事件记录-----------------------------
            String errorMsg = act.getResources().getString(R.string.live_remind_net_is_off_line);
            String liveText = act.getResources().getString(R.string.live_list_tab_living) ;
            String temp = String.format(act.getResources().getString(R.string.live_list_in_watch), liveText);
            // Builds the error line for the event report as "<watching text>:<offline message>".
            String result = String.format("%s:%s", temp, errorMsg);
            VLCEventDao.reportError(result);
            //-----------------------事件记录-----------------------------

            mLivePlayPresenter.pause();
            mLivePlayPresenter.stopChargeTimer();
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
            if (mLivePlayPresenter.getBroadcast() == null || mLivePlayPresenter.getBroadcast().isUnShow()) {
                return;
            }
            remindUser(Style.PLAY_FAIL, mLivePlayPresenter.getBroadcast(), null);
        } else if (status == ConnectivityStatus.WIFI_CONNECTED) {//wifi连接网络成功
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_connnection);
            // Returning to wifi restarts playback without a full reload.
            mLivePlayPresenter.play();
        }
    }

    //提示直播页面强制退出，确认后返回
    @Override
    public void callMainForceExit() {
        // Each call builds a new dialog and replaces forceExitDialog. It cannot be cancelled, so
        // confirming is the only way out and leaves the page through onBackPressed.
        if (act == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title(R.string.live_force_exit_dialog_title)
                .content(R.string.live_force_exit_dialog_content)
                .positiveText(R.string.live_confirm)
                .positiveColorRes(R.color.color14)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (act != null) {
                            act.onBackPressed();
                        }
                    }
                });
        forceExitDialog = builder.build();
        forceExitDialog.setCancelable(false);
        forceExitDialog.show();
    }


    public void dismissMainForceExit() {
        // Safe to call whether or not a dialog was ever created or is still showing.
        if (forceExitDialog != null) {
            if (forceExitDialog.isShowing()) {
                forceExitDialog.dismiss();
            }
        }
    }

    //通知主页面聊天室消息
    @Override
    public void callMainChatFragment(String name, int gid, BaseException e) {
        // Forwards only when the host is a SmartLivePlayActivity; the exception is passed through
        // unchanged.
        SmartLivePlayActivity playActivity = getParentActivity();
        if (playActivity != null) {
            playActivity.notifyChatRoomMsg(name, gid, e);
        }
    }

    @Override
    public void callMainChatRoomAccount(int bid, boolean isDebug, BaseException e) {
        // The bid is passed as a string and the exception is not forwarded.
        SmartLivePlayActivity playActivity = getParentActivity();
        if (playActivity != null) {
            playActivity.notifyChatRoomMember(String.valueOf(bid), isDebug);
        }
    }

    @Override
    public void notifySwitchVideoRate(VideoLiveBroadcast videoLiveBroadcast, boolean isAudioLine, BaseException exception) {
        // On success, the presenter switches to the new line and then the quality label is
        // refreshed; when an exception is given, nothing changes.
        if (isDetached()) {
            return;
        }
        if (exception == null) {
            mLivePlayPresenter.switchLine(videoLiveBroadcast, isAudioLine);
            switchWatchType(videoLiveBroadcast);
        }
    }

    /**
     * Returns null for any host that is not a SmartLivePlayActivity, and callers skip the activity
     * call in that case.
     */
    protected SmartLivePlayActivity getParentActivity() {
        if (act != null && act instanceof SmartLivePlayActivity) {
            return (SmartLivePlayActivity) act;
        }
        return null;
    }

    private void switchWatchType(VideoLiveBroadcast broadcast) {
        int currentWatchType = broadcast.getCurrentWatchType();
        // -1 means no current type; the first listed watch type is used instead, so [3, 1] gives
        // 3. An empty or null list leaves -1.
        if (currentWatchType == -1) {
            List<Integer> watch_type = broadcast.getWatch_type();
            if (watch_type != null && !watch_type.isEmpty()) {
                currentWatchType = watch_type.get(0);
            }
        }
        List<Product> products = ProductDao.ProductConfig.sProducts;
        if (products == null) {
            return;
        }
        //更细界面上清晰度名称
        for (Product product : products) {
            if (product.pid == currentWatchType) {
                SmartLivePlayActivity parentActivity = getParentActivity();
                if (parentActivity != null) {
                    parentActivity.notifyWatchTypeText(product.name);
                }
                break;
            }
        }
    }

    @Override
    public void initWatchType(VideoLiveBroadcast videoLiveBroadcast) {
        // Same resolution as switchWatchType, but the result also becomes recoverWatchType, and
        // that is stored even when no product config exists.
        int currentWatchType = videoLiveBroadcast.getCurrentWatchType();//当前直播的清晰度
        if (currentWatchType == -1) {
            List<Integer> watch_type = videoLiveBroadcast.getWatch_type();
            if (watch_type != null && !watch_type.isEmpty()) {
                currentWatchType = watch_type.get(0);
            }
        }
        //记下恢复的清晰度。
        recoverWatchType = currentWatchType;
        //获取需要显示的watchType名称
        List<Product> products = ProductDao.ProductConfig.sProducts;
        if (products == null) {
            return;
        }
        for (Product product : products) {
            if (product.pid == currentWatchType) {
                SmartLivePlayActivity parentActivity = getParentActivity();
                if (parentActivity != null) {
                    parentActivity.notifyWatchTypeText(product.name);
                }
                break;
            }
        }
    }

    @Override
    public void toast(int res) {
        // Shows the string resource through RemindUtils with act as context.
        RemindUtils.instance.showMessage(act, res);
    }

    @Override
    public void liveLoadComplete(LivePlayMsg livePlayMsg) {
        // The load result reaches the host only when it implements ILiveMsgCallback.
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).liveLoadComplete(livePlayMsg);
        }
    }

    @Override
    public void onBgDebugStart() {
        // Relayed to the host under the name onLiveDebugStart.
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).onLiveDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long remainMillis) {
        // Passes on the remaining debug time in milliseconds.
        if (act instanceof ILiveMsgCallback) {
            ((ILiveMsgCallback) act).onLiveDebugProcess(remainMillis);
        }
    }

    @Override
    public void onBgDebugFinish() {
    }

    @Override
    public void onClick(View v) {
        if (getParentActivity() == null) {
            return;
        }
    }

    /**
     * 先看是否满足重载的条件去决定要不要重载
     */
    public void doReload() {
        // Called from outside the lifecycle, so unlike the other methods it checks for a missing
        // presenter.
        if(mLivePlayPresenter == null){
            AppDebugUtils.logd(TAG, "doLoadPlayer when mLivePlayPresenter is null");
            return;
        }
        // Without a network, only the offline message is shown and no reload starts.
        if (!mLivePlayPresenter.hasNet()) {//没有网络，提示 Toast 信息
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
            return;
        }
        //有网络的情况下提示加载中
        if (getUserRemindInterface()!=null) {
            getUserRemindInterface().switchRemind(Style.LIVE_LOADING, null, String.valueOf(bid));
            mLivePlayPresenter.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs resultCode under the "requestCode=" label.
        AppDebugUtils.logd(TAG, "requestCode=" + resultCode);
    }

    /**
     * 是否有分享能力
     */
    @Override
    public boolean hasShareAbility() {
        // Returns the RbacFactory.CLOSE_SHARE_LIVE flag as it stands.
        return RbacFactory.CLOSE_SHARE_LIVE;
    }

    /**
     * 是否有切换清晰度权限
     *
     * @return
     */
    @Override
    public boolean hasWatchTypeAbility() {
        // Quality switching is always offered.
        return true;
    }

    /**
     * 是否有打赏的权限
     *
     * @return
     */
    @Override
    public boolean hasRewardAbility() {
        // Returns the RbacFactory.CLOSE_LIVE_REWARD flag as it stands.
        return RbacFactory.CLOSE_LIVE_REWARD;
    }
    /**
     * 是否有红包的权限
     *
     * @return
     */
    @Override
    public boolean hasRedpacketAbility() {
        // Red packets need both the red-envelope room page to be registered and the RbacFactory
        // flag.
        boolean b = AppFactory.instance().getIApfPage().urlAvailable("cmp://com.nd.social.redenvelope/redenvelope_room_page");

        return b && RbacFactory.CLOSE_RED_ENVELOPE;
    }

    /**
     * 获取底部页签数据：有主播时加入主播页签，开启推荐时加入推荐页签
     *
     * @return Observable<List<InnerPage>>
     */
    @Override
    public Observable<List<InnerPage>> getChildPagerObservable() {
        if (getArguments() != null) {
            // bid is read again from the arguments because this may run before onCreate has set
            // it.
            bid = getArguments().getInt(BUNDLE_KEY_BID);
        }
        // The broadcast query is retried through Retry(3), mapped to a tab list and subscribed on
        // the io scheduler; observers that touch views must switch threads themselves.
        return new VideoLiveBroadcastQueryDao(String.valueOf(bid)).getObservable().retry(new Retry(3)).flatMap(new Func1<VideoLiveBroadcast, Observable<List<InnerPage>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<List<InnerPage>> call(VideoLiveBroadcast videoLiveBroadcast) {
                // A null broadcast or empty owner id gives 0 and no anchor tab. A non-numeric id
                // makes parseLong throw, and the observable then ends in an error.
                long op = videoLiveBroadcast != null && !TextUtils.isEmpty(videoLiveBroadcast.getOwner_id()) ? Long.parseLong(videoLiveBroadcast.getOwner_id()) : 0;
                List<InnerPage> pages = new ArrayList<>();
                // Each tab's index is the list size when it is added, so the recommend tab is 1
                // with an anchor tab and 0 without one.
                if (op > 0) {
                    pages.add(new InnerPage(R.id.sl_play_tab_anchor, R.string.live_anchor,
                            SmartAnchorFragment.newInstance(op, videoLiveBroadcast.getScope_type()), pages.size()));
                }
                // The recommend tab appears whenever the org config value IF_RECOMMEND is
                // non-zero.
                if (GetOrgConfigDao.OrgConfig.IF_RECOMMEND != 0) {
                    pages.add(new InnerPage(R.id.sl_play_tab_recommend, R.string.live_recommend,
                            SmartRecommendListFragment.newInstance(bid), pages.size()));
                }
                return Observable.just(pages);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void reload(VideoLiveBroadcast broadcast) {

    }

    @Override
    public void changeDisplayData(Object obj) {

    }

    /**
     * 接受Im消息
     * @param msg
     */
    @Override
    public void remindCustomMessage(ISDPMessage msg) {
        // IM messages are handed to the presenter as they arrive.
        mLivePlayPresenter.dealISDPMessage(msg);
    }

    /**
     * 获取用户提醒视图
     * @return
     */
    protected abstract UserRemindInterface getUserRemindInterface();


    @Override
    public Observable<Boolean> isShowSegmentBtnObservable() {
        // The segment button is never shown from this class.
        return Observable.just(false);
    }

    @Override
    public void audioToStudio() {
        // Goes back to the saved video quality as a non-audio line; isRecover is left unchanged.
        mLivePlayPresenter.switchVideoRate(recoverWatchType, false);
    }

    /**
     * 获取所有launcher类型的app
     * @param context
     * @return
     */
    public List<String> getLaunchers(Context context){
        // Every home activity adds both its process name and its package name, so the list can
        // hold duplicates and non-package entries.
        List<String> packageNames = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Lists the activities that answer the home intent, which are the launchers installed on
        // the device.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo != null) {
                packageNames.add(resolveInfo.activityInfo.processName);
                packageNames.add(resolveInfo.activityInfo.packageName);
            }
        }

        return packageNames;
    }

    /**
     * 获取ActivityManager
     *
     * @param context
     * @return
     */
    public ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }


    public boolean isLauncherForeground() {
        /**
         * 判断当前前台任务是否为桌面
         */
        boolean isLauncherForeground = false;
        // Takes the single top running task and checks whether its base activity belongs to a
        // launcher package; onStop uses this to tell leaving for the home screen from being
        // covered.
        ActivityManager activityManager = getActivityManager(act);
        List<String> lanuchers = getLaunchers(act);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(
                1);
        if (lanuchers.contains(runningTaskInfos.get(0).baseActivity.getPackageName())){
            isLauncherForeground = true;
        }
        return isLauncherForeground;
    }
}
