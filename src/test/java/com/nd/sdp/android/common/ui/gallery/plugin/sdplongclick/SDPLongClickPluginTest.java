/*
 * Tests SDPLongClickPlugin on an original-image page. A long press on the picture opens a
 * MaterialDialog listing only the actions whose isAvailable emits true for that picture. Clicking
 * a row runs that action with the picture's address and closes the dialog. A real PNG is written
 * to the cache so the page has a file: address and something to decode. Two actions are
 * registered, and only the one accepting file: addresses must appear.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.ILongClickItem;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A long press on a gallery picture offers the actions that apply to it and runs the one picked. */
@RunWith(RobolectricTestRunner.class)
public class SDPLongClickPluginTest {

    /** An action that applies to local pictures only and keeps the pictures it ran on. */
    private static final class LocalOnly implements ILongClickItem {
        /**
         * Returned as the row title, "Save" in this test.
         */
        private final String label;
        /**
         * Records each imageUri passed to onClick, in order, so the test can see which picture the
         * action ran on.
         */
        final List<String> ranOn = new ArrayList<>();

        LocalOnly(String label) {
            this.label = label;
        }

        /**
         * getLable is the interface's spelling and must stay so for the override.
         */
        @Override
        public String getLable(Context context) {
            return label;
        }

        @Override
        public Observable<Boolean> isAvailable(Context context, String imageUri, File file, Bitmap bitmap) {
            // Available only for file: addresses; Uri.fromFile gives one, so this action is
            // listed.
            return Observable.just(imageUri.startsWith("file:"));
        }

        @Override
        public void onClick(Context context, String imageUri, File file, Bitmap bitmap) {
            ranOn.add(imageUri);
        }
    }

    /** An action for web pictures only. */
    private static final class WebOnly implements ILongClickItem {
        @Override
        public String getLable(Context context) {
            return "Open in browser";
        }

        @Override
        public Observable<Boolean> isAvailable(Context context, String imageUri, File file, Bitmap bitmap) {
            // startsWith("http") is false for the file: address, so this action is left out
            // although it is registered first.
            return Observable.just(imageUri.startsWith("http"));
        }

        @Override
        public void onClick(Context context, String imageUri, File file, Bitmap bitmap) {
        }
    }

    @Test
    public void aLongPressOffersTheActionsThatApplyAndRunsThePickedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream before the page reads the file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(picture);
        LocalOnly save = new LocalOnly("Save");
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        List<GalleryData> images = new ArrayList<GalleryData>();
        // The local uri is given as both addresses, with the real byte length as the size.
        images.add(OriginalImage.newImage(null, uri, uri, picture.length()));
        // WebOnly is registered before save, so if filtering failed there would be two rows and
        // Save would not be the only one.
        Loader loader = Loader.with(activity).data(images).register(OriginalImage.class, new OriginalImageViewBinder<OriginalImage>())
                .plugin(new SDPLongClickPlugin.Builder().item(new WebOnly()).item(save).build());
        loader.into(pager);
        final View image = loader.getRecyclePagerAdapter().getViewHolder(0).itemView.findViewById(R.id.sample_image_container);
        Screen.follow(activity, 300);

        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no UP, so the touch is still held while virtual time
        // passes below.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // One second of virtual time passes with the finger down, so the press can turn into a
        // long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The dialog may appear only after the press is handled, so waitFor blocks until the
        // latest dialog is a MaterialDialog.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.getRecyclerView();
        Screen.follow(activity, 200);
        // A single row, because WebOnly answered false for the file: address.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Save", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
        // The assertions follow the click directly, with no wait or looper step.
        row.performClick();
        assertEquals(1, save.ranOn.size());
        assertEquals(uri.toString(), save.ranOn.get(0));
        // Picking an action also dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }
}
