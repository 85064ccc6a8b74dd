/*
 * Lists the text of the user's answers. afterCreate builds a QaAdapter over the mAnswers string
 * list, then asks the QA service for the first page of the user's answers for targetId. When the
 * result arrives, the list is refilled with each answer's content and the adapter is notified.
 * Because the adapter and this fragment share mAnswers, changing that list and then notifying is
 * the only way the rows update.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.adapter.QaAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/** The answers I gave (of a course when a target id is given), read from the QA service. */
public class MyAnswerFragment extends BaseFragment {

    /**
     * Only offset 0 with this many items is requested, so answers past the first 20 aren't shown.
     */
    private static final int PAGE_SIZE = 20;

    @Restore("target_id")
    private String targetId;
    @Restore("from")
    private String from;

    /**
     * Only the content strings are kept, not the answer objects, so a row has no access to an
     * answer's id or counts.
     */
    private final List<String> mAnswers = new ArrayList<>();

    public static MyAnswerFragment newInstance(String targetId, String from) {
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_my_answer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        final TextView tvEmpty = (TextView) getView().findViewById(R.id.ele_qa_tv_empty);
        final QaAdapter adapter = new QaAdapter(mAnswers);
        RecyclerView rvAnswers = (RecyclerView) getView().findViewById(R.id.ele_qa_rv_list);
        rvAnswers.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAnswers.setAdapter(adapter);
        load(getDataLayer().getQaService().getMyAnswers(targetId, null, 0, PAGE_SIZE), new Action1<MyAnswerList>() {
            @Override
            public void call(MyAnswerList answerList) {
                // Cleared before it is filled, so a result never adds to older rows, and a null
                // page or item list leaves it empty and shows the no-answer text.
                mAnswers.clear();
                if (answerList != null && answerList.getItems() != null) {
                    for (QuestionReplyList.ReplyItem answer : answerList.getItems()) {
                        // An answer with null content still adds a row.
                        mAnswers.add(answer.getContent());
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setText(R.string.ele_qa_no_answer);
                tvEmpty.setVisibility(mAnswers.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, tvEmpty);
    }
}
