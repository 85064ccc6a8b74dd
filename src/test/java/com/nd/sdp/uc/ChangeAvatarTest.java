/*
 * Drives the avatar page with a signed-in user. The page starts the crop page for a result, the
 * crop page asks for content, and pick feeds both answers back by hand through Robolectric
 * shadows. A cancelled pick closes the page. A picked PNG leads to an upload request to the
 * content service and one uc_on_change_avatar_success event, logged by UcTestApp.Recorder through
 * the registration made in setUp.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.sdp.uc.adapter.ui.activity.ChangeAvatarActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import servers.ContentService;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the avatar: pick and crop a picture, upload it, tell of it with uc_on_change_avatar_success. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
        UcTestApp.createUser(mServer, "cat", "pw");
        UCManager.getInstance().login("cat", "pw");
        // Hooks the event to UcTestApp.RECORDER's onAvatarChanged, so each firing shows up in
        // Recorder.sCalls.
        AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), "uc_on_change_avatar_success",
                UcTestApp.RECORDER, "onAvatarChanged", true);
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    /** Hands the picker's answer to the avatar page, through the crop page as the app does. */
    private static void pick(Activity page, Uri picture) {
        // The avatar page must already have started the crop page for a result. That intent is
        // reused both to build the chooser and to route its answer back.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        ChooseACropImageActivity chooser = Robolectric.buildActivity(ChooseACropImageActivity.class, crop.intent)
                .setup().get();
        ShadowActivity.IntentForResult get = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
        // A null picture is answered as a cancel, RESULT_CANCELED with no data. Otherwise the
        // answer is RESULT_OK with the picture URI as its data.
        shadowOf(chooser).receiveResult(get.intent, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().setData(picture));
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are handed to the avatar page as the crop page's
        // answer.
        shadowOf(page).receiveResult(crop.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void pickedPictureIsUploadedAndTheChangeAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "picture.png");
        // A 60 by 40 RGB image is written as a real PNG file in the cache directory for the picker
        // to return.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);

        // cancelled at the picker: nothing is sent
        ChangeAvatarActivity cancelled = Robolectric.buildActivity(ChangeAvatarActivity.class).setup().get();
        // The cancelled page is checked only for finishing; the upload check further on covers the
        // picked case.
        pick(cancelled, null);
        assertTrue(cancelled.isFinishing());

        ChangeAvatarActivity page = Robolectric.buildActivity(ChangeAvatarActivity.class).setup().get();
        pick(page, Uri.fromFile(png));
        // Waits up to 1500 ms for the upload and for the page to finish.
        Screen.follow(null, 1500);
        assertTrue(page.isFinishing());
        assertEquals("[event uc_on_change_avatar_success]", UcTestApp.Recorder.sCalls.toString());
        boolean uploaded = false;
        // Any request to the upload path counts; the flag is ORed over every request the server
        // saw.
        for (RestServer.Request request : mServer.requests()) {
            uploaded |= request.path().equals(ContentService.BASE_PATH + "/upload");
        }
        assertTrue(uploaded);
    }
}
