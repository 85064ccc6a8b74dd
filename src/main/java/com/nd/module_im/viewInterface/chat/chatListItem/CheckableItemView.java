package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * A chat row that can be checked when several messages are picked (to forward them).
 */
public interface CheckableItemView {

    /** Shows or hides the row's check box; the callback hears the row checked or unchecked. */
    void setMultiCheck(boolean isMultiCheck, MultiCheckCallback callback);

    /**
     * Sets the state of the check box that setMultiCheck shows.
     */
    void setChecked(boolean checked);
}
