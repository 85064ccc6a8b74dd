package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * A file the user attached to an answer (a photo): its content-service id, its address and type.
 */
public class UserAnswerAttachment implements Serializable {

    /**
     * All fields are final and set together; being Serializable, any field change alters the
     * serialized form.
     */
    private final String mAttachmentId;
    private final String mUrl;
    private final String mAttachmentType;

    public UserAnswerAttachment(String attachmentId, String url, String attachmentType) {
        mAttachmentId = attachmentId;
        mUrl = url;
        mAttachmentType = attachmentType;
    }

    public String getAttachmentId() {
        return mAttachmentId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getAttachmentType() {
        return mAttachmentType;
    }
}
