/*
 * Shows the signed-in user's live-streaming home page: avatar, display name, signature, gender
 * icon and follower count, plus rows leading to play history, follows, fans, live apply, my live
 * and reward or account pages. initComponent binds the views once and picks the reward row's label
 * from the product type. Every onResume reloads the avatar, re-runs the two permission checks that
 * show or hide the apply and my-live rows, and fetches the follower count and profile on an IO
 * thread before rendering them on the main thread. After each permission result the two divider
 * lines are recomputed from the three rows' visibility. onClick sends each row to an activity or a
 * page URL.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.chatroom.impl.im.utils.SmartLiveChatUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.bean.FollowsNum;
import com.nd.sdp.live.core.list.dao.GetFollowsNumDao;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的主页Activity
 */
public class LiveUserCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView ivBack;//返回键
    private TextView tvEdit;//编辑
    private ImageView ivUser;//头像
    private TextView tvUserName;//用户名
    private ImageView ivUserMansex;//男性别图标
    private ImageView ivUserWomansex;//女性别图标
    private TextView tvSign;//直播签名
    private TextView tvMyFansSum;//我的粉丝数
    private TextView tvReward;//直播打赏
    private TextView tvMyAccount;//我的账户
    private RelativeLayout rlPlyhis;//播放历史
    private RelativeLayout rlMyConcern;//我的关注
    private RelativeLayout rlMyFans;//我的粉丝
    private RelativeLayout rlLiveApply;//直播申请
    private RelativeLayout rlMyLive;//我的直播
    private RelativeLayout rlReward;//打赏
    /**
     * Hidden in onNext when the loaded gender is -1; no code here makes it visible again.
     */
    private RelativeLayout rlUserSex;//性别
    private View v1;//第一条分割线
    private View v2;//第二条分割线

    /**
     * The guarded print never runs, because Boolean.FALSE unboxes to false; the same block recurs
     * in each anonymous class below and only keeps a reference to Hack.
     */
    public LiveUserCenterActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResID() {
        // Every id that registerComponent looks up comes from this layout, and each cast there
        // must match the view type declared for that id.
        return R.layout.live_activity_usercenter;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // Views must be bound first, because setShowUIByUserType reads rlReward, tvReward and
        // tvMyAccount.
        registerComponent();
        setShowUIByUserType();
    }

    /**
     * 注册控件
     */
    private void registerComponent() {
        // Fills every view field; later methods and the async callbacks use these fields without
        // null checks, so this must run before any of them is called.
        ivBack = (ImageView) findViewById(R.id.ivBackLiveUC);
        tvEdit = (TextView) findViewById(R.id.tvEditLiveUC);
        ivUser = (ImageView) findViewById(R.id.ivUserLiveUC);
        tvUserName = (TextView) findViewById(R.id.tvUserNameLiveUC);
        ivUserMansex = (ImageView) findViewById(R.id.ivUserManSexLiveUC);
        ivUserWomansex = (ImageView) findViewById(R.id.ivUserWomanSexLiveUC);
        tvSign = (TextView) findViewById(R.id.tvSignLiveUC);
        tvMyFansSum = (TextView) findViewById(R.id.tvMyFansSumLiveUC);
        tvReward = (TextView) findViewById(R.id.tvRewardLiveUC);
        tvMyAccount = (TextView) findViewById(R.id.tvMyAccountLiveUC);

        rlPlyhis = (RelativeLayout) findViewById(R.id.rlPlyhisLiveUC);
        rlMyConcern = (RelativeLayout) findViewById(R.id.rlMyConcernLiveUC);
        rlMyFans = (RelativeLayout) findViewById(R.id.rlMyFansLiveUC);
        rlLiveApply = (RelativeLayout) findViewById(R.id.rlLiveApplyLiveUC);
        rlMyLive = (RelativeLayout) findViewById(R.id.rlMyLiveLiveUC);
        rlReward = (RelativeLayout) findViewById(R.id.rlRewardLiveUC);
        rlUserSex = (RelativeLayout) findViewById(R.id.rlUserSexLiveUC);

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        // Only the back button, the edit label and six rows get this listener; the sex row and the
        // text views are not clickable, and onClick tells the views apart by id.
        ivBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        rlPlyhis.setOnClickListener(this);
        rlMyConcern.setOnClickListener(this);
        rlMyFans.setOnClickListener(this);
        rlLiveApply.setOnClickListener(this);
        rlMyLive.setOnClickListener(this);
        rlReward.setOnClickListener(this);
    }

    /**
     * 显示用户头像
     */
    private void displayUserImage() {
        // Loads the avatar for the signed-in user id into ivUser and shows the default circle
        // drawable until it arrives. Because onResume calls this, a changed avatar appears when
        // the user returns.
        NDAvatarDisplay avatarDisplay = NDAvatarLoader.with(this)
                .placeHolder(getResources().getDrawable(R.drawable.live_avatar_ic_circle_default))
                .uid(UCManager.getInstance().getCurrentUserId());
        avatarDisplay.into(ivUser);
    }

    private void initView() {
        // Declared final so the anonymous flatMap function can use it for the profile lookup and
        // for the visitor-style fallback name.
        final long userId = UCManager.getInstance().getCurrentUserId();
        GetFollowsNumDao dao = new GetFollowsNumDao(userId);
        // The follower count is fetched first, and flatMap then combines it with the organisation
        // profile into one AnchorUser for the view. subscribeOn puts both steps on the IO
        // scheduler, and observeOn delivers the result on the main thread.
        dao.get().flatMap(new Func1<FollowsNum, Observable<AnchorUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<AnchorUser> call(FollowsNum followsNum) {
                AnchorUser userInfo = new AnchorUser();
                String nickName = "";
                // Any exception from the profile lookup goes to the catch below, which fills in
                // the same visitor defaults as a missing profile.
                try {
                    UserInfo mockUserInfo = Org.getIOrgManager().getUserInfo(userId);
                    // With no profile, the name becomes the visitor prefix plus the id in
                    // brackets, e.g. id 10086 gives prefix + "(10086)". Gender -1 marks it as
                    // unknown, so onNext hides the sex row. The follower count is set only in the
                    // else branch, not here and not in the catch.
                    if (mockUserInfo == null) {
                        nickName = getResources().getString(R.string.live_visitor_nickname_prefix) + "("
                                + userId
                                + ")";
                        userInfo.setNickName(nickName);
                        userInfo.setSignature(getResources().getString(R.string.live_anchor_no_sign));
                        userInfo.setGender(-1);
                    } else {
                        // The name is chosen in this order: the nickname if it is non-empty, else
                        // the real name, else the visitor prefix with the id.
                        if (TextUtils.isEmpty(mockUserInfo.getNickName())) {
                            nickName = mockUserInfo.getRealName();
                        } else {
                            nickName = mockUserInfo.getNickName();
                        }

                        if (TextUtils.isEmpty(nickName)) {
                            nickName = getResources().getString(R.string.live_visitor_nickname_prefix) + "("
                                    + userId
                                    + ")";
                        }
                        userInfo.setNickName(nickName);
                        userInfo.setGender(mockUserInfo.getGender());
                        String signature = mockUserInfo.getSignature();
                        // A blank signature is replaced by the no-signature text, so tvSign shows
                        // that text instead of an empty line.
                        if (TextUtils.isEmpty(signature)) {
                            signature = getResources().getString(R.string.live_anchor_no_sign);
                        }
                        userInfo.setSignature(signature);
                        userInfo.setFollow_num(followsNum.num);
                    }
                } catch (Exception e) {
                    userInfo.setNickName(getString(R.string.live_visitor_nickname_prefix) + "(" + userId + ")");
                    userInfo.setSignature(getString(R.string.live_anchor_no_sign));
                    userInfo.setGender(-1);
                }
                // Wraps the single built user, so flatMap emits one AnchorUser for each
                // follower-count result.
                return Observable.just(userInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AnchorUser>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AnchorUser anchorUser) {
                tvUserName.setText(anchorUser.getNickName());
                tvSign.setText(anchorUser.getSignature());
                // The follow count is turned into a string and parsed back to an Integer before
                // SmartLiveChatUtils formats it for display. The formatted value is then wrapped
                // in brackets.
                String num = SmartLiveChatUtils.INSTANCE.translate(LiveUserCenterActivity.this
                        , Integer.valueOf(anchorUser.getFollow_num() + ""));
                tvMyFansSum.setText("(" + num + ")");
                // Gender -1 hides the whole sex row. A value of 1 shows the male icon, and any
                // other value shows the female icon; each branch hides the opposite icon.
                if (anchorUser.getGender() != -1) {
                    if (anchorUser.getGender() == 1) {
                        ivUserMansex.setVisibility(View.VISIBLE);
                        ivUserWomansex.setVisibility(View.GONE);
                    } else {
                        ivUserWomansex.setVisibility(View.VISIBLE);
                        ivUserMansex.setVisibility(View.GONE);
                    }

                } else {
                    rlUserSex.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        // Avatar, row visibility and profile are all reloaded on every resume, so changes made in
        // the pages opened from here appear when the user comes back.
        super.onResume();
        displayUserImage();
        isShowSomeUI();
        initView();
    }

    /**
     * usercenter所需要的数据是否可控加载，根据可控数据决定是否显示
     */
    private void isShowSomeUI() {
        //个人资料
        if (AppFactory.instance().getIApfPage().urlAvailable("local://com.nd.sdp.component.model-app/index.html?name=userinfo&_maf_left_button=back&close=1")) {
            // The edit label appears only when the profile page URL can be opened; this is the
            // same URL that onClick opens for it.
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
        }


        //直播申请
        RbacFactory.Instance.check("close_live_apply_entrance").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               {
                                   if (Boolean.FALSE) {
                                       System.out.println(Hack.class);
                                   }
                               }

                               @Override
                               public void call(Boolean aBoolean) {
                                   // The "close_live_apply_entrance" check runs on IO and reports
                                   // back here on the main thread. The result is logged first;
                                   // true shows the apply row and false hides it.
                                   RbacFactory.Instance.log("close_add_live_apply:" + aBoolean);
                                   if (aBoolean) {
                                       rlLiveApply.setVisibility(View.VISIBLE);
                                   } else {
                                       rlLiveApply.setVisibility(View.GONE);
                                   }
                                   // The two checks finish independently and in either order, so
                                   // the dividers are recomputed after every visibility change
                                   // rather than once at the end.
                                   ControlSplitLineUI();
                               }
                           }
                        , new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                // On error only the message is logged, or an empty string when the
                                // throwable is null; the apply row keeps its current visibility.
                                RbacFactory.Instance.log("close_add_live_apply:" + (throwable != null ? throwable.getMessage() : ""));
                            }
                        });

        //我的直播
        RbacFactory.Instance.check("close_my_live_entrance").subscribe(new Action1<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Boolean aBoolean) {
                // No schedulers are set for the "close_my_live_entrance" check, so this callback
                // runs on whichever thread that observable emits on. True shows the my-live row
                // and false hides it.
                if (aBoolean) {
                    rlMyLive.setVisibility(View.VISIBLE);
                } else {
                    rlMyLive.setVisibility(View.GONE);
                }
                ControlSplitLineUI();
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Failures are ignored, and the my-live row stays as it was.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }


    @Override
    public String getThisActivityName() {
        return "个人主页";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public void onClick(View v) {
        //返回
        if (v.getId() == R.id.ivBackLiveUC) {
            finish();
            //编辑个人信息
        } else if (v.getId() == R.id.tvEditLiveUC) {
            // Opens the same profile page whose availability isShowSomeUI checks before it shows
            // tvEdit.
            AppFactory.instance().getIApfPage().goPage(this,
                    "local://com.nd.sdp.component.model-app/index.html?name=userinfo&_maf_left_button=back&close=1");

            //播放历史
        } else if (v.getId() == R.id.rlPlyhisLiveUC) {
            Intent intent = new Intent(this, LiveUserCenterPlayhistoryActiivty.class);
            startActivity(intent);
            //我的关注
        } else if (v.getId() == R.id.rlMyConcernLiveUC) {
            Intent intent = new Intent(this, LiveUserCenterMyConcernActivity.class);
            startActivity(intent);
            //我的粉丝
        } else if (v.getId() == R.id.rlMyFansLiveUC) {
            Intent intent = new Intent(this, LiveUserCenterMyFansActivity.class);
            startActivity(intent);
            //直播申请
        } else if (v.getId() == R.id.rlLiveApplyLiveUC) {
            AppFactory.instance().getIApfPage().goPage(this, "cmp://com.nd.sdp.component.videolive/live_push_broadcast_apply");
            //我的直播
        } else if (v.getId() == R.id.rlMyLiveLiveUC) {
            AppFactory.instance().getIApfPage().goPage(this, "cmp://com.nd.sdp.component.videolive/live_push_my_broadcast");
            //打赏
        } else if (v.getId() == R.id.rlRewardLiveUC) {
            //根据是否有打赏模块及产品类型决定进入我的账户还是我的打赏
            if (SmartLiveComConfig.isSmartLiveReward() && GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2) {
                // Product type 2 opens the account page. Any other type opens the reward list for
                // the current user with object_type BROADCAST. This matches setShowUIByUserType,
                // except that the URLs are not checked for availability here.
                AppFactory.instance().getIApfPage().goPage(this, "cmp://com.nd.sdp.component.videolive/my_account");
            } else if (SmartLiveComConfig.isSmartLiveReward() && GetOrgConfigDao.OrgConfig.PRODUCT_TYPE != 2) {
                long userId = UCManager.getInstance().getCurrentUserId();
                // The user id goes straight into the query, e.g. user 42 gives
                // "...prAwardList?to_uid=42&object_type=BROADCAST".
                AppFactory.instance().getIApfPage().goPage(this, "cmp://com.nd.social.playingreward/prAwardList?to_uid=" + userId + "&object_type=BROADCAST");
            }

        }
    }

    /**
     * 设置根据不同产品类型，显示我的账户或者直播打赏入口
     */
    private void setShowUIByUserType() {
        //产品类型为2时显示我的账户
        if (SmartLiveComConfig.isSmartLiveReward() && GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2
                && AppFactory.instance().getIApfPage().urlAvailable("cmp://com.nd.sdp.component.videolive/my_account")) {
            // Runs once from initComponent, not on resume. With rewards on, product type 2 and the
            // account page available, the row shows the account label. With rewards on, another
            // product type and the reward list available, it shows the reward label. If neither
            // holds, rlReward keeps the visibility it has from the layout.
            rlReward.setVisibility(View.VISIBLE);
            tvMyAccount.setVisibility(View.VISIBLE);
            tvReward.setVisibility(View.GONE);
        } else if (SmartLiveComConfig.isSmartLiveReward() && GetOrgConfigDao.OrgConfig.PRODUCT_TYPE != 2 &&
                AppFactory.instance().getIApfPage().urlAvailable("cmp://com.nd.social.playingreward/prAwardList?to_uid=" + UCManager.getInstance().getCurrentUserId() + "&object_type=BROADCAST")) {
            rlReward.setVisibility(View.VISIBLE);
            tvReward.setVisibility(View.VISIBLE);
            tvMyAccount.setVisibility(View.GONE);
        }
    }

    /**
     * 根据所需要的控件是否显示，设置分割线是否显示
     */
    private void ControlSplitLineUI() {
        // v1 shows when the apply row is visible together with at least one of the my-live and
        // reward rows; v2 shows only when all three are visible. For example, apply and reward
        // visible with my-live gone gives v1 visible and v2 gone. A state that no branch matches
        // leaves both lines as they were.
        if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        } else if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        } else if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.VISIBLE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.GONE && rlReward.getVisibility() == View.VISIBLE) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
        } else if (rlLiveApply.getVisibility() == View.VISIBLE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.VISIBLE) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        } else if (rlLiveApply.getVisibility() == View.GONE && rlMyLive.getVisibility() == View.VISIBLE && rlReward.getVisibility() == View.GONE) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
        }
    }
}
