/*
 * Drives the enterprise-mode replay screen: it builds the tab pages under the player, reacts to
 * the remind overlay, orientation and network changes, and shows historic chat messages as bullet
 * comments timed to playback. Two RxJava interval timers share the per-second message map. A
 * producer asks the presenter every 10 seconds for messages ahead of the current position,
 * addReplayMessage stores the returned items keyed by second, and a consumer reads the entry for
 * the current second once a second and hands it to the activity. Both timers start in onResume and
 * on the NONE style, and stop on the PAUSE style and in onDestroy; they run only when the org
 * config flag SYNC_REPLAY_HISTROY_MESSAGE equals 1.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.search.history.HistoryMsg;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.core.list.dao.ReplySegmentListDao;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.ReplayMessageEntity;
import com.nd.sdp.live.core.play.entity.ReplayMessageItems;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.list.fragment.ReplaySegmentFragment;
import com.nd.sdp.live.impl.list.fragment.SmartAnchorFragment;
import com.nd.sdp.live.impl.list.fragment.SmartRecommendListFragment;
import com.nd.sdp.live.impl.play.EnterpriseLivePlayActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.widget.remindview.EnterpriseReplayRemindLayout;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 企业模式：直播回播界面
 */
public class EnterpriseLiveReplayFragment extends SmartLiveReplayFragment {
    /**
     * Overlay showing loading, failure and network states; tapping it retries or toggles the tool
     * bar. It is set in onViewCreated, so methods that use it without a null check need the view
     * to exist.
     */
    protected EnterpriseReplayRemindLayout userRemindLayout;
    /**
     * Producer interval subscription, held so that a restart can cancel the previous one and so
     * that stop can end it.
     */
    private     Subscription                  danMuKuProducerSubscription;/*生产者*/
    private Subscription    danMuKuConsumeSubscription; /*消费者*/
    /**
     * Bullet comment cache keyed by barrage time in whole seconds of playback. addReplayMessage
     * fills it and the consumer timer reads it; entries are never removed here, so seeking back to
     * a second shows its messages again.
     */
    private HashMap<Integer, List<ISDPMessage>> mBarrageISDPMessages_MAP = new HashMap<>();
    /**
     * Last loaded replay, set in replayLoadComplete. getChildPagerObservable reads it when
     * building the tabs, so while it is still null no anchor tab is built.
     */
    private ReplayEntity mReplayEntity = null;
    /**
     * Packs the replay id, banner path and conversation id into the arguments; the replay id key
     * is read back in getChildPagerObservable.
     */
    public static EnterpriseLiveReplayFragment newInstance(@NonNull int replay_id, String _bannerPath,
                                                           String conversationId) {

        Bundle args = new Bundle();
        EnterpriseLiveReplayFragment fragment = new EnterpriseLiveReplayFragment();
        args.putInt("BUNDLE_KEY_REPLAY_ID", replay_id);
        args.putString("BUNDLE_KEY_BANNER_PATH", _bannerPath);
        args.putString("conversationId", conversationId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_enterprise_live_replayer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userRemindLayout = (EnterpriseReplayRemindLayout) view.findViewById(R.id.url_remind);
        userRemindLayout.setOnClickListener(this);
        // Pop-up chat starts off, as for portrait; onConfigurationChanged switches it on in
        // landscape.
        videoController.enableVpcPopChat(false);
    }

    @Override
    public Observable<List<InnerPage>> getChildPagerObservable() {
        // replayID is refreshed from the arguments on each call, so the segment and recommend tabs
        // use the id given to newInstance.
        if(getArguments() != null) {
            replayID = getArguments().getInt("BUNDLE_KEY_REPLAY_ID");
        }

        // Builds the tab list in a fixed order: anchor, segments, recommendations. Each page takes
        // pages.size() at the moment it is added as its index, so with no anchor the segment tab
        // gets index 0 instead of 1.
        return Observable.just(mReplayEntity)
                .flatMap(new Func1<ReplayEntity, Observable<List<InnerPage>>>() {
                    @Override
                    public Observable<List<InnerPage>> call(ReplayEntity replayEntity) {
                        // The owner id is a string on the source; a missing entity or source, or
                        // an empty id, gives 0, which means no anchor tab. An owner id of "1024",
                        // for example, yields a tab for anchor 1024.
                        long anchorId = replayEntity != null && replayEntity.getSource() != null &&
                                !TextUtils.isEmpty(replayEntity.getSource().getOwner_id()) ?
                                Long.parseLong(replayEntity.getSource().getOwner_id()) : 0;
                        final List<InnerPage> pages = new ArrayList<>();
                        if(anchorId > 0) {
                            //主播
                            pages.add(new InnerPage(R.id.sl_play_tab_anchor, R.string.live_anchor,
                                    SmartAnchorFragment.newInstance(anchorId, replayEntity.getScope_type()), pages.size()));
                        }
                        // Fetches the first segment page (0), so the segment tab appears only when
                        // the replay has at least one segment.
                        return new ReplySegmentListDao().getListData(String.valueOf(replayID), 0)
                                .flatMap(new Func1<ReplaySegmentList, Observable<List<InnerPage>>>() {
                                    @Override
                                    public Observable<List<InnerPage>> call(ReplaySegmentList replaySegmentList) {
                                        if(replaySegmentList.items != null && replaySegmentList.items.size() > 0) {
                                            //拼接片段
                                            pages.add(new InnerPage(R.id.sl_play_tab_segment, R.string.live_replay_segment,
                                                    ReplaySegmentFragment.newInstance(String.valueOf(replayID)), pages.size()));
                                        }
                                        // The recommendation tab is gated by the org config value
                                        // as it stands when this inner function runs.
                                        if(GetOrgConfigDao.OrgConfig.IF_RECOMMEND != 0) {
                                            //相关推荐
                                            pages.add(new InnerPage(R.id.sl_play_tab_recommend, R.string.live_recommend,
                                                    SmartRecommendListFragment.newInstance(replayID), pages.size()));
                                        }
                                        return Observable.just(pages);
                                    }
                                }).subscribeOn(Schedulers.io());

                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void changeDisplayData(Object item) {

        // Only segment items are handled; anything else passed in is ignored.
        if(item != null && item instanceof ReplaySegment) {
            presenter.changeSegmentData((ReplaySegment) item);
        }
    }

    @Override
    public Observable<Boolean> isShowSegmentBtnObservable() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        // Timers restart on every resume. Each start method cancels its previous subscription
        // first, so repeated resumes do not stack intervals.
        startProducerTimer();
        startConsumeTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Stopping the intervals ends the periodic position reads and presenter requests once the
        // fragment is destroyed.
        stopProducerTimer();
        stopConsumeTimer();
    }


    @Override
    public void replayLoadComplete(ReplayEntity entity) {
        // Kept for getChildPagerObservable and also passed to the host activity when it is a
        // SmartLivePlayActivity.
        mReplayEntity = entity;
        if(act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity)act).replayLoadComplete(mReplayEntity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape enables the pop-up chat, hides the expand button and sets the landscape chat
        // push animation to false; portrait reverses the two controller switches only.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时开启弹出聊天，关闭展开按钮
            videoController.enableVpcPopChat(true);
            videoController.enableVpcExpands(false);
            if(act != null && act instanceof SmartLivePlayActivity) {
                ((SmartLivePlayActivity)act).setLandscapeChatFragmentPushAnimation(false);
            }
        } else {
            //竖屏时关闭弹出聊天，开启展开按钮
            videoController.enableVpcPopChat(false);
            videoController.enableVpcExpands(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the remind overlay are handled; other views do nothing here.
        if(v.getId() == R.id.url_remind) {
            if(userRemindLayout != null) {
                Style style = userRemindLayout.getCurrentPlayState();
                // Failure and mobile-network warnings retry with reload when a network exists;
                // otherwise a toast is shown and the overlay moves to NO_NETWORK.
                if(style == Style.LOAD_FAIL || style == Style.NET_IS_MOBILE) {
                    if(presenter.hasNet()) {
                        userRemindLayout.switchRemind(Style.LOADING);
                        presenter.reload();
                    } else {
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(Style.NO_NETWORK);
                    }
                } else if(style == Style.NO_NETWORK) {
                    // From NO_NETWORK the presenter only resumes rather than reloading.
                    if(presenter.hasNet()) {
                        userRemindLayout.switchRemind(Style.LOADING);
                        presenter.resume();
                    } else {
                        RemindUtils.instance.showMessage(act.getApplicationContext(),
                                R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(Style.NO_NETWORK);
                    }
                }
            }

            // Every overlay tap also flips the tool bar. If the bar is shown, it is pushed away
            // and the controller animates out, and the reverse if it is hidden. The landscape chat
            // push animation is set to false either way.
            if(act != null && act instanceof SmartLivePlayActivity) {
                boolean isToolsBarShow =  ((SmartLivePlayActivity)act).getToolsBarVisibility();
                ((SmartLivePlayActivity)act).setToolsBarPushAnimation(!isToolsBarShow);
                startVideoControllerAnim(isToolsBarShow ? false : true);
                ((SmartLivePlayActivity)act).setLandscapeChatFragmentPushAnimation(false);
            }

        }
    }


    @Override
    public void remindUser(Style style) {
        AppDebugUtils.logd(getClass().getSimpleName(),"remindUser");
        if(userRemindLayout != null) {
            userRemindLayout.switchRemind(style);
        }

        // FINISH completes the controller and SWITCH_VIDEO resets it for the next segment. PAUSE
        // and NONE stop or restart the bullet comment timers, so comments follow the playback
        // state.
        if(style == Style.FINISH) {
            //播放结束
            videoController.complete();
        } else if(style == Style.SWITCH_VIDEO) {
            //切换片段
            videoController.reset();
        } else if(style == Style.PAUSE){
            stopProducerTimer();
            stopConsumeTimer();
        }else if (style == Style.NONE){
            startProducerTimer();
            startConsumeTimer();
        }
    }


    @Override
    public Style getCurrentRemindStyle() {
        // Needs the overlay from onViewCreated; there is no null check here.
        return userRemindLayout.getCurrentPlayState();
    }

    @Override
    public void onNetChange(ConnectivityStatus status) {

        // Network changes that arrive before the view exists are ignored until the overlay is set.
        if(userRemindLayout == null) {
            return;
        }
        if(ConnectivityStatus.OFFLINE == status) {
            String errorMsg = getResources().getString(R.string.live_remind_net_is_off_line);
            String replayText = getResources().getString(R.string.live_list_tab_replay);
            String replayTitle = String.format(getResources().getString(R.string.live_list_in_watch), replayText);
            // Joins the formatted watching-replay title and the offline text with a colon and
            // reports the result as an error before showing the offline toast. The
            // mobile-connected branch does nothing.
            String message = String.format("%s:%s",replayTitle,errorMsg);
            VLCEventDao.reportError(message);
            RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
        } else if(ConnectivityStatus.MOBILE_CONNECTED == status){

        }
    }

    /**
     * 发送消息到生产者，用于处理获取历史消息数据
     */
    private void startProducerTimer() {
        // The timer runs only when the org config flag equals 1; otherwise no messages are
        // requested.
        if (GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE ==1) {
            // Cancels any earlier producer so that only one interval is active.
            if (danMuKuProducerSubscription != null) {
                danMuKuProducerSubscription.unsubscribe();
            }

            // The first tick is immediate, then one follows every 10 seconds. interval emits on
            // RxJava's computation scheduler, so the map body, including the position read and the
            // presenter request, runs off the main thread.
            danMuKuProducerSubscription = Observable.interval(0, 10, TimeUnit.SECONDS)    //10s获取一次历史消息
                    .map(new Func1<Long, List<ISDPMessage>>() {

                        @Override
                        public List<ISDPMessage> call(Long aLong) {
                            // Playback position is in milliseconds; integer division gives whole
                            // seconds, so 65,400 ms becomes 65.
                            int sec = getCurrentPositionForController() / 1000;
                            List<ISDPMessage> mISDPMessageList = null;
                            // Asks for messages from sec to sec + 20, page 0 with 10 items, which
                            // spans the next two ticks; continuing the example, it asks for 65 to
                            // 85. Nothing from the request is returned here; the cache is filled
                            // only through addReplayMessage.
                            presenter.requestMessagesData(String.valueOf(replayID), sec, sec + 20, 0, 10); //多取10s数据
                            // Always null, so onNext below receives null and does nothing.
                            return mISDPMessageList;
                        }
                    })
                    .onBackpressureBuffer() //背压模式
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ISDPMessage>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<ISDPMessage> mISDPMessageList) {
                        }
                    });
        }
    }

    /**
     * 发送消息到消费者，用于处理弹幕数据
     */
    private void startConsumeTimer() {
        // Same config gate as the producer.
        if (GetOrgConfigDao.OrgConfig.SYNC_REPLAY_HISTROY_MESSAGE ==1 ) {
            if (danMuKuConsumeSubscription != null) {
                danMuKuConsumeSubscription.unsubscribe();
            }

            // The first tick comes after one second, then one follows every second; only onNext
            // moves to the main thread.
            danMuKuConsumeSubscription = Observable.interval(1, TimeUnit.SECONDS)    //消费者每一秒去缓存队列拿数据来显示
                    .map(new Func1<Long, List<ISDPMessage>>() {

                        @Override
                        public List<ISDPMessage> call(Long aLong) {
                            List<ISDPMessage> mISDPMessageList = null;
                            // Same millisecond-to-second conversion as the producer, so a position
                            // of 12,900 ms reads the entry stored under barrage time 12.
                            int sec = getCurrentPositionForController() / 1000;
                            if (mBarrageISDPMessages_MAP.containsKey(sec)) {
                                mISDPMessageList = mBarrageISDPMessages_MAP.get(sec);
                            }
                            return mISDPMessageList;
                        }
                    })
                    .onBackpressureBuffer() //背压模式
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ISDPMessage>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<ISDPMessage> mISDPMessageList) {
                            // Each message cached for the current second is added to the
                            // activity's bullet comment display; a null or empty list adds
                            // nothing.
                            if(act != null && act instanceof SmartLivePlayActivity) {
                                if (mISDPMessageList != null && mISDPMessageList.size() > 0) {
                                    for (int i = 0; i < mISDPMessageList.size(); i++) {
                                        ((EnterpriseLivePlayActivity) act).addDanmaku(mISDPMessageList.get(i));
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void stopProducerTimer() {
        // Does nothing when the timer was never started or is already unsubscribed, so onDestroy
        // and the PAUSE style can both call it.
        if (null != danMuKuProducerSubscription && !danMuKuProducerSubscription.isUnsubscribed()) {
            danMuKuProducerSubscription.unsubscribe();
        }
    }

    private void stopConsumeTimer() {
        if (null != danMuKuConsumeSubscription && !danMuKuConsumeSubscription.isUnsubscribed()) {
            danMuKuConsumeSubscription.unsubscribe();
        }
    }
    /**
     * 添加历史消息
     * @param replayMessageEntity
     */
    @Override
    public void addReplayMessage(final ReplayMessageEntity replayMessageEntity){
        // An exception while converting stops processing of the remaining items of this entity and
        // is discarded; items already cached stay.
        try {
            if (replayMessageEntity != null) {
                List<ReplayMessageItems> items  = replayMessageEntity.getItems();
                if(items != null){
                    for (int index = 0; index < items.size(); index++ ){
                        // Barrage time is the cache key and has to be in whole seconds to match
                        // the consumer's lookup.
                        int key_barrage_time = replayMessageEntity.getItems().get(index).getBarrage_time();    //获取消息map的Key：barrage_time
                        // Each item is copied into a HistoryMsg with sender, conversation message
                        // id, time as text and content. It is then translated to an IMMessage for
                        // this fragment's conversationId, and from that to the ISDPMessage the
                        // activity displays.
                        HistoryMsg historyMsg = new HistoryMsg();
                        historyMsg.setSender(replayMessageEntity.getItems().get(index).getUser_id());                //设置sender
                        historyMsg.setConvMsgId(replayMessageEntity.getItems().get(index).getConvmsgid());           //设置msgID
                        historyMsg.setTime(replayMessageEntity.getItems().get(index).getMsg_time()+"");              //设置发送时间
                        historyMsg.setContent(replayMessageEntity.getItems().get(index).getContent());               //设置消息内容
                        //构造NDM
                        IMMessage mIMMessage = IMSDKMessageUtils.translateHistoryMsg(historyMsg, conversationId, 3);
                        //IMMessage 转 ISDP MSG
                        ISDPMessage mISDPMessage = MessageTransfer.translate(mIMMessage);

                        // Within one second, a message whose id equals one already cached is
                        // skipped, so the overlapping 20-second requests of successive producer
                        // ticks do not add the same message twice.
                        if (mBarrageISDPMessages_MAP.containsKey(key_barrage_time)) {                //HashMap包含这个key
                            boolean isExit = false;         //默认不存在
                            for (int index_value = 0; index_value<mBarrageISDPMessages_MAP.get(key_barrage_time).size(); index_value++){     //如果已经存在，则不会加入
                                ISDPMessage mISDPMessage_value = mBarrageISDPMessages_MAP.get(key_barrage_time).get(index_value);
                                if (mISDPMessage.getMsgId() == mISDPMessage_value.getMsgId()){
                                    isExit= true;               //表示存在
                                }
                            }
                            if (!isExit){
                                mBarrageISDPMessages_MAP.get(key_barrage_time).add(mISDPMessage);       //加入这条弹幕
                            }
                        } else {
                            // The first message for a second creates its list.
                            List<ISDPMessage> value_ISDPMessageList = new ArrayList<>();
                            value_ISDPMessageList.add(mISDPMessage);                     //创建列表并加入新消息
                            mBarrageISDPMessages_MAP.put(key_barrage_time, value_ISDPMessageList);      //将消息添加到缓存中
                        }
                    }

                }
            }
        }catch (Exception e){

        }
    }
}
