/*
 * Loads forum sections through ForumBaseTask and shows them in a list with an empty-state tip.
 * onCreateView builds the view and starts the first load with LOAD_INIT. The task reports back
 * through the TaskCallback methods: onSectionsLoaded fills the shared SectionAdapter, and
 * onLoadFailed shows a toast. Subclasses provide the empty tip and page name, and may override
 * bindSectionView to change how a row is filled. addSection and removeSection let callers change
 * the list without a reload.
 */
package com.nd.forum.fragment.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.fragment.forum.impl.SectionViewHolder;
import com.nd.forum.task.ForumBaseTask;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of forum sections loaded page by page through {@link ForumBaseTask}; the subclass says
 * which sections ({@link #fetchSections}), the tip shown when there are none and how a row looks.
 */
public abstract class BaseForumListFragment extends Fragment implements ForumBaseTask.TaskCallback {

    /** The page {@link #fetchSections} loads (0 first). */
    protected int currentPage = 0;
    protected SectionAdapter sectionAdapter;
    /**
     * Only the task most recently started by load is held, and only that one is detached in
     * onDestroy.
     */
    private ForumBaseTask task;

    protected abstract int getEmptyTipResId();

    protected abstract String getPageName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView emptyView = new TextView(getActivity());
        emptyView.setText(getEmptyTipResId());
        root.addView(emptyView);
        ListView listView = new ListView(getActivity());
        sectionAdapter = new SectionAdapter();
        listView.setAdapter(sectionAdapter);
        // The tip shows whenever the list is empty, also after the last section is removed.
        listView.setEmptyView(emptyView);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts as soon as the view is built, so the adapter must already exist before
        // any callback arrives.
        load(ForumBaseTask.LoadMode.LOAD_INIT);
        return root;
    }

    private void load(ForumBaseTask.LoadMode loadMode) {
        // A new task is created for each load, because a task is executed once.
        task = new ForumBaseTask(getActivity(), this, loadMode);
        task.execute();
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.detachListener();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStarted(ForumBaseTask.LoadMode loadMode) {
    }

    @Override
    public void onLoadFinished(boolean loadSucceeded, ForumBaseTask.LoadMode loadMode) {
    }

    @Override
    public void onSectionsLoaded(ForumSectionList forumSectionList, ForumBaseTask.LoadMode loadMode) {
        if (loadMode != ForumBaseTask.LoadMode.LOAD_MORE) {
            // Every mode except LOAD_MORE replaces the list. For example, with 5 sections shown, a
            // LOAD_MORE result of 3 makes 8, while a LOAD_INIT result of 3 leaves 3.
            sectionAdapter.sections.clear();
        }
        // A null list or null items adds nothing: after a clear, the list is empty and the empty
        // tip appears.
        if (forumSectionList != null && forumSectionList.getItems() != null) {
            sectionAdapter.sections.addAll(forumSectionList.getItems());
        }
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(DaoException e, ForumBaseTask.LoadMode loadMode) {
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /** Shows the section in the row. */
    public void bindSectionView(SectionViewHolder holder, ForumSectionInfo forumSectionInfo) {
        holder.nameView.setText(forumSectionInfo.getName());
        holder.introView.setText(forumSectionInfo.getIntro());
        // INVISIBLE hides the manager badge but keeps its space, so rows stay the same height in
        // every subclass.
        holder.roleView.setVisibility(View.INVISIBLE);
    }

    /** The sections of the list. */
    public class SectionAdapter extends BaseAdapter {
        private final List<ForumSectionInfo> sections = new ArrayList<ForumSectionInfo>();

        public void addSection(ForumSectionInfo section) {
            // contains uses the sections' equals, so a section already in the list is neither
            // added twice nor moved. A new one goes to the top.
            if (!sections.contains(section)) {
                sections.add(0, section);
                notifyDataSetChanged();
            }
        }

        public void removeSection(ForumSectionInfo section) {
            // Nothing is refreshed when the section was not in the list.
            if (sections.remove(section)) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public ForumSectionInfo getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when a section is added at the top or
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionViewHolder holder;
            // Each new row is built once with its three text views kept in a holder in the row's
            // tag; recycled rows reuse the holder instead of looking the views up again.
            if (convertView == null) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                holder = new SectionViewHolder();
                holder.nameView = new TextView(parent.getContext());
                holder.introView = new TextView(parent.getContext());
                holder.roleView = new TextView(parent.getContext());
                // The badge text is set once when the row is built; bindSectionView decides only
                // whether it is visible.
                holder.roleView.setText(R.string.forum_str_role_manager);
                row.addView(holder.nameView);
                row.addView(holder.introView);
                row.addView(holder.roleView);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }
            // Binding goes through the overridable method, so subclasses control every row,
            // including recycled ones.
            bindSectionView(holder, getItem(position));
            return convertView;
        }
    }
}
