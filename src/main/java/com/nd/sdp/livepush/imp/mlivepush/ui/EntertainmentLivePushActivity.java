/*
 * Runs the entertainment-mode live push screen on top of SmartLivePushMainActivity, supplying its
 * own layout and its own interaction, prepare and display fragments. Incoming chat messages are
 * routed by their "cmd" field: gift rewards become queued gift animations and refresh the gift
 * count, user-enter messages are queued in liveUserEnterMsgList and their level and VIP data are
 * stored in the VLC_Config maps, and VIP barrage goes to the interaction fragment. After login, a
 * daemon Timer runs task every three seconds; each run takes one queued entry, builds a styled
 * "user entered" line through an Rx chain and shows it in the plain or VIP banner for two seconds.
 * The logged-in user's own entry is built locally by setCurUserEnterInfo, so incoming enter
 * messages carrying the same id are skipped. onDestroy cancels the timer, the task and the enter
 * subscriptions and clears the shared maps.
 */
package com.nd.sdp.livepush.imp.mlivepush.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.chatroom.VLC_Config;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMessageGiftIcon;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsg;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsgBody;
import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsgBodyItem;
import com.torsavio.chatroom.core.im.bean.LiveUserEnterMsg;
import com.torsavio.chatroom.core.im.bean.LiveUserEnterMsgBody;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.chatroom.impl.im.widget.adapterView.IconTextSpan;
import com.torsavio.chatroom.impl.liverewardgift.AnimMessage;
import com.torsavio.chatroom.impl.liverewardgift.LPAnimationManager;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.imp.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.EntertainmentLiveInteractionFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.EntertainmentLivePrepareFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.EntertainmentLivePushDisplayFragment;
import com.nd.sdp.livepush.imp.mlivepush.fragment.LiveInteractionFragment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import utils.DisplayUtil;

public class EntertainmentLivePushActivity extends SmartLivePushMainActivity {
    private RelativeLayout mGiftContainer;
    /**
     * Chain that turns the entry being shown into banner text; each timer tick replaces it, and
     * onDestroy unsubscribes it.
     */
    private Subscription mLiveUserEnterSub;
    /**
     * Chain that builds the logged-in user's own entry in setCurUserEnterInfo.
     */
    private Subscription mLiveCurUserEnterSub;
    /**
     * Two-second hide timer shared by the plain and VIP banners; a new entry cancels the pending
     * hide so that its text stays up for the full two seconds.
     */
    private Subscription mUserEnterTipSub;


    /**
     * Plain and VIP banner views; onNext in task null-checks them before use.
     */
    private LinearLayout layoutUserEnterInfo;
    private TextView tvUserEnterInfo;
    private LinearLayout layoutVipUserEnterInfo;
    private TextView tvVipUserEnterInfo;
    private Timer timer;
    /**
     * FIFO of enter messages waiting to be shown; onMessageReceived and the setCurUserEnterInfo
     * subscriber append to it, and task removes one entry per run.
     */
    private List<LiveUserEnterMsg> liveUserEnterMsgList = new ArrayList<>();

    @Override
    public boolean initDataUponLoadXML(Bundle arg0) {
        // Portrait lock and SOFT_INPUT_ADJUST_NOTHING (the keyboard does not resize the layout)
        // are set before the base class starts its own initialization.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return super.initDataUponLoadXML(arg0);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.sl_mpush_activity_live_push_main_entertainment;
    }

    @Override
    public String getThisActivityName() {
        return getClass().getName();
    }

    @Override
    public BaseFragment constructLiveInteractionFragment(int bid, int gid, int if_video, String beginTime, int slotTime) {
        // Passes every argument unchanged to the entertainment interaction fragment.
        return EntertainmentLiveInteractionFragment.newInstance(bid, gid, if_video, beginTime, slotTime);
    }

    @Override
    public BaseFragment constructLivePrepareFragment(Broadcast obj) {
        // The prepare fragment receives only the bid, begin time and slot time from the broadcast.
        return EntertainmentLivePrepareFragment.newInstance(obj.getBid(), obj.getBegin_time(), obj.getSlot_time());
    }

