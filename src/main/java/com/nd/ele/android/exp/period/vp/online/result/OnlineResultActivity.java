/*
 * Shows the result of an online exam. launch puts an OnlineResultConfig into the intent.
 * afterCreate builds the views, then hands the restored config to a presenter, which drives this
 * screen through the OnlineResultContract.View callbacks. refreshView stores the fetched result
 * and adds or updates a header, and showAnswerCard reads that stored result, so it must come after
 * refreshView. Answer cards fill a six-column grid through an intermediary wrapped in a
 * header/footer adapter, while a reused button fragment in the bottom bar sends clicks back to the
 * presenter.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.BottomBar;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.fragment.ExpResponseBtnFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.Map;

/**
 * 答题结果界面
 */

public class OnlineResultActivity extends PeriodBaseCompatActivity implements OnlineResultContract.View {

    private ExpComSkinHeader mShHeader;
    private LoadingAndTipView mViewLoadingAndTip;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRvAnswerCard;
    private OnlineResultHeaderView mHeaderView;
    private OnlineResultContract.Presenter mPresenter;
    private AnswerCardIntermediary mIntermediary;
    /**
     * Set only by refreshView; until then it is null, so getResultShowMode returns 0 and
     * getExamName returns null.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;
    /**
     * One instance for the activity's life; showResponseBtnFragment adds it to the bottom bar and
     * the setters update it in place.
     */
    private ExpResponseBtnFragment mResponseBtnFragment = new ExpResponseBtnFragment();
    /**
     * Set in onPause and cleared in onReadyResume, so only a resume that follows a pause can
     * restart loading.
     */
    private boolean mIsOnPause;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private BottomBar mBottomBar;
    private static final String RESULT_CONFIG = "result_config";
    /**
     * launch stores the config under this same key, and initPresenter passes the restored value to
     * the presenter.
     */
    @Restore(RESULT_CONFIG)
    private OnlineResultConfig mResultConfig;

