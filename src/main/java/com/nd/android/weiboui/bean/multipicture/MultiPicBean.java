package com.nd.android.weiboui.bean.multipicture;

import java.io.Serializable;

/**
 * One picture of a multi-picture microblog: the path the user picked it from and the path of the
 * picture as it is sent (the same file until the picture is cut for a layout).
 */
public class MultiPicBean implements Serializable {

    private String originPath;
    private String path;

    /**
     * Both paths start as given; only the sent path can change later.
     */
    public MultiPicBean(String originPath, String path) {
        this.originPath = originPath;
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getPath() {
        return path;
    }

    /**
     * Only the sent path changes; originPath keeps naming the file the user picked.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
