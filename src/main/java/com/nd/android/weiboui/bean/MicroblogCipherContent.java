package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What a secret microblog holds behind its cipher. It is handed in by the secret-microblog part,
 * which is not in this tree; nothing here reads the cipher.
 */
public class MicroblogCipherContent implements Serializable {

    /**
     * The secret microblog's pictures; null until a list is set.
     */
    private List<MicroblogImage> imageList;

    public List<MicroblogImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<MicroblogImage> imageList) {
        this.imageList = imageList;
    }
}
