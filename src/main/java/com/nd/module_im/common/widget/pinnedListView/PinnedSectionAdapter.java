package com.nd.module_im.common.widget.pinnedListView;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter whose items fall into titled sections: the first item of a section shows the
 * section's header, the others hide it. It indexes its sections for fast scrolling and listens to
 * its list's scrolling.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {
    /**
     * Starts with no sections, so the indexer calls work before setSections.
     */
    private PinnedSectionList sections = new PinnedSectionList(new String[0], true);

    /** The items of the list. */
    public abstract List<?> getGroups();

    public abstract CharSequence getSectionTitle(int position);

    /** Whether the item matches the filter text. */
    public abstract boolean matchesFilter(Object item, CharSequence filterString);

    public void setSections(PinnedSectionList sections) {
        this.sections = sections;
    }

    @Override
    public int getCount() {
        // getGroups must not return null.
        return getGroups().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they are not stable when items change.
        return position;
    }

    @Override
    public Object[] getSections() {
        return sections.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        PinnedSectionList.PinnedSection[] all = sections.getSections();
        if (all.length == 0) {
            return 0;
        }
        // An index out of range is clamped to the first or last section: -1 gives section 0.
        return all[Math.max(0, Math.min(sectionIndex, all.length - 1))].getFirstPosition();
    }

    @Override
    public int getSectionForPosition(int position) {
        return sections.getSectionForPosition(position);
    }

    /**
     * Shows the section's title on the first item of a section and hides the header on the others;
     * headerParent (the header's frame, or null for the header alone) is shown or hidden with it.
     */
    protected void bindSectionHeader(TextView header, View headerParent, int position) {
        int section = getSectionForPosition(position);
        // Only the item at its section's first position shows the header; with no sections no item
        // does.
        boolean first = getSections().length > 0 && getPositionForSection(section) == position;
        if (first) {
            // getSectionTitle is given the section index here, not the item position.
            header.setText(getSectionTitle(section));
        }
        // Hiding the frame hides the header with it.
        View shown = headerParent == null ? header : headerParent;
        shown.setVisibility(first ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
