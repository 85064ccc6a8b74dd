/*
 * Supplies the cells of an answer card grid to a RecyclerView header/footer adapter on the exam
 * result screen. addData flattens the sub-item lists of each ResultAnswerCardInfo into one list,
 * and that order sets the cell numbering. populateViewHolder draws each cell either as a numbered
 * question, with a background level chosen from its status, or as a "more" entry, and attaches a
 * click listener. A click opens StandardAnalyseContainerActivity at that question only when the
 * session state is 2 and analysis is allowed; otherwise it shows a toast. Session state, analyse
 * flag, session id, exam name, result mode and QA options come from a constructor or setters and
 * are read when a cell is clicked.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnswerCardIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AnswerCardIntermediary.ComViewHolder> {

    private boolean mIsShowQa;
    private Map<String, String> mQaParam;

    private List<ResultAnswerCardInfo.Sub> mData = new ArrayList<>();
    public static final int PAGE_SIZE = 11;
    public static final int ANSWER_CARD_COLUMN = 6;
    private final Context mContext;
    private int mUserExamSessionState;
    private boolean mCanAnalyse;
    private String mSessionId;
    private String mExamName;
    private int mResultMode;

    /**
     * With this constructor the state stays 0 and canAnalyse stays false until the setters are
     * called, so clicks before that only show the not-scored toast.
     */
    public AnswerCardIntermediary(Context context, int resultMode) {
        this.mContext = context;
        this.mResultMode = resultMode;
    }

    public AnswerCardIntermediary(Context context, int userExamSessionState, boolean canAnalyse, String sessionId, String examName, int resultMode) {
        this.mContext = context;
        this.mUserExamSessionState = userExamSessionState;
        this.mCanAnalyse = canAnalyse;
        this.mSessionId = sessionId;
        this.mExamName = examName;
        this.mResultMode = resultMode;
    }

    public void setUserExamSessionState(int state) {
        mUserExamSessionState = state;
    }

    public void setCanAnalyse(boolean canAnalyse) {
        mCanAnalyse = canAnalyse;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setExamName(String examName) {
        mExamName = examName;
    }

    public void setResultMode(int resultMode) {
        this.mResultMode = resultMode;
    }

    public void setIsShowQa(boolean showQa) {
        this.mIsShowQa = showQa;
    }

    public void setQaParam(Map<String, String> qaParam) {
        this.mQaParam = qaParam;
    }

    private List<ResultAnswerCardInfo.Sub> getData() {
        return mData;
    }

    /**
     * Appends rather than replaces, and a null list is ignored; call clearData first to reload.
     * For example, two infos holding 3 and 2 subs give 5 cells numbered 1 to 5.
     */
    public void addData(List<ResultAnswerCardInfo> subs) {
        if (subs != null) {
            for (ResultAnswerCardInfo sub : subs) {
                mData.addAll(sub.getSubs());
            }
        }
    }

    public void clearData() {
        mData.clear();
    }

    @Override
    public ComViewHolder getViewHolder(ViewGroup parent, int viewType) {
        ComViewHolder viewHolder = new ComViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_ped_item_answer_card_num, parent, false));
        return viewHolder;
    }

    @Override
    public void populateViewHolder(ComViewHolder viewHolder, int position) {
        final ResultAnswerCardInfo.Sub sub = getItem(position);
        int status;
        // type 0: numbered question, type 1: "more" entry
        switch (sub.getType()) {
            case 0:
                // background level by answer status
                switch (sub.getStatus()) {
                    case 2:
                        status = 5;
                        break;
                    case 3:
                        status = 7;
                        break;
                    case 0:
                        status = mUserExamSessionState == 2 ? 7 : 1;
                        break;
                    default:
                        status = 1;
                        break;
                }
                viewHolder.mTvNum.setBackgroundResource(R.drawable.ele_exp_core_selector_card_item);
                viewHolder.mTvNum.getBackground().setLevel(status);
                // The number is the position in the flattened list plus one, so numbering runs on
                // across all groups.
                String num = String.valueOf(position + 1);
                viewHolder.mTvNum.setText(num);
                // Only level 1 uses color20 for the text; every other level uses color7.
                viewHolder.mTvNum.setTextColor(mContext.getResources().getColor((status == 1) ? R.color.ele_exp_color20 : R.color.ele_exp_color7));
                break;
            case 1:
                // A "more" cell only gets its own background; its click still goes through
                // numButtonClick with its sub.
                viewHolder.mTvNum.setBackgroundResource(R.drawable.ele_exp_ped_answer_card_more);
                break;
            default:
                break;
        }

        viewHolder.mTvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are filtered by the view id, which is the same for every cell
                // inflated from this layout. The session fields are read when the click happens,
                // not when the cell is bound.
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    numButtonClick(mUserExamSessionState, mCanAnalyse, mSessionId, sub);
                }
            }
        });

        viewHolder.mTvNum.setTag(sub);
    }

    /**
     * The session-state check comes first, so a session whose state is not 2 gets the not-scored
     * toast even when analysis is allowed. The analysis screen opens at the clicked question, with
     * feedback shown, marking hidden and QA set from the fields. It shows the answer card only
     * when the clicked cell is the "more" entry.
     */
    private void numButtonClick(int state, boolean canAnalyse, String sessionId, ResultAnswerCardInfo.Sub sub) {
        if (state != 2) {
            showToast(R.string.ele_exp_ped_un_sore);
            return;
        }

        if (canAnalyse) {
            ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                    .setShowFeedback(true)
                    .setShowQa(mIsShowQa)
                    .setShowMark(false)
                    .setQaParam(mQaParam);
            StandardAnalyseContainerActivity.launch(mContext, new StandardAnalyseContainerConfig.Builder()
                    .setSessionId(sessionId)
                    .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                    .setLocationQuestionId(sub.getQuestionId())
                    .setShowAnswerCard(sub.getType() == 1)
                    .setFloatBtnConfig(builder.build())
                    .setExamName(mExamName)
                    .setResultMode(mResultMode)
                    .build());
        } else {
            showToast(R.string.ele_exp_ped_not_analyse);
        }
    }

    private void showToast(int msgs) {
        CommonToast.show(mContext, msgs);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public ResultAnswerCardInfo.Sub getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    /**
     * Holds the single number TextView, which serves both as the question button and as the "more"
     * button.
     */
    class ComViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvNum;

        ComViewHolder(View view) {
            super(view);
            mTvNum = (TextView) view.findViewById(R.id.tv_answer_card_item);
        }
    }
}
