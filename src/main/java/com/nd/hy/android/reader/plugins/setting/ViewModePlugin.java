/*
 * Reader plugin with two buttons that choose how pages are laid out. onBindView finds both buttons
 * in the bound view and routes their clicks to onClick, which passes a ViewMode to the base
 * plugin's setViewMode.
 */
package com.nd.hy.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.ViewMode;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

/**
 * 阅读器阅读模式插件<br>
 * 横向、纵向
 */
public class ViewModePlugin extends ReaderPlugin implements View.OnClickListener {

    private ImageButton mBtnHScroll;

    private ImageButton mBtnVScroll;

    public ViewModePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mBtnHScroll = (ImageButton) findViewById(R.id.btn_horizontal);
        mBtnVScroll = (ImageButton) findViewById(R.id.btn_vertical);

        mBtnHScroll.setOnClickListener(this);
        mBtnVScroll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the horizontal button selects SINGLE_PAGE. A click from any other view, in practice
        // the vertical button, selects MULTI_PAGE.
        if (v == mBtnHScroll) {
            setViewMode(ViewMode.SINGLE_PAGE);
        }
        else {
            setViewMode(ViewMode.MULTI_PAGE);
        }
    }
}
