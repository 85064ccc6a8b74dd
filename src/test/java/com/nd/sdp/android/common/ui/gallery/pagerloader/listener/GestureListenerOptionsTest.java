/*
 * Tests GestureListenerOptions, which pairs a data class with gesture listeners and builds one
 * OnGestureListener from them. A single-tap option is built and checked alone, then merged with a
 * long-press option through autoClone. Both listeners then record into the shared calls list, in
 * the order the gestures were sent. The last checks cover the overload without a class, which
 * targets GalleryData, and a long-press option with a null listener.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.net.Uri;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Gesture options of gallery pages: the listener they build, and options merged. */
@RunWith(RobolectricTestRunner.class)
public class GestureListenerOptionsTest {

    @Test
    public void mergedOptionsCallEachListener() {
        final List<String> calls = new ArrayList<>();
        // The listener is typed on GalleryData while the options are for GalleryImage, and the
        // wider listener is accepted.
        GestureListenerOptions<GalleryImage> options = GestureListenerOptions.singleTap(GalleryImage.class,
                new OnSingleTapListener<GalleryData>() {
                    @Override
                    public void onSingleTap(View view, GalleryData data, int position) {
                        calls.add("tap " + position);
                    }
                });
        assertEquals(GalleryImage.class, options.getDataClass());
        // The later "press" check expects data.uri to be the second address, b.jpg.
        GalleryImage image = GalleryImage.newImage(Uri.parse("http://h/s.jpg"), Uri.parse("http://h/b.jpg"));

        // Only a single tap is set: a long press is not handled.
        OnGestureListener<GalleryImage> gesture = options.buildGesture();
        // A handled single tap returns true. Nothing is set for double tap, so onDoubleTap returns
        // false, and the long press adds nothing to calls.
        assertTrue(gesture.onSingleTapConfirmed(null, image, 2));
        gesture.onLongPress(null, image, 2);
        assertFalse(gesture.onDoubleTap(null, image, 2));
        assertEquals("[tap 2]", calls.toString());

        // The long-press option is merged into options, and the single tap set before is kept, as
        // the later "tap 3" shows.
        options.autoClone(GestureListenerOptions.longPress(GalleryImage.class, new OnLongPressedListener<GalleryImage>() {
            @Override
            public void onLongPress(View view, GalleryImage data, int position) {
                calls.add("press " + data.uri);
            }
        }));
        // Rebuilt after the merge; the test reads the new listener only from this fresh gesture.
        gesture = options.buildGesture();
        gesture.onLongPress(null, image, 3);
        assertTrue(gesture.onSingleTapConfirmed(null, image, 3));
        assertEquals("[tap 2, press http://h/b.jpg, tap 3]", calls.toString());

        // Options for every item.
        assertEquals(GalleryData.class, GestureListenerOptions.singleTap(new OnSingleTapListener<GalleryData>() {
            @Override
            public void onSingleTap(View view, GalleryData data, int position) {
            }
        }).getDataClass());
        // A long-press option with a null listener still builds, and its single tap reports
        // unhandled.
        assertFalse(GestureListenerOptions.longPress(GalleryImage.class, null).buildGesture()
                .onSingleTapConfirmed(null, image, 0));
    }
}
