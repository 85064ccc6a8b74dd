package com.nd.module_im.common.widget.pinnedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The sections of a list, from one title per item in list order: consecutive items with the same
 * title make one section. With firstLetterOnly, a title counts by its first character (upper case).
 */
public class PinnedSectionList {
    /**
     * One entry per section, in list order.
     */
    private final PinnedSection[] sections;
    /**
     * One entry per item: the index in sections of the section that item belongs to.
     */
    private final int[] sectionOfPosition;

    public PinnedSectionList(String[] itemTitles, boolean firstLetterOnly) {
        List<PinnedSection> list = new ArrayList<>();
        sectionOfPosition = new int[itemTitles.length];
        for (int position = 0; position < itemTitles.length; position++) {
            String title = itemTitles[position];
            // The length check keeps an empty title whole, since substring(0, 1) would throw on
            // it.
            if (firstLetterOnly && title.length() > 0) {
                title = title.substring(0, 1).toUpperCase(Locale.getDefault());
            }
            // Only neighbours merge. Titles "Anna", "Bob", "Amy" give A, B, A: three sections, and
            // sectionOfPosition is {0, 1, 2}.
            if (list.isEmpty() || !list.get(list.size() - 1).getTitle().equals(title)) {
                list.add(new PinnedSection(title, position));
            }
            // The last section is the one just opened or the one this item continues.
            sectionOfPosition[position] = list.size() - 1;
        }
        sections = list.toArray(new PinnedSection[list.size()]);
    }

    public PinnedSection[] getSections() {
        return sections;
    }

    /** The section index of the item at this position; 0 outside the list. */
    public int getSectionForPosition(int position) {
        return position >= 0 && position < sectionOfPosition.length ? sectionOfPosition[position] : 0;
    }

    /** One section: its title and the position of its first item. */
    public static class PinnedSection {
        private final String title;
        private final int firstPosition;

        public PinnedSection(String title, int firstPosition) {
            this.title = title;
            this.firstPosition = firstPosition;
        }

        public String getTitle() {
            return title;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
