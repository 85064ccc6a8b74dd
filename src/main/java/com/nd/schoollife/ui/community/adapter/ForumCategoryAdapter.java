/*
 * Feeds an expandable list with forum categories as text groups and their sub-categories as
 * ExtCheckButtons, with at most one button checked at a time. The checked button is kept in
 * selectedHolder, and the caller reads the chosen category id from that button's tag. Group views
 * send taps to the GroupToggleListener rather than leaving them to the list, so with no listener
 * set a tap on a group does nothing.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.schoollife.ui.team.view.ExtCheckButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the section form: a group per category, its sub-categories as buttons of which
 * one is chosen ({@link #selectedHolder}, the button's tag is the category id). A tap on a group
 * goes to the {@link GroupToggleListener}, which opens or closes it.
 */
public class ForumCategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Implemented by the screen, which expands or collapses the group at the given position.
     */
    public interface GroupToggleListener {
        void onGroupToggle(int groupPosition);
    }

    /** The chosen sub-category's button (none at first). */
    public static class SelectedHolder {
        /**
         * Set only by this adapter, in getChildView and on a button tap; it is null until a
         * sub-category is chosen.
         */
        private ExtCheckButton mCheckButton;

        public ExtCheckButton getCheckButton() {
            return mCheckButton;
        }
    }

    /**
     * Public so that the form can read the chosen button once the user has tapped one.
     */
    public final SelectedHolder selectedHolder = new SelectedHolder();
    private final Context mContext;
    private final List<ForumCategoryInfo> mGroups;
    private GroupToggleListener mGroupToggleListener;

    public ForumCategoryAdapter(Context context, ForumCategoryList categories) {
        mContext = context;
        // Null items are treated as no categories, so the counts return 0 instead of failing.
        mGroups = categories.getItems() == null ? new ArrayList<ForumCategoryInfo>() : categories.getItems();
    }

    public void setGroupToggleListener(GroupToggleListener listener) {
        mGroupToggleListener = listener;
    }

    private List<ForumCategoryInfo> children(int groupPosition) {
        List<ForumCategoryInfo> children = mGroups.get(groupPosition).getChildren();
        // A group without children gets a new empty list and so counts zero sub-categories.
        return children == null ? new ArrayList<ForumCategoryInfo>() : children;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports that they are not stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is built each time and convertView is not reused.
        TextView view = new TextView(mContext);
        view.setText(mGroups.get(groupPosition).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupToggleListener != null) {
                    mGroupToggleListener.onGroupToggle(groupPosition);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ForumCategoryInfo category = children(groupPosition).get(childPosition);
        final ExtCheckButton button = new ExtCheckButton(mContext);
        button.setText(category.getName());
        // The category id in the tag is what marks this button as the chosen one when rows are
        // rebuilt.
        button.setTag(category.getId());
        ExtCheckButton chosen = selectedHolder.getCheckButton();
        // A rebuilt button is checked when its id equals the tag of the held button. This restores
        // the choice when scrolling or collapsing recreates the views.
        button.setCheck(chosen != null && category.getId().equals(chosen.getTag()));
        if (button.getCheck()) {
            // The holder moves to the new button, so the next tap unchecks the button on screen
            // rather than a discarded view.
            selectedHolder.mCheckButton = button;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking the previous button first keeps a single sub-category checked across
                // all groups. For example, tapping B after A unchecks A, checks B and holds B.
                if (selectedHolder.mCheckButton != null) {
                    selectedHolder.mCheckButton.setCheck(false);
                }
                button.setCheck(true);
                selectedHolder.mCheckButton = button;
            }
        });
        return button;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
