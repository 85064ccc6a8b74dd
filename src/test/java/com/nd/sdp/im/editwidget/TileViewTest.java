/*
 * Checks that default tile views pass clicks on to the tile bound with setData and ignore clicks
 * before that. One clicks list collects both tiles' callbacks, so its order shows which click
 * reached which tile.
 */
package com.nd.sdp.im.editwidget;

import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultAddTileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultVideoTileView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Edit-widget tiles: a tile view shows its layout and hands clicks to its bound tile. */
@RunWith(RobolectricTestRunner.class)
public class TileViewTest {

    @Test
    public void clicksReachTheBoundTileOnlyOnceBound() {
        final List<String> clicks = new ArrayList<>();
        DefaultAddTileView add = new DefaultAddTileView(RuntimeEnvironment.getApplication());
        // A click before any tile is bound must not throw and records nothing.
        add.performClick();
        assertEquals(0, clicks.size());
        add.setData(new BaseTile() {
            @Override
            public void onClick(View view) {
                clicks.add("add");
            }
        });
        add.performClick();

        DefaultVideoTileView video = new DefaultVideoTileView(RuntimeEnvironment.getApplication());
        // The thumbnail view exists as soon as the view is constructed, before any data is set.
        assertNotNull(video.getThumbView());
        video.setData(new BaseTile() {
            @Override
            public void onClick(View view) {
                clicks.add("video");
            }
        });
        video.performClick();
        // One entry per bound click; the unbound click added nothing.
        assertEquals("[add, video]", clicks.toString());
    }
}
