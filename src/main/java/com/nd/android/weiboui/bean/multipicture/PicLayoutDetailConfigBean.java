package com.nd.android.weiboui.bean.multipicture;

import java.io.Serializable;

/** The grid a multi-picture layout is drawn on: its background colour. */
public class PicLayoutDetailConfigBean implements Serializable {

    private int color;

    /**
     * Set once at construction; there is no setter.
     */
    public PicLayoutDetailConfigBean(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
