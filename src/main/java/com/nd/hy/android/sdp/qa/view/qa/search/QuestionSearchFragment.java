/*
 * Lets the user search every question by typed words. When the view is made, a child question list
 * is placed in the layout's list slot. Each tap on the confirm control trims the typed text; if
 * any text is left, the list reloads with it, and if none is left only a toast is shown. The keys
 * newInstance writes into the arguments match the names in the two @Restore annotations.
 */
package com.nd.hy.android.sdp.qa.view.qa.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

/** Searches all the questions for the words typed (in their title or text). */
public class QuestionSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This type is passed both when the child list is made and on every search, so each search
     * keeps to the question type the list started with.
     */
    private static final int QUESTION_TYPE_ALL = 3;

    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    private EditText mEtSearch;
    private QaListFragment mListFragment;

    public static QuestionSearchFragment newInstance(String from, boolean isUserQaLimit) {
        QuestionSearchFragment fragment = new QuestionSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putBoolean("isUserQaLimit", isUserQaLimit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // This uses getView(), so it relies on the view already existing; replace removes any
        // fragment already in R.id.fl_list, so only one child list sits there.
        mEtSearch = (EditText) getView().findViewById(R.id.et_title);
        getView().findViewById(R.id.ele_qa_tv_right_confirm).setOnClickListener(this);
        mListFragment = QaListFragment.newInstance(null, QUESTION_TYPE_ALL, null, true, 1, false, from, isUserQaLimit);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, mListFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input of spaces alone counts as empty and is never
        // searched.
        String content = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toast(getContext(), getString(R.string.ele_qa_search_empty));
            return;
        }
        mListFragment.refreshData(QUESTION_TYPE_ALL, content, null);
    }
}
