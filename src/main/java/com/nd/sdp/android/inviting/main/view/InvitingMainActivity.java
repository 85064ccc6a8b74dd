/*
 * Shows the invitation page and fills it with four requests started together in initData: the app
 * config for the head text, the user's organisation name, the user's own code and the reward
 * statistics. Each request goes through load, which runs it on an io thread and hands the answer
 * to a main-thread action that sets a view or one of the base activity's fields. Every
 * subscription is kept in one CompositeSubscription, and onDestroy cancels them all. A
 * RefreshUnReadCount event reloads the statistics and asks the badge provider to refresh.
 */
package com.nd.sdp.android.inviting.main.view;

import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.inviting.InvitingConstants;
import com.nd.sdp.android.inviting.base.InviteBaseActivity;
import com.nd.sdp.android.inviting.entity.RefreshUnReadCount;
import com.nd.sdp.android.inviting.list.view.UserRewardInfoListActivity;
import com.nd.sdp.android.inviting.provider.NewRewardProvider;
import com.nd.sdp.android.inviting.util.RewardUtil;
import com.nd.sdp.android.inviting.util.SPHelper;
import com.nd.sdp.android.inviting.util.UserUtil;
import com.nd.sdp.android.invitsdk.InviteSdkManager;
import com.nd.sdp.android.invitsdk.entity.AppConfig;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import utils.SocialErrorMsgHelper;

/**
 * The invitation page (invitingIndex): the app's invitation title, the user's own invitation code,
 * the rewards got so far, the invite button (share, RBAC-checked) and the way to the rewards list.
 */
public class InvitingMainActivity extends InviteBaseActivity {

    private TextView mTvHeadInfo;
    private TextView mTvCode;
    private TextView mTvReward;
    /**
     * Holds the last statistics answer and stays null until loadStatistics returns; it is handed
     * to the rewards list as it is.
     */
    private InvitationStatisticsInfo mStatistics;
    /**
     * Holds every request started through load so onDestroy can cancel them together; once it is
     * unsubscribed, anything added later is cancelled at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected int setViewResId() {
        return R.layout.inviting_activity_main;
    }

    @Override
    protected void initIntent() {
    }

    @Override
    protected void initView() {
        mTvHeadInfo = (TextView) findViewById(R.id.tv_head_info);
        mTvCode = (TextView) findViewById(R.id.tv_my_code);
        mTvReward = (TextView) findViewById(R.id.tv_reward_total);
        setToolBarTitle(R.string.inviting_main_title);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        findViewById(R.id.btn_reward_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever has arrived so far; values whose requests are still running are
                // still null.
                UserRewardInfoListActivity.toUserRewardInfoListActivity(InvitingMainActivity.this, mStatistics,
                        appConfig, customIconJson, orgname, inviteCode);
            }
        });
    }

    @Override
    protected void initData() {
        // The four requests finish in any order, and each one sets only its own field or view.
        reGetConfig();
        reGetOrgName();
        load(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Runs on an io thread, and the current user id is read there.
                return InviteSdkManager.INSTANCE.getMyCode(UserUtil.getCurrentUserId());
            }
        }, new Action1<String>() {
            @Override
            public void call(String code) {
                inviteCode = code;
                // The code is saved under the current user's id as well as shown.
                SPHelper.getInstance().setMyInviteCode(UserUtil.getCurrentUserId(), code);
                mTvCode.setText(code);
            }
        });
        loadStatistics();
    }

    private void loadStatistics() {
        load(new Callable<InvitationStatisticsInfo>() {
            @Override
            public InvitationStatisticsInfo call() throws Exception {
                return InviteSdkManager.INSTANCE.getStatistics();
            }
        }, new Action1<InvitationStatisticsInfo>() {
            @Override
            public void call(InvitationStatisticsInfo statistics) {
                mStatistics = statistics;
                // A null answer counts as no reward, and an empty reward text falls back to the
                // default remark, so null statistics give "" and then the default string.
                String reward = statistics == null ? "" : RewardUtil.getReward(getApplicationContext(), statistics);
                mTvReward.setText(reward.isEmpty() ? getString(R.string.inviting_list_top_remark_default) : reward);
            }
        });
    }

    @Override
    protected void reGetConfig() {
        load(new Callable<AppConfig>() {
            @Override
            public AppConfig call() throws Exception {
                return InviteSdkManager.INSTANCE.getAppConfig(ClientResourceUtils.getAppMafAcceptLanguage());
            }
        }, new Action1<AppConfig>() {
            @Override
            public void call(AppConfig config) {
                appConfig = config;
                // A null config clears the head text rather than leaving an old one in place.
                mTvHeadInfo.setText(config == null ? null : config.getHeadInfo());
            }
        });
    }

    @Override
    protected void reGetOrgName() {
        load(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return UserUtil.getUserOrgName();
            }
        }, new Action1<String>() {
            @Override
            public void call(String name) {
                orgname = name;
            }
        });
    }

    /** Runs the request off the main thread and shows its answer; a service error is told in a toast. */
    private <T> void load(Callable<T> request, Action1<T> show) {
        // subscribeOn runs the Callable on an io thread; observeOn moves both the answer and the
        // error to the main thread, where views may be touched.
        mSubscriptions.add(Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only service errors are toasted; any other failure is dropped and the
                        // page keeps what it already showed.
                        if (throwable instanceof DaoException) {
                            SocialErrorMsgHelper.toastDaoErrorMsg(InvitingMainActivity.this, (DaoException) throwable);
                        }
                    }
                }));
    }

    /** A verified code or a seen rewards list changes the rewards and the badge. */
    public void onEventMainThread(RefreshUnReadCount event) {
        loadStatistics();
        // The provider is looked up by name and refreshed only when it is a NewRewardProvider; a
        // null or different provider is left alone.
        IKvDataProvider badge = AppFactory.instance().getIApfData().getDataCenter().getKvProvider(InvitingConstants.PROVIDER_NAME);
        if (badge instanceof NewRewardProvider) {
            ((NewRewardProvider) badge).refresh();
        }
    }

    @Override
    protected boolean isNeedShare() {
        return true;
    }

    @Override
    protected String getStatisticPageId() {
        return "social_invite_main_page";
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before anything else, so no answer reaches the views of a
        // destroyed page.
        mSubscriptions.unsubscribe();
        // The registration is checked first, since this page may never have been registered with
        // the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
