package com.nd.ele.android.note.model;

/**
 * One way of sorting a note list, as the sort menu shows it.
 */
public class SortItem {

    /**
     * Only the label is kept; it is the text the sort menu shows.
     */
    private final String itemName;

    public SortItem(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }
}