    /**
     * 创建EntertainmentLivePushDisplayFragment
     */
    @Override
    public BaseFragment constructLivePushDisplayFragment(Broadcast obj) {
        // The bid is passed as a String, and the anchor type is passed as well.
        return EntertainmentLivePushDisplayFragment.newInstance(String.valueOf(obj.getBid()), obj.getBegin_time(), obj.getSlot_time(), obj.getAnchor_type());
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        super.initComponent(savedInstanceState);
        // The manager is initialized with this activity before the container is registered below
        // and before any reward message reaches addAnimalMessage; onDestroy releases it.
        LPAnimationManager.init(this);
        mGiftContainer = (RelativeLayout) findViewById(R.id.ll_gift_container);
        //Add the gift container to LPAnimationManager
        LPAnimationManager.addGiftContainer(mGiftContainer);
        // These lookups assume the entertainment layout returned by getLayoutResID.
        layoutUserEnterInfo = (LinearLayout) findViewById(R.id.layout_user_enter_info);
        tvUserEnterInfo = (TextView) findViewById(R.id.tv_user_enter_info);
        layoutVipUserEnterInfo = (LinearLayout) findViewById(R.id.layout_vipuser_enter_info);
        tvVipUserEnterInfo = (TextView) findViewById(R.id.tv_vipuser_enter_info);
    }

    @Override
    protected void onDestroy() {
        // The animation manager is released before the subscriptions, timer and task are stopped
        // and the base class is destroyed.
        LPAnimationManager.release();
        if (mLiveUserEnterSub != null) {
            mLiveUserEnterSub.unsubscribe();
        }
        if(mLiveCurUserEnterSub != null) {
            mLiveCurUserEnterSub.unsubscribe();
        }
        if(timer != null) {
            timer.cancel();
        }
        if(task != null) {
            task.cancel();
        }
        // The level and VIP maps are static VLC_Config state filled by onMessageReceived; clearing
        // them keeps this session's users out of the next screen.
        VLC_Config.vipMap.clear();
        VLC_Config.levelMap.clear();
        super.onDestroy();
    }

