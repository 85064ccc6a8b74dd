package com.nd.android.weiboui.bean.multipicture;

import java.io.Serializable;

/** How the pictures of a multi-picture microblog are arranged: the layout template chosen. */
public class LayoutBean implements Serializable {

    private String templateId;

    /**
     * The template id is fixed once built; there is no setter.
     */
    public LayoutBean(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
