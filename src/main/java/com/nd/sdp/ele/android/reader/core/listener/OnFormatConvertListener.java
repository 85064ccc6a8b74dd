package com.nd.sdp.ele.android.reader.core.listener;

/** Hears the reader's page format change: the page as its image, or as its HTML text. */
public interface OnFormatConvertListener {

    /**
     * Called only on reader plugins that implement this.
     */
    void onImageFormatSelected();

    void onHtmlFormatSelected();
}
