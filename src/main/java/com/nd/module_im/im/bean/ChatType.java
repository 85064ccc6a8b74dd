package com.nd.module_im.im.bean;

/**
 * The kinds of chat that the chat page's properties name (im_top_property_unable_item,
 * im_no_disturb_property_unable_item, im_unread_count_in_point_property_item).
 */
public enum ChatType {
    group("group"),
    agent("agent");

    /**
     * The text the properties use for this kind; it matches the constant's name.
     */
    private final String stringValue;

    ChatType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
