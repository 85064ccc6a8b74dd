/* Stand-in for the Tencent X5 SDK's IX5WebViewExtension (not served on Maven Central): the
 * extra calls of a loaded X5 core. */
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Canvas;

public interface IX5WebViewExtension {

    /** Draws the whole page (not only the visible part) into the canvas. */
    void snapshotWholePage(Canvas canvas, boolean invalidate, boolean drawVisibleOnly);
}
