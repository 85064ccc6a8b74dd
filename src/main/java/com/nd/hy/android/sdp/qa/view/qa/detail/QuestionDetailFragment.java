/*
 * Shows one question and the first page of its answers. afterCreate draws the question it was
 * given at once, then starts two requests that are not ordered: the reply list, and the question
 * read again by id, whose result replaces questionInfo and draws it again. mAnswerCount is reset
 * from each question shown and then moved by one for each answer that the opened screens report. A
 * like request returns the updated answer, and a rebuilt list puts it at the tapped position.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * One question as the QA service has it now (read again by its id): its title, text and number of
 * answers, and its answers (a tap on an answer's likes adds the user's like); the count follows
 * the answers added or deleted in the screens opened from here.
 */
public class QuestionDetailFragment extends BaseFragment implements QuestionDetailIntermediary.OnItemClickListener {

    /**
     * Only the first page is asked for (offset 0, 20 answers), and nothing here requests more.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Must not be null, because afterCreate shows it and reads its id before any request.
     */
    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;
    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    /**
     * Set from the question on each show, then moved by one for each answer added or deleted.
     */
    private int mAnswerCount;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCount;
    private QuestionDetailIntermediary mAnswers;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAnswersAdapter;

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
        // Starts with an empty list, and the answers are filled in when the reply request returns.
        mAnswers = new QuestionDetailIntermediary(getActivity(), new ArrayList<QuestionReplyList.ReplyItem>(), this, false);
        mAnswers.setmScreenWidth(getResources().getDisplayMetrics().widthPixels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The header/footer adapter wraps the intermediary and shares the layout manager with the
        // RecyclerView, and it is the adapter that gets notified after data changes.
        mAnswersAdapter = new RecyclerViewHeaderFooterAdapter<>(layoutManager, mAnswers);
        RecyclerView rvAnswers = (RecyclerView) getView().findViewById(R.id.ele_qa_rv_list);
        rvAnswers.setLayoutManager(layoutManager);
        rvAnswers.setAdapter(mAnswersAdapter);
        // Shown at once so that the title, text and count appear before either request returns.
        show(questionInfo);
        load(getDataLayer().getQaService().getReplyList(questionInfo.getId(), 0, PAGE_SIZE), new Action1<QuestionReplyList>() {
            @Override
            public void call(QuestionReplyList replyList) {
                // A null page or item list leaves the answers shown as they were.
                if (replyList != null && replyList.getItems() != null) {
                    mAnswers.setDatas(replyList.getItems());
                    mAnswersAdapter.notifyDataSetChanged();
                }
            }
        }, mTvContent);
        // Whichever request ends last decides the count, because a fresh question resets
        // mAnswerCount and drops any change that changeReplyData made before it arrived.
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
        // The count is the format argument of the string, so a question with 3 answers and then
        // two added answers shows 5.
        mTvCount.setText(getString(R.string.ele_qa_answer_count, mAnswerCount));
        mTvCount.setVisibility(View.VISIBLE);
    }

    /** An answer was added in a screen opened from here. */
    public void changeReplyData(QuestionReplyList.ReplyItem replyItem) {
        // The new answer isn't put into the list here, and only the count moves.
        mAnswerCount++;
        showCount();
    }

    /** An answer was deleted in a screen opened from here. */
    public void delectReplyData(QuestionReplyList.ReplyItem replyItem) {
        // Clamped at zero, so a delete reported while the count is 0 keeps 0 rather than -1.
        mAnswerCount = Math.max(0, mAnswerCount - 1);
        showCount();
    }

    @Override
    public void onLikeAnswerClick(final QuestionReplyList.ReplyItem replyItem, final int position) {
        load(getDataLayer().getQaService().answerLike(replyItem.getId()), new Action1<QuestionReplyList.ReplyItem>() {
            @Override
            public void call(QuestionReplyList.ReplyItem liked) {
                // A new list is built from the intermediary's current items, so every answer
                // except the one at position stays as it is.
                List<QuestionReplyList.ReplyItem> answers = new ArrayList<>();
                for (int i = 0; i < mAnswers.getItemCount(); i++) {
                    answers.add(i == position ? liked : (QuestionReplyList.ReplyItem) mAnswers.getItem(i));
                }
                mAnswers.setDatas(answers);
                mAnswersAdapter.notifyDataSetChanged();
            }
        }, mTvContent);
    }

    /** Replies to an answer are not shown in this app. */
    @Override
    public void onAnswerReplyClick(QuestionReplyList.ReplyItem replyItem, int position) {
    }

    /** The QA service of this app has no accepting of answers. */
    @Override
    public void adoptAnswer(QuestionReplyList.ReplyItem replyItem) {
    }

    /**
     * Taps and long presses on an answer do nothing on this screen.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onLongItemClick(QuestionReplyList.ReplyItem replyItem, int position) {
    }
}
