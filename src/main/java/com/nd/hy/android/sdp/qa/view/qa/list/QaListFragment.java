/*
 * Keeps the filters of one question list: the restored arguments, plus the type, searched content
 * and accepted filter that the parent can change. Setters called before the view exists only store
 * their values, and afterCreate applies them. Each refreshData replaces the whole list with the
 * first page of the request that request() picks. The parent's pull-to-refresh is turned on at the
 * start of a read and off when the result arrives or the load fails.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The questions of one list (a course's, mine, those I follow, all), read from the QA service; a
 * question opens its detail. The list type says which: {@link #LIST_TYPE_FOLLOW} reads the
 * questions followed, the others search the questions of the custom id (only the user's own when
 * isMyQuestion). The entry to all the course's questions shows when the parent asks for it.
 */
public class QaListFragment extends BaseFragment {

    /**
     * Compared with list_type, and any other value, 0 included, selects the search request.
     */
    public static final int LIST_TYPE_FOLLOW = 6;
    /**
     * Each request asks for offset 0 and this many items, so only the first page is shown.
     */
    private static final int PAGE_SIZE = 20;

    @Restore("custom_id")
    private String customId;
    /**
     * Replaced by refreshData(int, String, Boolean), so every later refresh uses the new type.
     */
    @Restore("question_type")
    private int questionType;
    @Restore("biz_view")
    private String bizView;
    @Restore("can_load_more")
    private boolean canLoadMore;
    @Restore("list_type")
    private int listType;
    @Restore("is_my_question")
    private boolean isMyQuestion;
    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    /**
     * Null means no accepted filter, and it is sent to the service as it is.
     */
    private Boolean mAccepted;
    /**
     * The searched text, null until refreshData(int, String, Boolean) sets it.
     */
    private String mContent;
    /**
     * Kept so that a visibility set before the view exists can be applied in afterCreate.
     */
    private boolean mAllQuestionEntryVisible;
    private OnRefreshListener mRefreshListener;
    private View.OnClickListener mAllCourseClick;
    private final List<QuestionList.QuestionItem> mQuestions = new ArrayList<>();
    private QuestionAdapter mAdapter;
    private TextView mTvEmpty;
    private TextView mTvAllQuestion;

    public static QaListFragment newInstance(String customId, int questionType, String bizView, boolean canLoadMore,
                                             int listType, boolean isMyQuestion, String from, boolean isUserQaLimit) {
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", customId);
        bundle.putInt("question_type", questionType);
        bundle.putString("biz_view", bizView);
        bundle.putBoolean("can_load_more", canLoadMore);
        bundle.putInt("list_type", listType);
        bundle.putBoolean("is_my_question", isMyQuestion);
        bundle.putString("from", from);
        bundle.putBoolean("isUserQaLimit", isUserQaLimit);
        QaListFragment fragment = new QaListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_qa_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        RecyclerView rvList = (RecyclerView) getView().findViewById(R.id.ele_qa_rv_list);
        mTvEmpty = (TextView) getView().findViewById(R.id.ele_qa_tv_empty);
        mTvAllQuestion = (TextView) getView().findViewById(R.id.tv_all_question);
        mAdapter = new QuestionAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(mAdapter);
        // Applies the click listener and visibility that the parent may have set before the view
        // was created.
        mTvAllQuestion.setOnClickListener(mAllCourseClick);
        mTvAllQuestion.setVisibility(mAllQuestionEntryVisible ? View.VISIBLE : View.GONE);
        // The first page is read as soon as the view is ready.
        refreshData();
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setAllCourseClick(View.OnClickListener allCourseClick) {
        mAllCourseClick = allCourseClick;
        // Before afterCreate the view is null, so the listener is only stored and attached there.
        if (mTvAllQuestion != null) {
            mTvAllQuestion.setOnClickListener(allCourseClick);
        }
    }

    public void setAccepted(Boolean accepted) {
        mAccepted = accepted;
    }

    /**
     * Changes only the entry's visibility, and the list is not read again.
     */
    public void setAllQuestionEntryVisibleAndDataNotify(boolean visible) {
        mAllQuestionEntryVisible = visible;
        if (mTvAllQuestion != null) {
            mTvAllQuestion.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Reads the list again with another question type, content searched and accepted filter. */
    public void refreshData(int questionType, String content, Boolean accepted) {
        this.questionType = questionType;
        mContent = content;
        // A null accepted keeps the current filter, while a null content clears the searched text.
        if (accepted != null) {
            mAccepted = accepted;
        }
        refreshData();
    }

    /** Reads the first page of the list again. */
    public void refreshData() {
        // Without a view the call is dropped rather than queued, and afterCreate reads the list
        // once the view exists.
        if (getView() == null) {
            return;
        }
        // Turned off in the result callback below or in onLoadFailed.
        setRefresh(true);
        load(request(), new Action1<QuestionList>() {
            @Override
            public void call(QuestionList questionList) {
                setRefresh(false);
                // The list is replaced rather than appended to, so a null page or item list leaves
                // it empty and shows the no-question text.
                mQuestions.clear();
                if (questionList != null && questionList.getItems() != null) {
                    mQuestions.addAll(questionList.getItems());
                }
                mAdapter.notifyDataSetChanged();
                mTvEmpty.setText(R.string.ele_qa_no_question);
                mTvEmpty.setVisibility(mQuestions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, mTvEmpty);
    }

    @Override
    protected void onLoadFailed() {
        setRefresh(false);
    }

    private Observable<QuestionList> request() {
        ClientApi api = getDataLayer().getQaService();
        // The follow list sends only the accepted filter, so customId, questionType, the searched
        // content, bizView and isMyQuestion play no part here.
        if (listType == LIST_TYPE_FOLLOW) {
            return api.getFollowQuestionList(mAccepted, null, 0, PAGE_SIZE);
        }
        return api.searchQuestionList(customId, questionType, mContent, mAccepted, 0, PAGE_SIZE, bizView, isMyQuestion);
    }

    private void setRefresh(boolean refresh) {
        // With no listener set, the refresh state simply isn't shown.
        if (mRefreshListener != null) {
            mRefreshListener.setRefresh(refresh);
        }
    }

    /** The pull-to-refresh of the page holding the list. */
    public interface OnRefreshListener {
        void setRefresh(boolean refresh);

        boolean isRefreshing();
    }

    private class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {

        @Override
        public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_qa_item_question, parent, false));
        }

        @Override
        public void onBindViewHolder(QuestionHolder holder, int position) {
            // Each bind sets a new click listener, so a recycled row opens the question it shows
            // now.
            final QuestionList.QuestionItem question = mQuestions.get(position);
            holder.mTvTitle.setText(question.getTitle());
            holder.mTvCount.setText(getString(R.string.ele_qa_answer_count, question.getAnswerCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionDetailActivity.launch(getContext(), question, from, isUserQaLimit);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mQuestions.size();
        }
    }

    private static class QuestionHolder extends RecyclerView.ViewHolder {

        final TextView mTvTitle;
        final TextView mTvCount;

        /**
         * Finds the two text views once for each holder rather than on every bind.
         */
        QuestionHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.ele_qa_tv_title);
            mTvCount = (TextView) itemView.findViewById(R.id.ele_qa_tv_count);
        }
    }
}
