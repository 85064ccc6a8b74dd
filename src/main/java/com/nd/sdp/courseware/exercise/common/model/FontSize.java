package com.nd.sdp.courseware.exercise.common.model;

/**
 * The font size the player page shows its question in, sent to H5 as JSON.
 */
public class FontSize {

    private int size;

    /**
     * The no-argument constructor and the setter let the JSON mapper build it.
     */
    public FontSize() {
    }

    public FontSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
