/*
 * Robolectric test of PreviewActivity. A plain activity opens the preview on two picked items, a
 * web address and a local 4096-byte file, and asks it to show the item at index 1. Screen.follow
 * returns the activity that was opened, and Screen.waitFor holds until the send button is visible;
 * only then is the size label read. The test then ticks the original box and sends, and expects
 * the local path back with the original flag set. A preview built from an empty intent has nothing
 * to show and finishes at once.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker's preview: a local picture shows its size before it can be sent, a web one can be sent at once. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Minimal IPickerData: every item reports itself as an image at a fixed path.
     */
    private static final class Picked implements IPickerData {
        private final String path;

        Picked(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public MediaType getMediaType() {
            return MediaType.IMAGE;
        }
    }

    @Test
    public void theShownPictureIsSentBackAsTheOriginalWhenTicked() throws Exception {
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(picker.getCacheDir(), "photo.jpg");
        // The file gets 4096 zero bytes; the label shows this as 4096 / 1000 = 4.096, rounded to
        // "4.10 kB".
        Files.write(photo.toPath(), new byte[4096]);
        ArrayList<IPickerData> picked = new ArrayList<>();
        picked.add(new Picked("http://127.0.0.1/photos/1.jpg"));
        picked.add(new Picked(photo.getAbsolutePath()));
        // Index 1 selects the local file, and 7 is the request code.
        PreviewActivity.startPreview(picker, picked, 1, 7);
        final Activity preview = Screen.follow(picker, 300);
        assertTrue(preview instanceof PreviewActivity);

        final View send = preview.findViewById(R.id.picker_preview_done);
        // The size label is asserted only after the send button has appeared.
        Screen.waitFor(() -> send.getVisibility() == View.VISIBLE);
        assertEquals("(4.10 kB)", ((TextView) preview.findViewById(R.id.preview_bottom_size_tv)).getText().toString());
        ((CheckBox) preview.findViewById(R.id.preview_bottom_original)).setChecked(true);
        send.performClick();
        ShadowActivity shadow = shadowOf(preview);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result comes back under the extra key "SELECTED_PHOTOS_V2".
        PhotoPickerResult result = shadow.getResultIntent().getParcelableExtra("SELECTED_PHOTOS_V2");
        assertEquals(photo.getAbsolutePath(), result.getPathList().get(0));
        assertTrue(result.isOriginal());

        // nothing to preview: the page closes
        Activity empty = Robolectric.buildActivity(PreviewActivity.class, new Intent()).setup().get();
        // The empty intent carries no items, so the preview finishes during setup.
        assertTrue(empty.isFinishing());
    }
}
