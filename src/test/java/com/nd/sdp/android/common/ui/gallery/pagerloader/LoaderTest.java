/*
 * Tests Loader, which takes a data list, binders registered by data class and a start position,
 * and fills a ViewPager through a RecyclePagerAdapter. TextBinder shows each item's uri in a bare
 * TextView, so the test can read which item a page holds. The second half checks that into throws
 * IllegalArgumentException for a list holding data with no registered binder.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The gallery's pager loader: pages bound by the binder of their data type, from the position asked. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /**
     * Creates bare TextView pages: bind writes the item's uri and recycle clears it, so a recycled
     * page that is not rebound shows empty text.
     */
    private static final class TextBinder implements GalleryViewBinder<GalleryImage, RecyclePagerAdapter.ViewHolder> {
        @Override
        public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
            return new RecyclePagerAdapter.ViewHolder(new TextView(container.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryImage data) {
            ((TextView) holder.itemView).setText(data.uri.toString());
        }

        @Override
        public void onRecycleViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder) {
            ((TextView) holder.itemView).setText(null);
        }
    }

    @Test
    public void pagesAreBoundByTheirTypesBinderAndUnregisteredTypesAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        List<GalleryData> images = new ArrayList<GalleryData>(Arrays.asList(
                GalleryImage.newImage(null, "http://images.test/1.png"),
                GalleryImage.newImage(null, "http://images.test/2.png"),
                GalleryImage.newImage(null, "http://images.test/3.png")));
        // position(1) asks for the second image, and the pager's current item must follow after
        // into(pager).
        Loader loader = Loader.with(activity).data(images).register(GalleryImage.class, new TextBinder()).position(1);
        loader.into(pager);

        RecyclePagerAdapter adapter = loader.getRecyclePagerAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());
        // Page 1 holds the second image, so page index and data index match.
        assertEquals("http://images.test/2.png", ((TextView) adapter.getViewHolder(1).itemView).getText().toString());
        // The holder reports that same position itself.
        assertEquals(1, adapter.getViewHolder(1).getAdapterPosition());

        // A data type with no binder is refused before any page is made.
        List<GalleryData> other = new ArrayList<GalleryData>();
        // No binder is registered on this loader at all, so this item has none.
        other.add(new GalleryData() {
        });
        try {
            Loader.with(activity).data(other).into(new ViewPager(activity));
            fail();
        } catch (IllegalArgumentException expected) {
            // Only the start of the message is fixed by the test.
            assertTrue(expected.getMessage().startsWith("Not register view binder for"));
        }
    }
}
