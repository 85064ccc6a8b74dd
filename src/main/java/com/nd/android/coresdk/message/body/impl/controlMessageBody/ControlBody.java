package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/**
 * Body of a control message: an instruction between clients or from the server (recall a
 * message, update its flag, typing, forced offline), named by its control type, with a JSON
 * content. Control messages are not searched.
 */
public abstract class ControlBody implements IMessageBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "ctl/json";

    /**
     * These start as "" so that getters never return null before setContent runs.
     */
    protected String mControlType = "";
    protected String mContent = "";

    public String getControlType() {
        return mControlType;
    }

    public void setContent(String content) {
        // Null becomes "", so the content is never null.
        mContent = content == null ? "" : content;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public String getSearchText() {
        // Control messages are never indexed by the search.
        return "";
    }
}
