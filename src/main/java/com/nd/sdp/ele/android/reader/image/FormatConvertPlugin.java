/*
 * Shows a button that switches the current page between image and HTML format. The choice is
 * stored per zero-based page index in PageFormatUtil and announced through NotificationService.
 * The view is refreshed on binding and after every page change. It hides on the bottom-view page
 * or when the page has no HTML URL, and otherwise shows the stored format as the button's image
 * level. Stored choices are cleared before the app is destroyed.
 */
package com.nd.sdp.ele.android.reader.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.reader.image.utils.PageFormatUtil;
import com.nd.sdp.ele.android.reader.plugins.BottomViewPlugin;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片版式与流版切换的插件
 */

public class FormatConvertPlugin extends ReaderPlugin {

    private ImageButton ibFormat;

    public FormatConvertPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        ibFormat = (ImageButton) findViewById(R.id.ib_format);
        if (ibFormat != null) {
            ibFormat.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    try {
                        // Player page numbers are 1-based while PageFormatUtil keys are 0-based,
                        // hence the minus one.
                        int currentIndex = getReaderPlayer().getCurrentPageNumber() - 1;
                        // The value read is the format before the toggle, where true means image,
                        // as the render plugin stores true on each page it selects. Flipping from
                        // true sends the HTML notice; flipping from false sends the image notice.
                        // Level 0 shows image, matching updateView.
                        boolean result = PageFormatUtil.get(currentIndex);
                        PageFormatUtil.put(currentIndex, !result);
                        ibFormat.setImageLevel(!result ? 0 : 1);
                        if (result) {
                            NotificationService.get(getAppId()).onHtmlFormatSelected();
                        } else {
                            NotificationService.get(getAppId()).onImageFormatSelected();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
        updateView();
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        updateView(pageNumber);
    }

    private void updateView() {
        // With no player the page number falls back to 0; the overload's first call on the player
        // then throws into its catch, so nothing changes.
        updateView(getReaderPlayer() == null ? 0 : getReaderPlayer()
                .getCurrentPageNumber());
    }

    private void updateView(int pageNum) {
        try {
            ReaderPlayer player = getReaderPlayer();
            int pageCount = player.getPageCount();
            boolean hasBottom = BottomViewPlugin.BottomViewHelper.hasBottom(getAppId());
            // Example: with a bottom view and a page count of 11, page 11 hides the button, while
            // page 10 goes on to check index 9 for an HTML URL.
            if (hasBottom && pageCount == pageNum) {
                hide();
            } else {
                int currentIndex = pageNum - 1;
                Document doc = player.getDocument();
                String htmlUrl = doc.getPageList().get(currentIndex).getHtmlUrl();
                if (TextUtils.isEmpty(htmlUrl)) {
                    hide();
                } else {
                    show();
                    // Same mapping as the click handler: a stored true gives level 0 and false
                    // gives level 1, so the icon matches the stored choice for this index.
                    boolean result = PageFormatUtil.get(currentIndex);
                    ibFormat.setImageLevel(result ? 0 : 1);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onBeforeAppDestroy() {
        // Stored choices are dropped here, before the superclass handles destruction, so they do
        // not carry over.
        PageFormatUtil.clear();
        return super.onBeforeAppDestroy();
    }

}
