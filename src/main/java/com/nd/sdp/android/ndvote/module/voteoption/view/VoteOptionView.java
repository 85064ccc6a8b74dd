package com.nd.sdp.android.ndvote.module.voteoption.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.GridLayout;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteItem;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a vote in a grid, each "A. text (count)". Before the user votes an
 * option can be picked (one, or several in a multi-select vote); after, the options they chose
 * stay checked and none can change.
 */
public class VoteOptionView extends GridLayout {

    private final List<CheckBox> mBoxes = new ArrayList<>();
    private List<VoteItem> mItems = new ArrayList<>();

    public VoteOptionView(Context context) {
        this(context, null);
    }

    public VoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridColumn(int column) {
        removeAllViews();
        setColumnCount(column);
    }

    public void setData(VoteInfo voteInfo) {
        removeAllViews();
        mBoxes.clear();
        mItems = voteInfo.getItems() == null ? new ArrayList<>() : voteInfo.getItems();
        VoteResult result = voteInfo.getResult();
        boolean voted = voteInfo.isVoted();
        for (int i = 0; i < mItems.size(); i++) {
            VoteItem item = mItems.get(i);
            CheckBox box = new CheckBox(getContext());
            box.setText((char) ('A' + i) + ". " + item.getItemText() + " (" + item.getVoteNum() + ")");
            box.setChecked(voted && result.getItemIds() != null && result.getItemIds().contains(item.getId()));
            box.setEnabled(!voted && !voteInfo.isVoteEnd());
            if (!voteInfo.isMutilSelect()) {
                box.setOnCheckedChangeListener((button, isChecked) -> {
                    if (isChecked) {
                        for (CheckBox other : mBoxes) {
                            if (other != button) {
                                other.setChecked(false);
                            }
                        }
                    }
                });
            }
            mBoxes.add(box);
            addView(box);
        }
    }

    /** The options the user picked, in the order shown. */
    public List<VoteItem> getSelectedList() {
        List<VoteItem> selected = new ArrayList<>();
        for (int i = 0; i < mBoxes.size(); i++) {
            if (mBoxes.get(i).isChecked()) {
                selected.add(mItems.get(i));
            }
        }
        return selected;
    }
}
