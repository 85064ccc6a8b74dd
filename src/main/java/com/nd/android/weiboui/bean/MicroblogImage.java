package com.nd.android.weiboui.bean;

import java.io.Serializable;

/** One picture of a microblog: its content-service dentry id. */
public class MicroblogImage implements Serializable {

    private String id;

    /**
     * Leaves the id null until setId is called.
     */
    public MicroblogImage() {
    }

    public MicroblogImage(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
