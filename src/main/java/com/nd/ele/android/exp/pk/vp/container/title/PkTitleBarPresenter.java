package com.nd.ele.android.exp.pk.vp.container.title;

import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.hy.android.commons.util.language.SerialSparseArray;

/**
 * Adds each marked question's score to its side and moves that side's bar to the share of the
 * questions passed (position + 1 of the total, in percent). The defender's marks are the recorded
 * ones of the config, read at the same position.
 */
public class PkTitleBarPresenter implements PkTitleBarContract.Presenter {

    private final PkTitleBarContract.View mView;
    private final PkTitleBarConfig mConfig;
    private float mChallengeScore;
    private float mDefenderScore;

    public PkTitleBarPresenter(PkTitleBarContract.View view, PkTitleBarConfig config) {
        mView = view;
        mConfig = config;
    }

    @Override
    public void start() {
        // Both totals only grow from here, so calling start again restarts the scores.
        mChallengeScore = 0F;
        mDefenderScore = 0F;
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void updateChallengeScoreAndPassRate(QuestionMarkInfo questionMarkInfo) {
        mChallengeScore += questionMarkInfo.getScore();
        mView.setChallengeScore(mChallengeScore);
        mView.setChallengeProgress(getProgress(questionMarkInfo.getPosition()));
    }

    @Override
    public void updateDefenderScoreAndPassRate(int position) {
        SerialSparseArray<QuestionMarkInfo> defenderInfos = mConfig.getDefenderQuestionMarkInfos();
        // A position with no recorded mark leaves the score as it is but still moves the bar.
        QuestionMarkInfo defenderInfo = defenderInfos == null ? null : defenderInfos.get(position);
        if (defenderInfo != null) {
            mDefenderScore += defenderInfo.getScore();
            mView.setDefenderScore(mDefenderScore);
        }
        mView.setDefenderProgress(getProgress(position));
    }

    private int getProgress(int position) {
        int total = mConfig.getQuestionTotalCount();
        // Position 2 of 8 questions gives 3 * 100 / 8 = 37. A zero total gives 0, and positions
        // past the end cap at 100.
        return total <= 0 ? 0 : Math.min(100, (position + 1) * 100 / total);
    }
}
