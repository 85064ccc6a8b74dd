/*
 * Runs the full-screen gallery end to end under Robolectric. A plain caller activity asks
 * ActivityStartWrapper to open a gallery of three web images on page 2. The test takes the
 * recorded start intent and builds the wrapper activity from it, then finds the GalleryPager in
 * the wrapper's window. It then sends Back and lets the main looper run so that the pager can
 * leave.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen gallery in its own activity: it opens on the asked page and Back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Returns the first direct child of the group that is a GalleryPager, or null when there is
     * none. It does not search nested groups, so the test relies on the pager being a direct child
     * of the decor view.
     */
    private static GalleryPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GalleryPager) {
                return (GalleryPager) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theGalleryOpensOnTheAskedPageAndBackLeavesIt() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<GalleryData> images = new ArrayList<GalleryData>();
        for (int i = 1; i <= 3; i++) {
            // These addresses are never fetched by the assertions below: only the page count and
            // current index are checked, and 0 is given as each image's size.
            Uri uri = Uri.parse("http://images.test/" + i + ".png");
            images.add(OriginalImage.newImage(null, uri, uri, 0));
        }
        Loader loader = Loader.with(caller).register(OriginalImage.class, new OriginalImageViewBinder<OriginalImage>());
        // The position is zero-based, so 2 should open on the third of the three images.
        ActivityStartWrapper.start(caller, Gallery.with(caller).loader(loader).data(images).position(2));

        // Robolectric only records the start, so the intent is taken from the caller's shadow and
        // built into the wrapper by hand, with whatever the intent carries.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ActivityStartWrapper.class.getName(), started.getComponent().getClassName());
        ActivityController<ActivityStartWrapper> controller = Robolectric.buildActivity(ActivityStartWrapper.class, started).setup();
        ActivityStartWrapper wrapper = controller.get();
        GalleryPager pager = findPager((ViewGroup) wrapper.getWindow().getDecorView());
        assertEquals(3, pager.getData().size());
        assertEquals(2, pager.getPager().getCurrentItem());

        pager.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Two seconds of virtual time let delayed posts from the leaving step run; checking right
        // after the key event would not see them.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(pager.isLeaving());
        // The pager must be gone from the decor view and the wrapper finishing, not only flagged
        // as leaving.
        assertFalse(findPager((ViewGroup) wrapper.getWindow().getDecorView()) != null);
        assertTrue(wrapper.isFinishing());
    }
}