    @Override
    public void doMainPLoadInteractionFragment(int bid, int cid, int isVod, String fchannelUri, int anchor_type, Throwable mLpStartErr) {
        // Only delegates to the base implementation.
        super.doMainPLoadInteractionFragment(bid, cid, isVod, fchannelUri, anchor_type, mLpStartErr);
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        Log.v(this.getClass().getSimpleName(), "onMessageSend" + message.toString());
        // The chat counter is bumped for every message in its own try block, so a failure there
        // does not stop the routing below.
        try {
            if(presenter != null) {
                //增加消息量
                presenter.increaseChatMsgCount();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The raw message is read as a JSON map only to find "cmd"; a message with no "cmd"
            // key is ignored, and any parse exception is printed by the outer catch.
            Map<String, Object> mapMessage = JsonUtils.json2map(message.getRawMessage());
            if (mapMessage != null && mapMessage.containsKey("cmd")) {
                String cmd = mapMessage.get("cmd").toString();
                // Gift reward: the message is parsed into a typed object and queued as one gift
                // animation.
                if ("ENTERTAINMENT_REWARD".equals(cmd)) {
                    //娱乐模式礼物直播
                    JackJsonParser parser = new JackJsonParser();
                    // The raw text is parsed a second time into LiveNewRewardMsg, and the command
                    // is checked again on the typed object.
                    LiveNewRewardMsg mLiveRewardMsg = parser.parseObject(message.getRawMessage(), LiveNewRewardMsg.class);
                    if (mLiveRewardMsg != null && "ENTERTAINMENT_REWARD".equals(mLiveRewardMsg.getCmd())) {
                        // Defaults mean that a missing body or item still produces an animation,
                        // with empty user, name and icon and a count and price of zero.
                        String userId = "";
                        String gitName = "";
                        int giftNum = 0;
                        double giftPrice = 0.0;
                        String giftIcon = "";
                        LiveNewRewardMsgBody mRewardMessageBody = mLiveRewardMsg.getMessage();
                        if (mRewardMessageBody != null) {
                            giftNum = mRewardMessageBody.getQuantity();
                            userId = mRewardMessageBody.getSender();
                            LiveNewRewardMsgBodyItem mRewardMessageBodyItem = mRewardMessageBody.getItem();
                            if (mRewardMessageBodyItem != null) {
                                gitName = mRewardMessageBodyItem.getItem_name();
                                giftPrice = mRewardMessageBodyItem.getNew_price();
                                // The item's icon field is itself a JSON string; it is parsed
                                // separately, and only its thumbnail is used.
                                LiveNewRewardMessageGiftIcon mRewardMessageGiftIcon = parser.parseObject(mRewardMessageBodyItem.getIcon(), LiveNewRewardMessageGiftIcon.class);
                                if (mRewardMessageGiftIcon != null) {
                                    giftIcon = mRewardMessageGiftIcon.getThumbnail();
                                }
                            }
                        }
                        LPAnimationManager.addAnimalMessage(new AnimMessage(userId, giftNum, gitName, giftIcon, giftPrice));
                    }


                    // The gift count is refreshed whenever the command matched and the fragment is
                    // the entertainment type, even if typed parsing returned null.
                    if ((mLiveInteractionFragment instanceof EntertainmentLiveInteractionFragment)) {
                        ((EntertainmentLiveInteractionFragment) mLiveInteractionFragment).refreshGiftCount();
                    }
                }
                // User enter: the entry is queued for the banner, and the sender's level and VIP
                // level are recorded.
                if("LIVE_USER_ENTER".equals(cmd)) {
                    JackJsonParser parser = new JackJsonParser();
                    LiveUserEnterMsg liveUserEnterMsg = parser.parseObject(message.getRawMessage(), LiveUserEnterMsg.class);
                    try {
                        // Ids are compared as numbers, so "1001" with curUserId 1001 is skipped
                        // because setCurUserEnterInfo already queued that entry. An id that fails
                        // to parse, such as "abc", throws, and the catch queues the message
                        // anyway. Before login curUserId is 0.
                        if(Long.parseLong(liveUserEnterMsg.getMessage().getUser_id()) != curUserId) {
                            liveUserEnterMsgList.add(liveUserEnterMsg);
                        }
                    } catch (Exception e) {
                        liveUserEnterMsgList.add(liveUserEnterMsg);
                    }
                    //存储用户的vip等级，level等级数据
                    try {
                        // Both maps are keyed by the user id string. The level is parsed through
                        // string concatenation; if that throws, the VIP put on the next line is
                        // skipped as well, and the error is ignored.
                        VLC_Config.levelMap.put(liveUserEnterMsg.getMessage().getUser_id(),Integer.parseInt(liveUserEnterMsg.getMessage().getLevel()+""));
                        VLC_Config.vipMap.put(liveUserEnterMsg.getMessage().getUser_id(), liveUserEnterMsg.getMessage().getVip_level());
                    } catch (Exception e) {
                    }
                }
                // Barrage is forwarded only while the interaction fragment is attached.
                if("LIVE_VIP_BARRAGE".equals(cmd)) {
                    if(mLiveInteractionFragment != null && mLiveInteractionFragment.isAdded()) {
                        ((LiveInteractionFragment)mLiveInteractionFragment).addMessageIntoDamaku(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's background thread every three seconds and dequeues at most one entry per
     * run, so five users entering at once take about fifteen seconds to appear.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                // An empty queue ends the run without touching the banners.
                if(liveUserEnterMsgList == null || liveUserEnterMsgList.size() <= 0) {
                    return;
                }
                // Removing index 0 shows entries in arrival order.
                final LiveUserEnterMsg liveUserEnterMsg = liveUserEnterMsgList.remove(0);
                if(liveUserEnterMsg != null && liveUserEnterMsg instanceof LiveUserEnterMsg) {
                    // Dropping the previous chain keeps a slow name lookup from an earlier tick
                    // from overwriting the newer text.
                    if (RxJavaUtils.isSubscribed(mLiveUserEnterSub)) {
                        mLiveUserEnterSub.unsubscribe();
                    }

                    final String uid = liveUserEnterMsg.getMessage().getUser_id();

                    // Three stages build the line from the inside out: the name plus the entered
                    // text, then an optional level badge, then an optional VIP icon. For a VIP
                    // level 2 user "Alice" at level 3 with both flags on, the result is the VIP
                    // image, then "Lv3", then "Alice" and the entered text.
                    mLiveUserEnterSub = NameCache.instance.getUserNameObservable(uid).map(new Func1<String, CharSequence>() {
                        @Override
                        public CharSequence call(String userName) {
                            SpannableStringBuilder enterBuilder = new SpannableStringBuilder();
                            enterBuilder.append(userName)
                                    .append(" ")
                                    .append(getString(R.string.sl_push_user_enter));
                            return enterBuilder;
                        }
                    }).subscribeOn(Schedulers.io())
                            .map(new Func1<CharSequence, CharSequence>() {
                                @Override
                                public CharSequence call(CharSequence charSequence) {
                                    SpannableStringBuilder lvBuilder = new SpannableStringBuilder();
                                    // The level is turned into text through string concatenation,
                                    // whatever its declared type.
                                    String level = liveUserEnterMsg.getMessage().getLevel()+"";

                                    // The badge needs VIP display on and a VIP level above zero.
                                    // The span is built whenever that holds, but it is appended
                                    // only when IF_SHOW_GRADE is 1.
                                    if (VLC_Config.IF_SHOW_VIP==1&&liveUserEnterMsg.getMessage().getVip_level() > 0) {
                                        SpannableString spanString = new SpannableString("Lv" + level);
                                        IconTextSpan span = new IconTextSpan(getBaseContext(), R.color.color6, R.color.color7, spanString.toString(), 16, 12);
                                        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        if (VLC_Config.IF_SHOW_GRADE == 1) {
                                            lvBuilder.append(spanString);
                                        }
                                    }
                                    // The name text always follows the badge, or stands alone when
                                    // no badge was added.
                                    lvBuilder.append(charSequence);
                                    return lvBuilder;
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<CharSequence, CharSequence>() {
                                     @Override
                                     public CharSequence call(CharSequence charSequence) {
                                         SpannableStringBuilder vipBuilder = new SpannableStringBuilder();

                                         //vip 0不显示 1到5进入不同形状
                                         int vipLV = 0;
                                         // With VIP display off, vipLV stays 0, so the switch
                                         // falls to default and no icon is added.
                                         if(VLC_Config.IF_SHOW_VIP==1){
                                             vipLV = liveUserEnterMsg.getMessage().getVip_level();
                                         }
                                         Drawable drawable = null;
                                         // VIP levels 1 to 5 choose both the icon and the VIP
                                         // banner background; any other value leaves the drawable
                                         // null and the background unchanged.
                                         switch (vipLV) {
                                             case 1:
                                                 drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip1);
                                                 // This Rx map stage runs on the main thread, as it
                                                 // touches the view.
                                                 layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_1_bg);
                                                 break;
                                             case 2:
                                                 drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip2);
                                                 layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_2_bg);
                                                 break;
                                             case 3:
                                                 drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip3);
                                                 layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_3_bg);
                                                 break;
                                             case 4:
                                                 drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip4);
                                                 layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_4_bg);
                                                 break;
                                             case 5:
                                                 drawable = getResources().getDrawable(R.drawable.live_icon_tag_vip5);
                                                 layoutVipUserEnterInfo.setBackgroundResource(R.drawable.e_live_oval_15_vip_5_bg);
                                                 break;
                                             default:
                                                 break;
                                         }
                         /*register vip icon into span*/
                                         if (drawable != null) {
                                             // The icon is sized to 32 by 16 dp, converted to
                                             // pixels for this screen.
                                             drawable.setBounds(0, 0, DisplayUtil.dip2px(getApplicationContext(), 32), DisplayUtil.dip2px(getApplicationContext(), 16));
                                             CenterAlignImageSpan span_i = new CenterAlignImageSpan(drawable);
                                             // The "[vip]" text is only a placeholder that the
                                             // image span draws over.
                                             SpannableString spanString_i = new SpannableString("[vip]");
                                             spanString_i.setSpan(span_i, 0, spanString_i.length(), 1);
                                             if(VLC_Config.IF_SHOW_VIP==1) {
                                                 vipBuilder.append(spanString_i);
                                                 vipBuilder.append(" ");
                                             }
                                         }
                                         // The text from the earlier stages follows the icon and
                                         // its trailing space.
                                         vipBuilder.append(charSequence);
                                         return vipBuilder;
                                     }
                                 }

                            ).subscribeOn(Schedulers.io())
                            .compose(RxJavaUtils.<CharSequence>applyDefaultSchedulers()).subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CharSequence userName) {
                            // Uses the same test as the badge stage: VIP display on and a VIP
                            // level above zero selects the VIP banner; everything else goes to the
                            // plain banner.
                            if (VLC_Config.IF_SHOW_VIP==1&& liveUserEnterMsg.getMessage().getVip_level() > 0) {
                                if (layoutVipUserEnterInfo != null && tvVipUserEnterInfo != null) {
                                    layoutVipUserEnterInfo.setVisibility(View.VISIBLE);
                                    tvVipUserEnterInfo.setText(userName);

                                    if (RxJavaUtils.isSubscribed(mUserEnterTipSub)) {
                                        mUserEnterTipSub.unsubscribe();
                                    }
                                    // After two seconds the VIP banner is hidden and its text
                                    // cleared, unless a newer entry has cancelled this timer
                                    // first.
                                    mUserEnterTipSub = Observable.timer(2, TimeUnit.SECONDS)
                                            .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                                            .subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    if (layoutVipUserEnterInfo != null && tvVipUserEnterInfo != null) {
                                                        layoutVipUserEnterInfo.setVisibility(View.GONE);
                                                        tvVipUserEnterInfo.setText("");
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {

                                                }
                                            });

                                }
                            } else {
                                // Plain banner path, with the same two-second show-then-hide
                                // pattern as the VIP path.
                                if (layoutUserEnterInfo != null && tvUserEnterInfo != null) {
                                    layoutUserEnterInfo.setVisibility(View.VISIBLE);
                                    tvUserEnterInfo.setText(userName);

                                    if (RxJavaUtils.isSubscribed(mUserEnterTipSub)) {
                                        mUserEnterTipSub.unsubscribe();
                                    }
                                    mUserEnterTipSub = Observable.timer(2, TimeUnit.SECONDS)
                                            .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                                            .subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    if (layoutUserEnterInfo != null && tvUserEnterInfo != null) {
                                                        layoutUserEnterInfo.setVisibility(View.GONE);
                                                        tvUserEnterInfo.setText("");
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {

                                                }
                                            });

                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stays 0 until onLoginSuccess stores the logged-in user's id; onMessageReceived compares
     * enter ids against it.
     */
    long curUserId;
    /**
     * Builds an enter entry for the logged-in user from locally cached data instead of a chat
     * message, then appends it to liveUserEnterMsgList so the host sees their own entry.
     */
    private void setCurUserEnterInfo(final long uid_l) {
        final String uid = String.valueOf(uid_l);
        if (RxJavaUtils.isSubscribed(mLiveCurUserEnterSub)) {
            mLiveCurUserEnterSub.unsubscribe();
        }
        LiveUserEnterMsg liveUserEnterMsg = new LiveUserEnterMsg();
        liveUserEnterMsg.setMessage(new LiveUserEnterMsgBody());
        // Every stage runs on the io scheduler: set the id, look up the level, look up the VIP
        // level, then enqueue.
        mLiveCurUserEnterSub = Observable.just(liveUserEnterMsg).subscribeOn(Schedulers.io())
            .map(new Func1<LiveUserEnterMsg, LiveUserEnterMsg>() {
            @Override
            public LiveUserEnterMsg call(LiveUserEnterMsg liveUserEnterMsg) {
                liveUserEnterMsg.getMessage().setUser_id(uid);
                return liveUserEnterMsg;
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<LiveUserEnterMsg, LiveUserEnterMsg>(){
            @Override
            public LiveUserEnterMsg call(LiveUserEnterMsg liveUserEnterMsg) {
                try {
                    //查询用户等级
                    String key = JsonUtils.list2jsonStr(Arrays.asList(uid));
                    String json = VLC_Config.providerLevel.getString(key);
                    if (!TextUtils.isEmpty(json)) {
                        Map map = JsonUtils.json2map(json);
                        Map levelInfo = (Map) map.get(uid);
                        if (levelInfo != null) {
                            // The level is converted through its string form; a non-numeric value
                            // throws NumberFormatException, which this catch does not handle. The
                            // error then ends in the empty onError, and the entry is not queued.
                            int level = new Integer(levelInfo.get("level")+"");
                            liveUserEnterMsg.getMessage().setLevel(level);
                        } else {
                            liveUserEnterMsg.getMessage().setLevel(VLC_Config.MIN_EXP_LEVEL);
                        }
                    } else {
                        liveUserEnterMsg.getMessage().setLevel(VLC_Config.MIN_EXP_LEVEL);
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
                return liveUserEnterMsg;
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<LiveUserEnterMsg, LiveUserEnterMsg>() {
            @Override
            public LiveUserEnterMsg call(LiveUserEnterMsg liveUserEnterMsg) {
                int vip = 0;
                try {
                    // A null result or any exception leaves the VIP level at 0, so the user is
                    // shown with the plain banner.
                    Integer vipObj = VLC_Config.providerVip.getInt(uid);
                    if(vipObj != null) {
                        vip = vipObj;
                    }
                } catch (Exception e) {
                }
                liveUserEnterMsg.getMessage().setVip_level(vip);
                return liveUserEnterMsg;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<LiveUserEnterMsg>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LiveUserEnterMsg liveUserEnterMsg) {
                // Runs on the io thread, so the entry can be removed by the next timer tick.
                liveUserEnterMsgList.add(liveUserEnterMsg);
            }
        });
    }


    /**
     * Resolves the real activity behind a context wrapper and, if it is embedded in a parent
     * activity, applies the input mode to the parent's window, since that window is the one that
     * handles the keyboard.
     */
    private void setSoftMode(int pMode) {
        Activity a = StyleUtils.contextThemeWrapperToActivity(this);

        if (a.getParent() != null) {
            a = a.getParent();
        }
        a.getWindow().setSoftInputMode(pMode);
    }

    @Override
    public String[] registerPermission() {
        // Camera, audio recording and external storage are the permissions this screen asks for.
        return new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onPermissionsResult(boolean pResult, String pPermission) {
        // A denial shows a message matched to the denied permission, if it is one of the three,
        // and then closes the screen; a grant loads the prepare fragment for the current
        // broadcast.
        if (!pResult) {
            if (pPermission != null) {
                if (pPermission.equals(android.Manifest.permission.CAMERA)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.sl_permission_miss_camera);
                } else if (pPermission.equals(android.Manifest.permission.RECORD_AUDIO)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.sl_permission_miss_record);
                } else if (pPermission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    RemindUtils.instance.showMessage(getApplication(), R.string.sl_permission_miss_external_storage);
                }
            }
            finish();
        } else {
            this.doMPLoadPrepareFragment(broadcast, null);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The id is stored before the own entry is built, so later enter messages from this user
        // are filtered. The timer is created only once because a TimerTask can be scheduled only
        // once. It is a daemon timer whose first run comes after 3000 ms and then every 3000 ms.
        curUserId = UCManager.getInstance().getCurrentUserId();
        this.setCurUserEnterInfo(curUserId);
        if(timer == null) {
            timer = new Timer(true);
            timer.schedule(task,3000,3000);
        }
    }
}
