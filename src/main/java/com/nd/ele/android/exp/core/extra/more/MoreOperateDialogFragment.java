/*
 * Dialog listing extra operations for the current quiz of a paper player. showDialog passes a
 * Config and an ExpFloatBtnConfig as serializable arguments under the keys the @Restore fields
 * use. afterCreate first builds the button list from the float-button flags, then creates the
 * presenter. Clicks are dispatched on OperateType. MARK toggles the button in place and forwards
 * the new state to the presenter. The other types open the answer card, description, feedback or
 * QA, or post a manual submit, then dismiss the dialog. Quiz state is read from the ProblemContext
 * held by ExpCacheManager.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardDialogFragment;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :更多操作的 Fragment
 */
public class MoreOperateDialogFragment extends BaseCoreDialogFragment implements MoreOperateContract.View {

    /**
     * Also used as the fragment tag when the dialog is shown.
     */
    public static final String TAG = "MoreOperateDialogFragment";

    private static final String CONFIG = "config";
    private static final String FLOAT_BTN_CONFIG = "floatBtnConfig";

    /**
     * Key matches the argument key written in showDialog.
     */
    @Restore(CONFIG)
    private Config mConfig;
    @Restore(FLOAT_BTN_CONFIG)
    private ExpFloatBtnConfig mFloatBtnConfig;

    private RecyclerView mRvList;
    private LinearLayout mLlMain;
    private MoreOperateAdapter mAdapter;
    private MoreOperateContract.Presenter mPresenter;
    /**
     * Recomputed in initView from the number of operations.
     */
    private int mSpanCount = 2;

