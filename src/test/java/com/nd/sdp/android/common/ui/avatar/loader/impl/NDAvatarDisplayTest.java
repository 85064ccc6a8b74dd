/*
 * Checks NDAvatarDisplay.getSize: 80 with no layout size, 160 for a 130 px view, a cap of 960 for
 * a 2000 px view, and forceSize overriding the view.
 */
package com.nd.sdp.android.common.ui.avatar.loader.impl;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The avatar size fetched: the CS size that covers the view, unless forced. */
@RunWith(RobolectricTestRunner.class)
public class NDAvatarDisplayTest {

    @Test
    public void theSizeFetchedCoversTheView() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        NDAvatarDisplay display = NDAvatarLoader.with(app);
        assertEquals(80, display.getSize(view)); // width unknown: the smallest
        view.setLayoutParams(new ViewGroup.LayoutParams(130, 130));
        // 130 is over 80, so the next size up, 160, covers it.
        assertEquals(160, display.getSize(view));
        view.setLayoutParams(new ViewGroup.LayoutParams(2000, 2000));
        // 2000 is over every size, so the largest, 960, is used.
        assertEquals(960, display.getSize(view));
        assertEquals(120, display.forceSize(120).getSize(view));
    }
}
