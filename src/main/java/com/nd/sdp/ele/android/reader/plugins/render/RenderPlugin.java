package com.nd.sdp.ele.android.reader.plugins.render;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.IRender;
import com.nd.sdp.ele.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

/**
 * A reader plugin that shows documents of its kind: the reader offers it the document it opens,
 * and it either shows it (and is the reader's render) or declines with a
 * {@link RenderFoundException}.
 */
public abstract class RenderPlugin extends ReaderPlugin implements IRender {

    /**
     * The scale starts at 1 and FIT_PAGE until the reader sets them. The two setters are
     * independent, so setting one leaves the other as it was.
     */
    private float mScale = 1f;
    private ScaleMode mScaleMode = ScaleMode.FIT_PAGE;

    public RenderPlugin(PluginContext<ReaderPlayer> pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /** Shows the document, or declines it when it is not of this plugin's kind. */
    public abstract IRender open(Document doc) throws RenderFoundException;

    /** The view of the plugin's layout, where the pages go. */
    public abstract void onRenderBindView(View rootView);

    @Override
    public void onBindView(View view) {
        // The base plugin binds the view before the render's own binding runs.
        super.onBindView(view);
        onRenderBindView(view);
    }

    public Document getDocument() {
        // Read from the reader on each call, so it follows whatever document the reader holds now.
        return getReaderPlayer().getDocument();
    }

    @Override
    public void setScale(float scale) {
        // The value is only stored; nothing here redraws the pages.
        mScale = scale;
    }

    @Override
    public void setScale(ScaleMode scaleMode) {
        mScaleMode = scaleMode;
    }

    public float getScale() {
        return mScale;
    }

    public ScaleMode getScaleMode() {
        return mScaleMode;
    }
}
