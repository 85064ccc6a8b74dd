/*
 * Chooses the reader's title-bar layout by comparing the plugin's app height with the window
 * height, and keeps the indicator visible whenever the mode changes.
 */
package com.nd.sdp.ele.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.sdp.imapp.fix.Hack;

public class TitleBarIndicator extends AbsIndicator {
    public TitleBarIndicator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int genLayoutId(Plugin plugin) {
        Point point = getWindowSize((plugin));
        int appHeight = plugin.getAppHeight();
        float diff = Math.abs(appHeight - point.y);
        // Example: a window height of 1920 and an app height of 1000 differ by 920. That is more
        // than 1920/3 = 640 (integer division), so the mini layout is used.
        if (diff > point.y / 3) {
            return R.layout.hy_rd_title_bar_mini;
        }
        return R.layout.hy_rd_title_bar;
    }

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return true;
    }
}
