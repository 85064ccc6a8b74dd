/*
 * Checks WrapContentGridView.bindImageData on a bare host activity, with no server involved. The
 * grid sits in a FrameLayout at wrap_content and is bound with ForumImageInfo entries that carry
 * only ids; the main looper is then idled. Column count and width are compared with values worked
 * out from the thumbnail dimensions. The gallery launch is followed by building the started
 * ActivityStartWrapper and searching its view tree for the GalleryPager.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post's picture grid: three pictures in three columns, four in two; a tap opens the full-screen
 * gallery on the tapped picture (original from the content service, thumbnail while it loads); a
 * post without pictures hides the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPictureGridTest {

    @Test
    public void tapOpensTheGalleryOnThatPicture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WrapContentGridView grid = grid(host);
        grid.bindImageData(host, pictures("d1", "d2", "d3"), null, false, false, false);
        // Idled so that anything bindImageData posted to the main thread has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getNumColumns());
        assertEquals(3, grid.getAdapter().getCount());
        float side = host.getResources().getDimension(R.dimen.forum_thumbnail_width);
        float spacing = host.getResources().getDimension(R.dimen.forum_thumbnail_spacing);
        // Three thumbnails plus two gaps; for example, a side of 80 and a spacing of 4 give 248.
        // The cast truncates the float sum.
        assertEquals((int) (side * 3 + spacing * 2), grid.getLayoutParams().width);

        // Position 1 is the second picture, d2, and the gallery must open on that index.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityStartWrapper.class.getName(), started.getComponent().getClassName());
        ActivityStartWrapper wrapper = Robolectric.buildActivity(ActivityStartWrapper.class, started).setup().get();
        // The pager is found by walking the wrapper's decor view, since no id is used to look it
        // up.
        GalleryPager pager = findPager((ViewGroup) wrapper.getWindow().getDecorView());
        assertEquals(3, pager.getData().size());
        assertEquals(1, pager.getPager().getCurrentItem());
        GalleryImage second = (GalleryImage) pager.getData().get(1);
        // Both the full-image URI and the thumbnail URI are built from the picture id.
        assertTrue(second.uri.toString(), second.uri.toString().contains("d2"));
        assertTrue(second.thumbUri.toString(), second.thumbUri.toString().contains("d2"));

        // Rebinding the same grid with four pictures switches it to two columns, so the width
        // becomes two thumbnails and one gap: with 80 and 4, that is 164.
        grid.bindImageData(host, pictures("e1", "e2", "e3", "e4"), null, false, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getNumColumns());
        assertEquals((int) (side * 2 + spacing), grid.getLayoutParams().width);
    }

    @Test
    public void noPicturesHidesTheGrid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WrapContentGridView grid = grid(host);
        // An empty list hides the grid and sets no adapter, so there is nothing to tap and no
        // activity starts.
        grid.bindImageData(host, Collections.<ForumImageInfo>emptyList(), null, false, false, false);
        assertEquals(android.view.View.GONE, grid.getVisibility());
        assertNull(grid.getAdapter());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Wraps a fresh grid in a FrameLayout at wrap_content on both sides and makes that the host's
     * content; the grid's own layout params are where its width is read.
     */
    private static WrapContentGridView grid(Activity host) {
        FrameLayout root = new FrameLayout(host);
        WrapContentGridView grid = new WrapContentGridView(host);
        root.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        host.setContentView(root);
        return grid;
    }

    /**
     * Pictures that carry only an id, kept in the given order, which the gallery's index asserts
     * rely on.
     */
    private static List<ForumImageInfo> pictures(String... ids) {
        List<ForumImageInfo> pictures = new ArrayList<>();
        for (String id : ids) {
            ForumImageInfo info = new ForumImageInfo();
            info.setId(id);
            pictures.add(info);
        }
        return pictures;
    }

    /**
     * A depth-first search in child order that returns the first GalleryPager found, or null when
     * the subtree holds none.
     */
    private static GalleryPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GalleryPager) {
                return (GalleryPager) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                GalleryPager pager = findPager((ViewGroup) group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
