package com.nd.module_im.plugin.context;

import android.widget.TextView;

import com.nd.android.im.extend.interfaces.context.IContext;

/**
 * The context of a text row: its text view and the colours of its text and links.
 */
public interface ITextItemContext extends IContext {

    /**
     * The text view of the row this context belongs to.
     */
    TextView getMessageTextView();

    void setContentColor(int contentColor);

    void setLinkColor(int linkColor);

    int getLinkColor();
}
