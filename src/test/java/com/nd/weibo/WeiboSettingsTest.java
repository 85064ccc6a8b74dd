/*
 * Tests WeiboSettings once the weibo component is loaded: guest mode before and after sign-in, and
 * the current user's name. It also checks the picture options' disk cache in the "weibo" folder
 * and the voice-file path in its "audio" subfolder. For the picture long-click listener, it checks
 * which choices appear for a QR code picture, a plain picture and a missing file. It then runs the
 * read-QR and save choices. Pictures are written as PNGs into the cache folder of the context
 * WeiboSettings holds.
 */
package com.nd.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.nd.android.sdp.photoviewpager.longclick.ILongClickItem;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.sdp.android.inviting.util.QRCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The microblog's settings: its picture options keep a disk cache in the "weibo" cache folder,
 * voice files go to its "audio" folder, and a long-pressed picture offers the choices that apply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboSettingsTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void keepsCachesAndOffersPictureChoices() throws Exception {
        assertTrue(AppFactory.instance().getComponent("com.nd.social.weibo") instanceof WeiboComponent);
        Context app = WeiboSettings.appContext;
        assertTrue(WeiboSettings.isGuestMode());
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
        assertFalse(WeiboSettings.isGuestMode());
        // The user name is the current uid written as a decimal string.
        assertEquals(Long.toString(WeiboSettings.getCurrentUid()), WeiboSettings.getCurrentUserName());

        DisplayImageOptions options = WeiboSettings.getDefaultImageOptions();
        assertTrue(options.shouldShowImageOnLoading() && options.shouldShowImageOnFail());
        // The default options' disk cache uses the same folder that getImageCacheDir returns, and
        // that folder is named "weibo".
        assertEquals(WeiboSettings.getImageCacheDir(), options.getDiscCache().getDirectory());
        assertEquals("weibo", WeiboSettings.getImageCacheDir().getName());
        assertFalse(WeiboSettings.getAudioImageOptions().shouldShowImageOnLoading());
        File voice = WeiboSettings.getAudioFile("d7");
        // The voice path is the image cache folder, then "audio", then the dentry id plus ".amr".
        // For example, "d7" maps to weibo/audio/d7.amr. The folder already exists once the call
        // returns.
        assertEquals(new File(new File(WeiboSettings.getImageCacheDir(), "audio"), "d7.amr"), voice);
        assertTrue(voice.getParentFile().isDirectory());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginPictureLongClickListener listener = WeiboSettings.createLongClickListener(host);
        // One picture holds a QR code of a URL; the other is a plain 40 by 30 grey bitmap with no
        // code in it.
        File code = picture(app, "code.png", QRCodeUtil.EncodeStringToQRcodeBitmap("https://weibo.test/m1", 200, 200));
        Bitmap grey = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        File plain = picture(app, "plain.png", grey);
        assertEquals(Arrays.asList("View in the picture viewer", "Read the QR code", "Save the picture"),
                labels(host, listener.getAvailableItems(code)));
        List<ILongClickItem> plainItems = listener.getAvailableItems(plain);
        assertEquals(Arrays.asList("View in the picture viewer", "Save the picture"), labels(host, plainItems));
        // A file that does not exist gets no choices, and a long click on it returns false.
        assertEquals(Collections.emptyList(), listener.getAvailableItems(new File(app.getCacheDir(), "gone.png")));
        assertFalse(listener.onLongClick(host, new File(app.getCacheDir(), "gone.png")));

        // Index 1 on the code picture is "Read the QR code". It opens the decoded URL with
        // ACTION_VIEW.
        listener.getAvailableItems(code).get(1).onClick(host, code);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://weibo.test/m1", opened.getDataString());
        // a code holding plain text, which no app opens, leaves the page as it is
        File text = picture(app, "text.png", QRCodeUtil.EncodeStringToQRcodeBitmap("Room 204", 200, 200));
        // With activity checking on, Robolectric throws if a started intent has no matching
        // activity. This case shows that the click handles that itself instead of closing the
        // page.
        shadowOf(host.getApplication()).checkActivities(true);
        listener.getAvailableItems(text).get(1).onClick(host, text);
        assertFalse(host.isFinishing());
        // Index 1 on the plain picture is "Save the picture". The toast names the copy's path, and
        // the copy must be the same length as the source.
        plainItems.get(1).onClick(host, plain);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("Saved to ") && saved.endsWith("plain.png"));
        assertEquals(plain.length(), new File(saved.substring("Saved to ".length())).length());
    }

    private static List<String> labels(Context context, List<ILongClickItem> items) {
        List<String> labels = new ArrayList<>();
        for (ILongClickItem item : items) {
            labels.add(item.getLabel(context));
        }
        return labels;
    }

    /**
     * Writes the bitmap as a PNG into the context's cache folder; PNG is lossless, so the quality
     * value of 100 has no effect.
     */
    private static File picture(Context context, String name, Bitmap bitmap) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
