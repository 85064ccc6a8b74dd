/*
 * Shows required courses, held as plain objects, through the LearningCard library. The view type,
 * holder creation and binding are all handed to it, with a scenes code that CommonUtils derives
 * from the new-UI flag. The base adapter adds the footer after these cards.
 */
package com.nd.hy.android.elearning.mystudy.view.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;

import java.util.List;

/**
 * The user's required courses as learning cards of the my-study scene (a card opens its own
 * page when tapped).
 */
public class EleRequireCourseAdapter extends BaseTabAdapter<Object> {

    /**
     * Fixed at construction, so the type lookup and the binding always use the same scenes code.
     */
    private final boolean mIsNewUi;

    public EleRequireCourseAdapter(Context context, List<Object> data, BaseTabRecycleFragment<Object> fragment,
                                   boolean isNewUi) {
        super(context, data, fragment);
        mIsNewUi = isNewUi;
    }

    @Override
    protected int getItemType(int position) {
        // The type chosen here for an item is the viewType later passed to onCreateItemHolder, so
        // LearningCard must create a holder for every type it returns.
        return LearningCard.getViewTypeByUnit(getItem(position), CommonUtils.getScenesCode(mIsNewUi));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return LearningCard.createViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        LearningCard.bindViewHolder(getItem(position), CommonUtils.getScenesCode(mIsNewUi), holder);
    }
}
