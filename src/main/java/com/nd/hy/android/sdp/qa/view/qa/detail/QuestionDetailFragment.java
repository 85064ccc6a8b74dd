package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import rx.functions.Action1;

/**
 * One question as the QA service has it now (read again by its id): its title, text and number of
 * answers; the count follows the answers added or deleted in the screens opened from here.
 */
public class QuestionDetailFragment extends BaseFragment {

    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;
    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    private int mAnswerCount;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCount;

    public static QuestionDetailFragment newInstance(QuestionList.QuestionItem questionInfo, String from, boolean isUserQaLimit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info", questionInfo);
        bundle.putString("from", from);
        bundle.putBoolean("isUserQaLimit", isUserQaLimit);
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_question_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvTitle = (TextView) getView().findViewById(R.id.ele_qa_tv_title);
        mTvContent = (TextView) getView().findViewById(R.id.ele_qa_tv_answer_content);
        mTvCount = (TextView) getView().findViewById(R.id.ele_qa_tv_count);
        show(questionInfo);
        load(getDataLayer().getQaService().getQuestion(questionInfo.getId()), new Action1<QuestionList.QuestionItem>() {
            @Override
            public void call(QuestionList.QuestionItem question) {
                questionInfo = question;
                show(question);
            }
        }, mTvContent);
    }

    private void show(QuestionList.QuestionItem question) {
        mTvTitle.setText(question.getTitle());
        mTvContent.setText(question.getContent());
        mAnswerCount = question.getAnswerCount();
        showCount();
    }

    private void showCount() {
        mTvCount.setText(getString(R.string.ele_qa_answer_count, mAnswerCount));
        mTvCount.setVisibility(View.VISIBLE);
    }

    /** An answer was added in a screen opened from here. */
    public void changeReplyData(QuestionReplyList.ReplyItem replyItem) {
        mAnswerCount++;
        showCount();
    }

    /** An answer was deleted in a screen opened from here. */
    public void delectReplyData(QuestionReplyList.ReplyItem replyItem) {
        mAnswerCount = Math.max(0, mAnswerCount - 1);
        showCount();
    }
}
