/*
 * Base loading overlay for the reader: it finds the progress label and loading image, starts the
 * frame animation set as the image's background, shows the overlay when loading starts, writes the
 * raw progress number, hides it on completion and finishes the plugin context on failure.
 */
package com.nd.sdp.ele.android.reader.plugins;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;

public class DocLoadingPlugin extends ReaderPlugin {
    protected TextView mTvProgress;
    protected ImageView mLoading;

    public DocLoadingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvProgress = ((TextView) findViewById(R.id.tv_progress));
        mLoading = ((ImageView) findViewById(R.id.iv_loading));
        mLoading.setBackgroundResource(R.drawable.hy_rd_loading);
        // The cast holds only if the hy_rd_loading drawable is an animation list; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable ad = (AnimationDrawable) mLoading.getBackground();
        ad.start();
    }

    @Override
    public void onDocLoadingStart() {
        super.onDocLoadingStart();
        show();
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        super.onDocLoadingFailed(e);
        getPluginContext().finish();
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        hide();
    }

    @Override
    public void onDocLoading(int progress) {
        super.onDocLoading(progress);
        if (mTvProgress != null) {
            // Shows the bare number, so 45 becomes "45"; DocLoadingExPlugin overrides this without
            // calling it.
            mTvProgress.setText(String.valueOf(progress));
        }
    }
}
