package com.nd.sdp.common.ui.gallery.widget.progress;

/**
 * The load progress shown on a gallery page, in percent.
 */
public interface IProgressView {

    void setVisibility(int visibility);

    /**
     * Progress in percent, 0 to 100, matching the default bar's maximum.
     */
    void setProgress(int progress);
}