    public OnlineResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动答题结果界面
     *
     * @param context 上下文
     * @param config  答题结果界面启动参数（必填）
     */
    public static void launch(Context context, OnlineResultConfig config) {

        // The timer started here is ended in refreshView, so it spans launching to the first
        // delivered result; it starts even when config is null and nothing is launched.
        ConsumeUtils.iStart("online_result");
        if (config == null) {
            ExpLog.e("PeriodResultActivity", "config == null");
            return;
        }
        Intent intent = new Intent(context, OnlineResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views are built before the presenter so that the fields its view callbacks touch already
        // exist when start runs.
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_answer_card);
        mRvAnswerCard = (RecyclerView) findView(R.id.rv_answer_card);
        // Six columns; showAnswerCard uses the same count as its threshold for fixing the list
        // height.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        mRvAnswerCard.setLayoutManager(layoutManager);

        // No result is loaded yet, so getResultShowMode returns 0 here; showAnswerCard sets the
        // real mode later.
        mIntermediary = new AnswerCardIntermediary(this, getResultShowMode());
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRvAnswerCard.setAdapter(mAdapter);

        mShHeader.bindBackAction(this);

        // The listener is attached before the fragment is ever added to the bottom bar, so the
        // first click already reaches the presenter.
        mResponseBtnFragment.setOnClickListener(new ExpResponseBtnFragment.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBtnClick() {
                mPresenter.clickResponse();
            }
        });
        mBottomBar = (BottomBar) findView(R.id.bb_bottom_bar);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        // Pull-to-refresh is disabled; the spinner only shows when the presenter calls
        // setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);
    }

    protected void initPresenter() {

        mPresenter = new OnlineResultPresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mResultConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reload only when coming back from a pause while the loading/tip view is still visible,
        // meaning loading had not finished or had failed; if content is showing, nothing is
        // reloaded.
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public Context getActivity() {
        return this;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        mSwipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void refreshView(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        ConsumeUtils.iEnd("online_result");
        // Stored before addHeaderView and before any showAnswerCard call, both of which read it.
        mResultAndQuestionMark = resultAndQuestionMark;
        mShHeader.setCenterText(mPresenter.getExamName());
        addHeaderView();
    }

    @Override
    public void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos) {
        // With no user exam session the answer card is left empty and its height unchanged.
        UserExamSession userExamSession = mResultAndQuestionMark.getUserExamSession();
        if (userExamSession != null) {
            // 是否显示在线答疑
            boolean isShowQa = ExpCoreUtil.isTypeStatusOpen(mResultAndQuestionMark.getModuleSettings(), 1);
            Map<String, String> qaParams = null;
            if (isShowQa) {
                // The online exam id is passed both as the first id and as the last argument; the
                // two ids between them are null.
                qaParams = ExpCoreUtil.generateQaParams("online_exam",
                        mResultConfig.getOnlineExamId(),
                        null,
                        null,
                        "exam3_biz_view",
                        mPresenter.getExamName(),
                        mResultConfig.getOnlineExamId());
            }
            mIntermediary.setIsShowQa(isShowQa);
            mIntermediary.setQaParam(qaParams);
            mIntermediary.setSessionId(userExamSession.getUserExamSessionId());
            mIntermediary.setUserExamSessionState(userExamSession.getStatus());
            mIntermediary.setCanAnalyse(mResultAndQuestionMark.isCanAnalysis());
            mIntermediary.addData(resultAnswerCardInfos);
            mIntermediary.setExamName(mPresenter.getExamName());
            // Recomputed now that the result is stored, replacing the 0 passed to the intermediary
            // at construction.
            mIntermediary.setResultMode(getResultShowMode());

            mAdapter.notifyDataSetChanged();

            // More cards than one six-column row fixes the list height at 105dp; for example, 7
            // cards give 105dp, while 6 or fewer keep the layout's height.
            if (mIntermediary.getItemCount() > 6) {
                ViewGroup.LayoutParams params = mRvAnswerCard.getLayoutParams();
                params.height = ResourceUtils.dpToPx(this, 105.0F);
                mRvAnswerCard.setLayoutParams(params);
            }
        }
    }

    private void addHeaderView() {
        // The header is added once; later refreshView calls only refresh the same header, so
        // headers don't pile up.
        if (mHeaderView == null) {
            mHeaderView = new OnlineResultHeaderView(this);
            mAdapter.addHeader(mHeaderView);
        }
        mHeaderView.refreshView(this, mResultAndQuestionMark, mPresenter.getExamName(), mResultConfig.getOnlineExamId());
    }

    @Override
    public void setResponseBtnContent(String content, String tip, boolean enable) {
        // Attaches the fragment before setting its content, tip and enabled state, then clears any
        // loading state from an earlier response.
        showResponseBtnFragment();
        mResponseBtnFragment.setContent(content);
        mResponseBtnFragment.setTip(tip);
        mResponseBtnFragment.setEnabled(enable);
        showResponseLoading(false);
    }

    @Override
    public void showResponseBtnFragment() {
        Fragment rightFragment = mBottomBar.getRightFragment();
        // Adds the shared fragment only when the right slot is empty or holds another fragment
        // class, so repeated calls don't add it twice.
        if (rightFragment == null || rightFragment.getClass() != ExpResponseBtnFragment.class) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mBottomBar.addRightBtnView(transaction, mResponseBtnFragment);
        }
    }

    @Override
    public void setResponseBtnVisibility(boolean isShow) {
        // Calls made before initView has found the bottom bar are ignored.
        if (mBottomBar != null) {
            if (isShow) {
                mBottomBar.showRightBtnView();
            } else {
                mBottomBar.hideRightBtnView();
            }
        }
    }

    @Override
    public void setBottomBarVisibility(boolean isShow) {
        if (mBottomBar != null) {
            if (isShow) {
                mBottomBar.setVisibility(View.VISIBLE);
            } else {
                mBottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        mResponseBtnFragment.setIsLoading(isShow);
    }

    @Override
    public void showShareBtn() {

        // The share click goes to the presenter with this activity as the context.
        mShHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share2, null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                mPresenter.clickShareBtn(getActivity());
            }
        });

        mShHeader.getRightView().
                setContentDescription(getString(R.string.ele_exp_com_share));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5668 is handled here: its request code, result code and returned
        // intent are passed in a map as the app factory event event_authorize_callback.
        if (requestCode == 5668) {

            MapScriptable<String, Object> map = new MapScriptable<>();
            map.put("share_request_code", requestCode);
            map.put("share_result_code", resultCode);
            map.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
        }
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Drops the presenter's work on stop; after a later resume, loading restarts only
            // under the onReadyResume rule.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            // Hiding also stops the swipe spinner, so no indicator stays up after loading ends.
            mSwipeRefreshLayout.setRefreshing(false);
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        mViewLoadingAndTip.showFail(throwable,
                new LoadingAndTipView.ClickRetryListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Retry reruns the presenter's whole start, just like the first load.
                        mPresenter.start();
                    }
                });
    }

    /**
     * 根据分析策略获取结果显示模式
     *
     * @return 1:不显示题目分数, 2:显示题目分数, 0:未配置
     */
    private int getResultShowMode() {
        // Boxed so that a missing session, exam or strategy anywhere in the chain leaves it null.
        Boolean isShowQuestionScore = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    AnalysisStrategy analysisStrategy = exam.getAnalysisStrategy();
                    if (analysisStrategy != null) {
                        isShowQuestionScore = analysisStrategy.isShowQuestionScore();
                    }
                }
            }
        }
        // null maps to 0, true to 2 and false to 1; for example, a strategy that hides question
        // scores gives 1.
        return isShowQuestionScore == null ? 0 : isShowQuestionScore ? 2 : 1;
    }

    /**
     * Reads the exam name from the stored result and returns null before refreshView or when any
     * link is missing; this screen's header and answer card use the presenter's exam name instead.
     */
    public String getExamName() {
        String name = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    name = exam.getName();
                }
            }
        }
        return name;
    }
}
