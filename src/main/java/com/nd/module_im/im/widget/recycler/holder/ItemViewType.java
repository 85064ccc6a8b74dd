package com.nd.module_im.im.widget.recycler.holder;

/**
 * The kinds of rows of a HeaderFooterAdapter; an item's view type is ITEM's value times 1000 plus
 * the wrapped adapter's view type.
 */
public enum ItemViewType {
    HEADER(1),
    ITEM(2),
    FOOTER(3);

    private final int value;

    ItemViewType(int value) {
        this.value = value;
    }

    /**
     * HeaderFooterAdapter multiplies this by 1000: ITEM gives 2000 and FOOTER gives 3000.
     */
    public int getValue() {
        return value;
    }
}
