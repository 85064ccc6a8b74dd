/*
 * Checks the two states of an original-image page. A page whose local file exists is decoded into
 * SubsamplingImageAdapterView at the image's real size, and its "show original" text stays hidden.
 * A page whose local file is absent shows that text, labelled with the original's size. A real 300
 * by 200 PNG is written to the cache dir for the first page, while the second page points at a
 * file that is never written. Results arrive asynchronously, so the test polls while draining the
 * main looper.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Original-image pages: a cached original is shown at once, an uncached one offers "Show original" with its size. */
@RunWith(RobolectricTestRunner.class)
public class OriginalImagePageTest {

    @Test
    public void aCachedOriginalIsShownAndAnUncachedOneIsOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File original = new File(activity.getCacheDir(), "original.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(original);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri originalUri = Uri.fromFile(original);
        Uri missing = Uri.fromFile(new File(activity.getCacheDir(), "missing.png"));

        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        List<GalleryData> images = new ArrayList<GalleryData>();
        // The size given is the file's real byte length, the same as its local copy.
        images.add(OriginalImage.newImage(null, originalUri, originalUri, original.length()));
        // missing.png is never created, so this page has no local copy; 1536 is the size its label
        // reports.
        images.add(OriginalImage.newImage(null, missing, Uri.parse("http://images.test/big.png"), 1536));
        Loader loader = Loader.with(activity).data(images).register(OriginalImage.class, new OriginalImageViewBinder<OriginalImage>());
        loader.into(pager);
        RecyclePagerAdapter adapter = loader.getRecyclePagerAdapter();

        // Both holders are read straight after into(pager), so the test relies on the adapter
        // having made pages 0 and 1 by then.
        SubsamplingImageAdapterView cached = (SubsamplingImageAdapterView) adapter.getViewHolder(0).itemView.findViewById(R.id.sample_image_container);
        TextView offer = (TextView) adapter.getViewHolder(1).itemView.findViewById(R.id.tv_show_original);
        // Polls up to 100 times at 20 ms, about two seconds, until both pages are ready. Each
        // round sleeps so background work can progress, then idles the main looper so posted
        // results are applied.
        for (int i = 0; i < 100 && (!cached.isImageLoaded() || offer.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cached.isImageLoaded());
        // The reported dimensions must equal the bitmap written above, 300 by 200.
        assertEquals(300, cached.sWidth());
        assertEquals(200, cached.sHeight());
        assertEquals(View.GONE, adapter.getViewHolder(0).itemView.findViewById(R.id.tv_show_original).getVisibility());

        assertEquals(View.VISIBLE, offer.getVisibility());
        // The expected label shows 1536 bytes as 2K; the trailing space is part of the expected
        // text.
        assertEquals("Show original (2K) ", offer.getText().toString());
    }
}