    /**
     * The fragment and its arguments are created inside the builder callback passed to
     * DialogUtils.safeShowDialogFragment.
     */
    public static void showDialog(FragmentManager fragmentManager, final Config config, final ExpFloatBtnConfig floatBtnConfig) {

        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {

            @Override
            public DialogFragment build() {
                return (DialogFragment) FragmentBuilder.create(new MoreOperateDialogFragment())
                        .putSerializable(CONFIG, config)
                        .putSerializable(FLOAT_BTN_CONFIG, floatBtnConfig)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_more_operate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless, using the no-dim dialog style.
        setStyle(STYLE_NO_FRAME, R.style.EleExpComNoDimDialog);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView reads mFloatBtnConfig and mConfig, so both must already be restored here. The
        // presenter used by clickMarkBtn is created right after the adapter.
        initView();
        initPresenter();
    }

    private void initView() {
        mLlMain = (LinearLayout) findView(R.id.ll_main);
        mRvList = (RecyclerView) findView(R.id.rv_list);
        List<MoreOperateInfo> moreOperateInfos = createMoreOperateInfos();


        if (moreOperateInfos != null) {

            // For example, 5 operations give 3 columns with small items, and 4 give 2 columns with
            // big items.
            if (moreOperateInfos.size() > 4) {

                mSpanCount = 3;
            } else {
                mSpanCount = 2;
            }

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mSpanCount);
            mRvList.setLayoutManager(layoutManager);

            mAdapter = new MoreOperateAdapter(moreOperateInfos, mSpanCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtil.isFastDoubleClick flags for this view id are
                    // ignored.
                    if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                        clickOperateBtn(v);
                    }
                }
            });
            mRvList.setAdapter(mAdapter);
        }
    }

    private void initPresenter() {
        // The presenter gets this view, the config and the scheduler provider; mark clicks are
        // forwarded to it.
        mPresenter = new MoreOperatePresenter(this, mConfig, SchedulerProvider.getInstance());
    }

    /**
     * Insertion order is display order: mark, answer card, describe or feedback, QA, submit.
     * Describe and feedback are exclusive. Feedback appears when enabled and its component exists;
     * describe appears only otherwise and only if it is not dismissed. For example, showFeedback
     * is true but the component is absent: describe is shown unless it is dismissed.
     */
    private List<MoreOperateInfo> createMoreOperateInfos() {
        List<MoreOperateInfo> moreOperateInfos = new ArrayList<>();

        if (mFloatBtnConfig.isShowMark()) {
            // The stored answer sets both the initial label and the selected state.
            final boolean isMarked = isQuizMarked();
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_mark, isMarked ? R.string.ele_exp_core_marked : R.string.ele_exp_core_mark, MoreOperateInfo.OperateType.MARK, isMarked));
        }

        if (!mFloatBtnConfig.isDismissAnswerCard()) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_answer_card, R.string.ele_exp_core_answer_card, MoreOperateInfo.OperateType.ANSWER_CARD));
        }

        boolean isShowFeedback = mFloatBtnConfig.isShowFeedback() && ComponentHelper.isFeedbackComponentExist();
        if (!isShowFeedback && !mFloatBtnConfig.isDismissDescription()) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_describe, R.string.ele_exp_core_describe, MoreOperateInfo.OperateType.DESCRIBE));
        }
        if (isShowFeedback) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_feedback, R.string.ele_exp_core_feedback, MoreOperateInfo.OperateType.FEEDBACK));
        }

        boolean isShowQa = mFloatBtnConfig.isShowQa() && ComponentHelper.isQaComponentExist();
        if (isShowQa){
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_qa, R.string.ele_exp_core_qa, MoreOperateInfo.OperateType.QA));
        }

        if (!mFloatBtnConfig.isDismissSubmitPaper()) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_submit, R.string.ele_exp_core_submit, MoreOperateInfo.OperateType.SUBMIT));
        }
        return moreOperateInfos;
    }

    private void clickOperateBtn(View view) {
        MoreOperateInfo moreOperateInfo = (MoreOperateInfo) view.getTag();
        if (moreOperateInfo != null) {
            MoreOperateInfo.OperateType operateType = moreOperateInfo.getOperateType();
            if (operateType != null) {

                // Fetched for every click, though only the FEEDBACK branch uses it.
                ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
                int index = 0;

                switch (operateType) {
                    case MARK :
                        // The dialog stays open so the toggled label stays visible.
                        clickMarkBtn(view);
                        break;
                    case ANSWER_CARD :
                        // Passes the current position and whether submit is hidden, then closes
                        // this dialog.
                        AnswerCardDialogFragment.showDialog(getFragmentManager(), mConfig.getCurrentPosition(), mFloatBtnConfig.isDismissSubmitPaper());
                        dismiss();
                        break;
                    case DESCRIBE :
                        ResponseDescribeActivity.launch(getContext(), mConfig.getResponseDescribe());
                        dismiss();
                        break;
                    case FEEDBACK:
                        // Maps the current position to a quiz index before looking up the quiz id.
                        index = problemContext.getQuizIndexByPosition(mConfig.getCurrentPosition());
                        ExpGoPageHelper.toFeedback(getContext(), ExpPaperManager.findQuizIdByIndex(index), mConfig.getExamName());
                        dismiss();
                        break;
                    case SUBMIT :
                        ExpExtraEventProvider.postManualSubmit();
                        dismiss();
                        break;
                    case QA:
                        qa();
                        dismiss();
                        break;
                }
            }
        }
    }

    /**
     * Launches QA only while the fragment is attached to an activity.
     */
    private void qa(){
        Activity activity = getActivity();
        if (activity != null){
            ExpGoPageHelper.launchQaActivity(getActivity(),mFloatBtnConfig.getQaParam());
        }
    }

    /**
     * Returns false when there is no problem context or no answer at the current position.
     */
    private boolean isQuizMarked() {
        boolean isQuizMarked = false;
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        if (problemContext != null) {
            Answer userAnswer = problemContext.getUserAnswer(mConfig.getCurrentPosition());
            if (userAnswer != null) {
                isQuizMarked = userAnswer.isMark();
            }
        }
        return isQuizMarked;
    }

    protected void clickMarkBtn(View markBtn) {
        // isSelected is the old state and the new mark state is its negation. For example, old
        // true sets the label back to "mark" and sends false to the presenter.
        boolean isSelected = markBtn.isSelected();
        markBtn.setSelected(!isSelected);
        if (markBtn instanceof TextView) {
            TextView mark = (TextView) markBtn;
            mark.setText(isSelected ? R.string.ele_exp_core_mark : R.string.ele_exp_core_marked);
        }
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        mPresenter.handleMarkClick(problemContext, isSelected ? false : true, mConfig.getCurrentPosition());
    }

    /**
     * Serializable so it can travel as a fragment argument. The current position drives the mark
     * lookup, the answer card and feedback.
     */
    public static class Config implements Serializable {
        private String mSessionId;
        private int mCurrentPosition;
        private String mResponseDescribe;
        private String mExamName;

        public Config() {
        }

        public String getSessionId() {
            return mSessionId;
        }

        public int getCurrentPosition() {
            return mCurrentPosition;
        }

        public String getResponseDescribe() {
            return mResponseDescribe;
        }

        public String getExamName() {
            return mExamName;
        }

        /**
         * build copies the fields into a new Config; an unset position stays 0.
         */
        public static class Builder {

            private String mSessionId;
            private int mCurrentPosition;
            private String mResponseDescribe;
            private String mExamName;

            public Builder setSessionId(String sessionId) {
                mSessionId = sessionId;
                return this;
            }

            public Builder setCurrentPosition(int currentPosition) {
                mCurrentPosition = currentPosition;
                return this;
            }

            public Builder setResponseDescribe(String responseDescribe) {
                mResponseDescribe = responseDescribe;
                return this;
            }

            public Builder setExamName(String examName) {
                mExamName = examName;
                return this;
            }

            public Config build() {
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mCurrentPosition = mCurrentPosition;
                config.mResponseDescribe = mResponseDescribe;
                config.mExamName = mExamName;
                return config;
            }
        }
    }

}
