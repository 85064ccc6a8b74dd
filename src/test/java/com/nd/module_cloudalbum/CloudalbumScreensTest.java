/*
 * Runs the cloud album component's pages under Robolectric against a fresh AlbumLoopback started
 * before each test and stopped after it. Each test seeds albums, photos, praises or comments
 * through mLoopback.create or the server's store, then opens a page with AppFactory and a cmp URI.
 * It rebuilds the activity that the page started from the captured intent, then drives it by ids
 * or visible text. Because loading is asynchronous, the test hands AlbumLoopback.await a condition
 * on the views, the latest toast or the store. The find, clickText and texts helpers walk view
 * trees depth-first, and most assertions compare their output.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.activity.CloudalbumAllAdmirersListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumStatisticActivity;
import com.nd.module_cloudalbum.ui.activity.UploadPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.debug.DebugMainActivity;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import nd.sdp.android.im.sdk.IMLogin;
import servers.RbacServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album screens, opened through the component's pages: the home's albums and time-line tabs,
 * the upload page, the test page, and the RBAC rights of a community's album.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumScreensTest {
    /**
     * Prefix of every page URI handed to AppFactory, so a page name, optionally with a query, is
     * appended to it.
     */
    private static final String CMP = "cmp://com.nd.social.cloudalbum/";
    /**
     * RBAC code granted in the community test; it is the only grant made, so it is the only right
     * the user holds there.
     */
    private static final String ADD_PHOTO = "com.nd.social.cloudalbum.community_photo_add";

    /**
     * Reassigned in the community test after a restart, so tearDown always stops the loopback that
     * is live at the end.
     */
    private AlbumLoopback mLoopback;
    /**
     * Owner key for the signed-in user's albums and photos; it also forms the store paths that the
     * assertions list.
     */
    private String mOwner;

    @Before
    public void setUp() throws Exception {
        // A new loopback per test keeps albums and photos from one test out of the next.
        mLoopback = AlbumLoopback.start();
        mOwner = "u:" + mLoopback.uid;
    }

    @After
    public void tearDown() {
        // Resets the RBAC base URL argument to null before stopping the loopback, so a URL
        // pointing at this test's server does not carry into later tests.
        GlobalHttpConfig.bindArgument(RBACConfigManager.BASE_URL_KEY, null);
        mLoopback.stop();
    }

    @Test
    public void albumsTabCreatesAnAlbumAndTimeLineOpensAPhoto() throws Exception {
        // Creates the album and keeps its id from the created JSON so photos can be filed under
        // it.
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        photo(trip, "beach.jpg", "2026-07-01T10:00:00.000+0800");
        photo(trip, "hill.jpg", "2026-07-02T09:00:00.000+0800");
        // An empty query opens the home for the signed-in user, with no task or other owner.
        Activity home = openHome("");
        AlbumLoopback.await(() -> texts(home).contains("Trip"));

        // the last item of the albums tab creates an album
        clickText(home, "New album");
        // The "New album" entry asks for the name in the latest AlertDialog; the first EditText
        // inside its decor view takes the name.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        findEditText(ask.getWindow().getDecorView()).setText("Class");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlbumLoopback.await(() -> texts(home).contains("Class"));
        // Two albums in the owner's store: the seeded "Trip" plus "Class", so the dialog reached
        // the server and not only the list.
        AlbumLoopback.await(() -> mLoopback.server.store().list(servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/albums").size() == 2);

        // the time line: a row a day, newest first; a photo opens the viewer with all of them
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // The time line tab loads asynchronously, so the first day row is only looked up once it
        // exists.
        AlbumLoopback.await(() -> home.findViewById(R.id.ll_timeline_photos) != null);
        LinearLayout firstDay = (LinearLayout) home.findViewById(R.id.ll_timeline_photos);
        // hill.jpg was made on 07-02 and beach.jpg on 07-01, so the newest day row holds one
        // photo, hill.jpg.
        assertEquals(1, firstDay.getChildCount());
        assertEquals("hill.jpg", firstDay.getChildAt(0).getContentDescription());
        firstDay.getChildAt(0).performClick();
        // Clicking a photo only starts an intent, so the viewer is built from that intent by hand.
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(CloudalbumScanPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class, viewer).setup().get();
        // "1/2": the viewer opens on the clicked photo, the first of the album's two.
        assertTrue(texts(scan).contains("1/2"));
        scan.findViewById(R.id.tv_next).performClick();
        // The next photo after hill.jpg is the older beach.jpg; on failure the message shows every
        // text in the viewer.
        assertTrue(texts(scan), texts(scan).contains("beach.jpg"));
    }

    @Test
    public void uploadPageUploadsTheChosenPhotoIntoAnAlbum() throws Exception {
        mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the upload page for a result through a listener that reports the caller activity
        // and request code 5.
        AppFactory.instance().goPageForResult(new PageUri(CMP + "cloudalbum_upload_photo"), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                return 5;
            }
        });
        // The factory starts the page from the caller, so the started intent is read from the
        // caller's shadow.
        Intent page = shadowOf(caller).getNextStartedActivity();
        assertEquals(UploadPhotoActivity.class.getName(), page.getComponent().getClassName());
        Activity upload = Robolectric.buildActivity(UploadPhotoActivity.class, page).setup().get();
        // Setting the upload page up starts the photo picker at once, before the user does
        // anything.
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        // A real file in the app's cache directory gives the picked path something to read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("the sea".getBytes("UTF-8"));
        }
        PhotoPickerResult chosen = new PhotoPickerResult(new ArrayList<>(Collections.singletonList(file.getPath())), true);
        // Delivers the picker's RESULT_OK back to the upload page as if the user had chosen the
        // one file.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PhotoPickerActivity.EXTRA_RESULT, chosen));
        // The chosen path is shown as text on the page.
        assertTrue(texts(upload).contains(file.getPath()));

        // the albums to choose from, after the "new album" entry; a new album without a name: the user is told
        AlbumLoopback.await(() -> texts(upload).contains("Trip"));
        clickText(upload, "New album");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog with its name left empty shows a toast instead of creating an
        // album.
        AlbumLoopback.await(() -> "Give the album a name".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) upload.findViewById(R.id.et_photo_name)).setText("Sea");
        // With a title set, the upload finishes the page with RESULT_OK and the uploaded Photo as
        // the "photoInfo" extra.
        upload.findViewById(R.id.btn_upload).performClick();
        AlbumLoopback.await(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        Photo photo = shadowOf(upload).getResultIntent().getParcelableExtra("photoInfo");
        assertEquals("Sea", photo.getTitle());
    }

    @Test
    public void homeOfATaskUploadsEachPickedBatchAfterTheReminder() throws Exception {
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        // Write access to external storage is granted before the home opens so that the picking
        // flow is not held up asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A taskid query opens the home for a task, where picked photos are uploaded after a
        // reminder dialog.
        Activity home = openHome("?taskid=t1");
        AlbumLoopback.await(() -> texts(home).contains("Trip"));
        // Store path of Trip's photos, listed before and after each batch to count the uploads.
        String photos = servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/albums/" + trip + "/photos";
        // Two batches, of two and three files, so the counts are checked per batch and summed at
        // the end.
        for (String[] batch : new String[][]{{"a.jpg", "b.jpg"}, {"c.jpg", "d.jpg", "e.jpg"}}) {
            ArrayList<String> paths = new ArrayList<>();
            for (String name : batch) {
                File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(name.getBytes("UTF-8"));
                }
                paths.add(file.getPath());
            }
            // Count taken before the batch so the wait below checks this batch's photos and not
            // earlier ones.
            int before = mLoopback.server.store().list(photos).size();
            // The floating button starts the picker; its started intent is taken and answered at
            // once with this batch's paths.
            home.findViewById(R.id.fab_select_photo).performClick();
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(PhotoPickerActivity.EXTRA_RESULT, new PhotoPickerResult(paths, true)));
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits for at least before plus the batch's size photos, for example 2 and then 2 +
            // 3.
            AlbumLoopback.await(() -> mLoopback.server.store().list(photos).size() >= before + batch.length);
            // the batch's upload ends with its toast, so none of it runs on into the next test
            AlbumLoopback.await(() -> (batch.length + " photos uploaded, 0 failed").equals(ShadowToast.getTextOfLatestToast()));
        }
        // Two photos from the first batch plus three from the second make five.
        assertEquals(5, mLoopback.server.store().list(photos).size());
    }

    @Test
    public void communityAlbumShowsWhatTheRightsAllow() throws Exception {
        // The setUp loopback is stopped and a new one started only after the factory is restarted
        // with RBAC enabled.
        mLoopback.stop();
        ComponentProperties.startFactoryWith(RBACComponent.COMPONENT_ID, "enable", "true");
        mLoopback = AlbumLoopback.start();
        // Serves the RBAC endpoints from the same loopback under /rbac, tied to its UC sign-in
        // path.
        RbacServer.install(mLoopback.server, "/rbac", UcSignIn.BASE_PATH);
        RBACConfigManager.INSTANCE.setConfig(mLoopback.server.url("/rbac") + "/");
        // the user may add photos to the community's album, not delete or download them
        mLoopback.server.store().create("/rbac/grants", JsonNodeFactory.instance.objectNode()
                .put("user_id", Long.parseLong(mLoopback.uid)).put("service_tenant_id", "t1")
                .put("component_name", "com.nd.social.cloudalbum").put("code", ADD_PHOTO));
        // Signals a login so the components start their post-login work with RBAC active.
        UcAdapterComponent.onLoginSuccess();
        // IM's missed-message fetch that the login starts ends first (as Loopback.signIn lets it)
        IMLogin.awaitMissedMessages();
        try {
            // uid=c:5 opens the home of a community's album instead of the user's own.
            Activity home = openHome("?uid=c:5");
            // The add-photo grant keeps the photo button visible.
            assertEquals(View.VISIBLE, home.findViewById(R.id.fab_select_photo).getVisibility());
            ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
            // Without delete or download rights, the time line's selection control stays hidden.
            assertEquals(View.GONE, home.findViewById(R.id.tv_main_selection).getVisibility());
        } finally {
            // Logs out and re-initialises the factory with its own config and freshly read
            // component entries, so later tests do not run with this test's RBAC setup.
            UcAdapterComponent.logout();
            AppFactory factory = AppFactory.instance();
            factory.init(factory.getApfConfig(), com.nd.smartcan.appfactory.utils.ConfigUtils.getComponentEntries(null));
        }
    }

    @Test
    public void albumPageListsPraisesDeletesAndRenames() throws Exception {
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        photo(trip, "beach.jpg", "2026-07-01T10:00:00.000+0800");
        photo(trip, "hill.jpg", "2026-07-02T09:00:00.000+0800");
        photo(trip, "sea.jpg", "2026-07-03T09:00:00.000+0800");
        // A plain activity only serves as the caller that the page is started from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // without an album id: the user is told
        Activity wrong = openPage(caller, "cloudalbum_album_page");
        assertEquals("Wrong parameters", ShadowToast.getTextOfLatestToast());
        // Finished so this leftover page does not stay open beside the next one.
        wrong.finish();

        Activity album = openPage(caller, "cloudalbum_album_page?album_id=" + trip);
        // Each of the three photos gets a row in ll_photos.
        AlbumLoopback.await(() -> ((ViewGroup) album.findViewById(R.id.ll_photos)).getChildCount() == 3);
        // the count comes with the album's interactions, apart from the list
        AlbumLoopback.await(() -> texts(album).contains("3 photos"));
        // Rows run newest first, so row 0 is sea.jpg from 07-03; a row holds a checkbox at 0, the
        // title at 1 and the praise control at 2.
        LinearLayout newest = (LinearLayout) ((ViewGroup) album.findViewById(R.id.ll_photos)).getChildAt(0);
        assertEquals("sea.jpg", ((TextView) newest.getChildAt(1)).getText().toString());

        newest.getChildAt(2).performClick();
        // The praise control's text turns to "Praised" once the praise is stored.
        AlbumLoopback.await(() -> "Praised".contentEquals(((TextView) newest.getChildAt(2)).getText()));

        ((android.widget.CheckBox) newest.getChildAt(0)).setChecked(true);
        // Deletes the ticked photos, here only sea.jpg, leaving two rows.
        album.findViewById(R.id.btn_delete_photos).performClick();
        AlbumLoopback.await(() -> ((ViewGroup) album.findViewById(R.id.ll_photos)).getChildCount() == 2);
        assertFalse(texts(album).contains("sea.jpg"));

        album.findViewById(R.id.btn_rename_album).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        findEditText(ask.getWindow().getDecorView()).setText("Summer");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlbumLoopback.await(() -> texts(album).contains("Summer"));

        // Deleting the album closes the page and leaves the owner with no albums in the store.
        album.findViewById(R.id.btn_delete_album).performClick();
        AlbumLoopback.await(album::isFinishing);
        assertEquals(0, mLoopback.server.store().list(servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/albums").size());
    }

    @Test
    public void albumPageKeepsItsTicksWhenMoreIsLoaded() throws Exception {
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        // 51 photos, one more than the first page of 50, so a "more" button is needed.
        for (int i = 0; i < 51; i++) {
            mLoopback.create(mOwner, "albums/" + trip + "/photos", "{\"title\":\"p" + i + "\"}");
        }
        Activity album = openPage(Robolectric.buildActivity(Activity.class).setup().get(), "cloudalbum_album_page?album_id=" + trip);
        ViewGroup photos = (ViewGroup) album.findViewById(R.id.ll_photos);
        AlbumLoopback.await(() -> photos.getChildCount() == 50);
        ((android.widget.CheckBox) ((ViewGroup) photos.getChildAt(0)).getChildAt(0)).setChecked(true);
        // Loads the rest; with all 51 shown the button is hidden, which is what the next wait
        // looks for.
        album.findViewById(R.id.btn_more).performClick();
        AlbumLoopback.await(() -> album.findViewById(R.id.btn_more).getVisibility() == View.GONE);
        // the photo that a delete would take still shows ticked
        assertTrue(((android.widget.CheckBox) ((ViewGroup) photos.getChildAt(0)).getChildAt(0)).isChecked());
    }

    @Test
    public void viewerSetsCoverEditsDownloadsAndDeletes() throws Exception {
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        photo(trip, "beach.jpg", "2026-07-01T10:00:00.000+0800");
        photo(trip, "hill.jpg", "2026-07-02T09:00:00.000+0800");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Activity album = openPage(caller, "cloudalbum_album_page?album_id=" + trip);
        // Both photos must be listed before hill.jpg can be found and clicked.
        AlbumLoopback.await(() -> ((ViewGroup) album.findViewById(R.id.ll_photos)).getChildCount() == 2);
        clickText(album, "hill.jpg");
        // The album page starts the viewer; the test builds it from the started intent.
        Intent viewerIntent = shadowOf(album).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class, viewerIntent).setup().get();
        // hill.jpg is newest, so the viewer opens on it as the first of two.
        assertTrue(texts(viewer).contains("1/2"));

        viewer.findViewById(R.id.tv_set_cover).performClick();
        AlbumLoopback.await(() -> "Cover set".equals(ShadowToast.getTextOfLatestToast()));
        // Trip is the owner's only album, so entry 0 of the list is the one whose cover was set.
        String cover = mLoopback.server.store().list(servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/albums")
                .get(0).path("image").path("src").asText();
        // The cover's image src comes from the file served for hill.jpg, so it ends with that
        // name.
        assertTrue(cover, cover.endsWith("hill.jpg"));

        viewer.findViewById(R.id.tv_edit).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        findEditText(ask.getWindow().getDecorView()).setText("Hill top");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The edited title shows in the viewer once it is saved.
        AlbumLoopback.await(() -> texts(viewer).contains("Hill top"));

        viewer.findViewById(R.id.tv_download).performClick();
        AlbumLoopback.await(() -> "Saved to the pictures folder".equals(ShadowToast.getTextOfLatestToast()));

        // Deleting the shown photo leaves one, beach.jpg, shown as "1/1"; the viewer also sets
        // RESULT_OK for its caller.
        viewer.findViewById(R.id.tv_delete).performClick();
        AlbumLoopback.await(() -> texts(viewer).contains("1/1"));
        assertTrue(texts(viewer).contains("beach.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void viewerCommentsAndPraisesThenAdmirersAndStatisticsShowThem() throws Exception {
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        photo(trip, "beach.jpg", "2026-07-01T10:00:00.000+0800");
        String hill = photo(trip, "hill.jpg", "2026-07-02T09:00:00.000+0800");
        // Another user, Bob, is added to the UC store so the praise and comment below belong to
        // someone other than the signed-in user.
        String bob = mLoopback.server.store().create(UcSignIn.BASE_PATH + "/users",
                AlbumLoopback.json("{\"login_name\":\"bob\",\"nick_name\":\"Bob\"}")).get("id").asText();
        // Bob's praise and comment on hill.jpg, stored before the viewer opens, so it loads them
        // with the photo.
        mLoopback.create(mOwner, "photos/" + hill + "/praises", "{\"uri\":\"" + bob + "\"}");
        mLoopback.create(mOwner, "photos/" + hill + "/comments", "{\"content\":\"Lovely\",\"user_id\":\"" + bob + "\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Activity album = openPage(caller, "cloudalbum_album_page?album_id=" + trip);
        AlbumLoopback.await(() -> ((ViewGroup) album.findViewById(R.id.ll_photos)).getChildCount() == 2);
        clickText(album, "hill.jpg");
        Activity viewer = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class, shadowOf(album).getNextStartedActivity())
                .setup().get();
        TextView admirers = (TextView) viewer.findViewById(R.id.tv_admirers);
        TextView praise = (TextView) viewer.findViewById(R.id.tv_praise);
        ViewGroup comments = (ViewGroup) viewer.findViewById(R.id.ll_comments);
        // Waits until the admirers line shows Bob and Bob's comment is listed.
        AlbumLoopback.await(() -> "Bob".contentEquals(admirers.getText()) && comments.getChildCount() == 1);
        // The signed-in user has not praised yet, so the control still reads "Praise".
        assertEquals("Praise", praise.getText().toString());
        // another user's comment has no delete
        assertEquals("Lovely\n", texts(comments));

        praise.performClick();
        // After praising, the admirers line lists Bob and then the signed-in user, shown as Ann.
        AlbumLoopback.await(() -> "Bob, Ann".contentEquals(admirers.getText()) && "Praised".contentEquals(praise.getText()));
        EditText input = (EditText) viewer.findViewById(R.id.et_comment);
        // Sends two comments one after another, waiting for each to show before sending the next.
        for (String text : new String[]{"What a view", "Next year again"}) {
            input.setText(text);
            viewer.findViewById(R.id.tv_send_comment).performClick();
            AlbumLoopback.await(() -> texts(comments).contains(text));
        }
        // Each comment row gives its text and, for the user's own comments only, a "Delete"
        // control.
        assertEquals("Lovely\nWhat a view\nDelete\nNext year again\nDelete\n", texts(comments));
        // The input is cleared after each send.
        assertEquals("", input.getText().toString());

        // a comment already gone from the server: the user is told
        String commentsPath = servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/photos/" + hill + "/comments";
        // Removes entry 1 of the stored comments from the server, so the row that shows it now
        // points at a comment that is gone.
        mLoopback.server.store().remove(commentsPath, mLoopback.server.store().list(commentsPath).get(1).path("id").asText());
        ((ViewGroup) comments.getChildAt(1)).getChildAt(1).performClick();
        // Waits for any toast, then checks that it starts with "No item at".
        AlbumLoopback.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("No item at"));
        ((ViewGroup) comments.getChildAt(2)).getChildAt(1).performClick();
        // The next delete, on the third row, ends with only Bob's comment listed.
        AlbumLoopback.await(() -> comments.getChildCount() == 1);
        assertEquals("Lovely\n", texts(comments));

        // everyone who praised the photo
        admirers.performClick();
        // The admirers list is built from the intent that clicking the admirers line started.
        Activity list = Robolectric.buildActivity(CloudalbumAllAdmirersListActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        AlbumLoopback.await(() -> texts(list).contains("Ann"));
        // Two admirers fit in one page, so the "more" button stays hidden.
        assertEquals("2 admirers", ((TextView) list.findViewById(R.id.tv_admirer_count)).getText().toString());
        assertEquals("Bob\nAnn\n", texts(list.findViewById(R.id.ll_admirers)));
        assertEquals(View.GONE, list.findViewById(R.id.btn_more).getVisibility());
        // more than a page of them (200): "more" brings the rest
        String praisesPath = servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/photos/" + hill + "/praises";
        // 199 more praises from Bob give 2 + 199 = 201, one over a page of 200.
        for (int i = 0; i < 199; i++) {
            mLoopback.server.store().create(praisesPath, AlbumLoopback.json("{\"uri\":\"" + bob + "\"}"));
        }
        admirers.performClick();
        Activity all = Robolectric.buildActivity(CloudalbumAllAdmirersListActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        ViewGroup names = (ViewGroup) all.findViewById(R.id.ll_admirers);
        // The first page shows 200 names while the count reads the full 201.
        AlbumLoopback.await(() -> names.getChildCount() == 200);
        assertEquals("201 admirers", ((TextView) all.findViewById(R.id.tv_admirer_count)).getText().toString());
        all.findViewById(R.id.btn_more).performClick();
        // "more" adds the one remaining name and then hides the button.
        AlbumLoopback.await(() -> names.getChildCount() == 201);
        assertEquals(View.GONE, all.findViewById(R.id.btn_more).getVisibility());

        // the album's statistics: each photo with its praises and comments
        album.findViewById(R.id.btn_statistic).performClick();
        Activity statistic = Robolectric.buildActivity(CloudalbumStatisticActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        AlbumLoopback.await(() -> ((ViewGroup) statistic.findViewById(R.id.ll_photos)).getChildCount() == 2);
        // Per photo, newest first: hill.jpg has 201 praises and Bob's one remaining comment,
        // beach.jpg none.
        assertEquals("hill.jpg: 201 praises, 1 comments\nbeach.jpg: 0 praises, 0 comments\n",
                texts(statistic.findViewById(R.id.ll_photos)));
        statistic.findViewById(R.id.btn_more).performClick();
        AlbumLoopback.await(() -> statistic.findViewById(R.id.btn_more).getVisibility() == View.GONE);
    }

    @Test
    public void orgPageListsAlbumsAndTheirPhotos() throws Exception {
        // Albums of the org owner "o:9", with category 5 and catalog_id "9", for the org page to
        // list.
        String sports = mLoopback.create("o:9", "albums", "{\"title\":\"Sports day\",\"category\":5,\"catalog_id\":\"9\"}")
                .get("id").asText();
        mLoopback.create("o:9", "albums", "{\"title\":\"Open day\",\"category\":5,\"catalog_id\":\"9\"}");
        // The first photo is 100 bytes and each next one 150 bytes larger, so run.jpg is 100 and
        // jump.jpg 250.
        int size = 100;
        for (String name : new String[]{"run.jpg", "jump.jpg"}) {
            mLoopback.create("o:9", "albums/" + sports + "/photos", "{\"title\":\"" + name + "\",\"image\":{\"src\":\""
                    + mLoopback.file(name, name) + "\",\"md5\":\"" + name + "\",\"size\":" + size + "}}");
            size += 150;
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Activity org = openPage(caller, "cloudalbum_main_page_org?uid=o:");
        // "Open day" is created last; waiting for it ensures the list is loaded before "Sports
        // day" is clicked.
        AlbumLoopback.await(() -> texts(org).contains("Open day"));
        clickText(org, "Sports day");
        Intent photosIntent = shadowOf(org).getNextStartedActivity();
        Activity photos = Robolectric.buildActivity(
                com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgPhotoListActivity.class, photosIntent).setup().get();
        // 100 + 250 = 350 bytes, the sum of the two photos' sizes, shown once both are listed.
        AlbumLoopback.await(() -> texts(photos).contains("jump.jpg") && texts(photos).contains("350 bytes"));
        assertTrue(texts(photos), texts(photos).contains("2 photos, 350 bytes to sync"));
        assertTrue(texts(photos).contains("run.jpg"));

        LinearLayout first = (LinearLayout) ((ViewGroup) photos.findViewById(R.id.ll_photos)).getChildAt(0);
        // Child 1 of the first photo row downloads it, ending with the save toast.
        first.getChildAt(1).performClick();
        AlbumLoopback.await(() -> "Saved to the pictures folder".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens a page by name from the given caller and returns the activity it started, whatever its
     * class.
     */
    private static Activity openPage(Activity caller, String page) throws InterruptedException {
        AppFactory.instance().goPage(caller, CMP + page);
        // A one-element array lets the lambda below store the intent it finds, since it can only
        // capture effectively final variables.
        final Intent[] started = new Intent[1];
        // Waits until the page has started an activity, keeping that intent.
        AlbumLoopback.await(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null);
        try {
            // The activity class is loaded by the name in the intent's component and built with
            // the same intent.
            return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class), started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an AssertionError instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void testPageListsItsTries() {
        // Here the application context starts the page, so its started intent is read from the
        // application's shadow.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), CMP + "cloudalbum_test_page");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugMainActivity.class.getName(), page.getComponent().getClassName());
        Activity debug = Robolectric.buildActivity(DebugMainActivity.class, page).setup().get();
        // More than five children under rootLayout and some text show the test page built its
        // entries.
        assertTrue(((ViewGroup) debug.findViewById(R.id.rootLayout)).getChildCount() > 5);
        assertFalse(texts(debug).isEmpty());
    }

    @Test
    public void timeLineDownloadsAndDeletesTheSelectedPhotosWithAWarning() throws Exception {
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        photo(trip, "beach.jpg", "2026-07-01T10:00:00.000+0800");
        // selfie.jpg belongs to task t1 with the display name "Selfie week", which the delete
        // warning must name.
        mLoopback.create(mOwner, "albums/" + trip + "/photos", "{\"title\":\"selfie.jpg\",\"create_time\":\"2026-07-02T09:00:00.000+0800\","
                + "\"task_id\":\"t1\",\"display_task_name\":\"Selfie week\",\"image\":{\"src\":\"" + mLoopback.file("selfie.jpg", "selfie")
                + "\",\"md5\":\"selfie\",\"mime\":\"image/jpeg\"}}");
        Activity home = openHome("");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Waits until beach.jpg shows in the time line; find matches it by text or content
        // description.
        AlbumLoopback.await(() -> find(home.getWindow().getDecorView(), "beach.jpg") != null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Selects both photos; the operation popup then offers download and delete for them.
        selectAll(home, "beach.jpg", "selfie.jpg");
        popupView(R.id.tv_timelineoperation_download).performClick();
        AlbumLoopback.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved to the pictures folder", ShadowToast.getTextOfLatestToast());

        // a photo of a task: the warning names the task before anything is deleted
        selectAll(home, "beach.jpg", "selfie.jpg");
        // The delete in the popup opens a warning dialog first and deletes only after OK.
        popupView(R.id.tv_timelineoperation_delete).performClick();
        android.app.Dialog warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The task's name appears in quotes in the warning; on failure the message holds the
        // dialog's texts.
        assertTrue(texts(warning.getWindow().getDecorView()), texts(warning.getWindow().getDecorView()).contains("\"Selfie week\""));
        clickText(warning.getWindow().getDecorView(), "OK");
        AlbumLoopback.await(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Both photos are gone from Trip in the store after the warning is confirmed.
        assertEquals(0, mLoopback.server.store().list(servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/albums/" + trip + "/photos").size());
    }

    /**
     * Enters selection mode with tv_main_selection, clicks each named photo, then checks the count
     * it shows, for example "2 selected" for two photos.
     */
    private static void selectAll(Activity home, String... photos) {
        home.findViewById(R.id.tv_main_selection).performClick();
        for (String photo : photos) {
            find(home.getWindow().getDecorView(), photo).performClick();
        }
        assertEquals(photos.length + " selected", ((TextView) home.findViewById(R.id.tv_main_selection)).getText().toString());
    }

    private static View popupView(int id) {
        // The operations live in the application's latest popup window, so their views are looked
        // up in its content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Starts the main page with the query appended, checks that it opened CloudalbumMainActivity
     * and builds it from the started intent.
     */
    private Activity openHome(String query) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, CMP + "cloudalbum_main_page" + query);
        // One-element array so the waiting lambda can hand back the intent it finds.
        final Intent[] started = new Intent[1];
        AlbumLoopback.await(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null);
        assertEquals(CloudalbumMainActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(CloudalbumMainActivity.class, started[0]).setup().get();
    }

    private String photo(String albumId, String name, String createTime) throws Exception {
        // Creates a photo with the given title and create_time, served from a loopback file whose
        // name and content are both the title, and returns the new photo's id.
        return mLoopback.create(mOwner, "albums/" + albumId + "/photos", "{\"title\":\"" + name + "\",\"create_time\":\""
                + createTime + "\",\"image\":{\"src\":\"" + mLoopback.file(name, name) + "\",\"md5\":\"" + name
                + "\",\"mime\":\"image/jpeg\"}}").get("id").asText();
    }

    /**
     * Searches the activity's whole window, including views outside its content, for the text to
     * click.
     */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        // A text that is not found fails with the text as the message.
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs from the match to the first view that has a click listener, since the label
        // itself often does not; at the top of the tree it clicks the highest view reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search that returns the first match in child order, or null if nothing matches.
     */
    private static View find(View view, String text) {
        // A TextView matches on its text, any other view on its content description;
        // String.valueOf turns a missing description into "null", so such views only match the
        // text "null".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || !(view instanceof TextView) && text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first EditText found depth-first, or null if there is none; dialogs here hold
     * only one.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Appends the text of each TextView, including buttons and edit fields, followed by a newline,
     * visiting children depth-first; a row with "Lovely" and a "Delete" control yields
     * "Lovely\nDelete\n".
     */
    private static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
