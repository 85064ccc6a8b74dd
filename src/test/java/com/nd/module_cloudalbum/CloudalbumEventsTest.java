/*
 * Each test starts an AlbumLoopback, stores albums and photos for the signed-in owner, and calls
 * the component's events synchronously, reading the first answer through event. The login test
 * works on the pilot album database directly. It drops the user's two tables, fires the login
 * hook, and polls sqlite_master through tables until both are back. It then fires the badge
 * refresh and polls a row count. The portrait test starts the page for a result, builds the select
 * activity from the captured intent, and feeds it the photo picker's answer.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.sdk.domain.pilot.PilotAlbumOperator;
import com.nd.module_cloudalbum.ui.activity.CloudalbumSelectPhotoActivity;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.IMLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album component's remaining events, its login hook and its portrait page, as the program
 * reaches them (triggerEvent, every component's loginEvent, goPageForResult).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumEventsTest {
    private AlbumLoopback mLoopback;
    private Application mApp;
    /**
     * Owner key in the "u:" plus uid form used in the album paths of these tests.
     */
    private String mOwner;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
        mApp = RuntimeEnvironment.getApplication();
        mOwner = "u:" + mLoopback.uid;
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void timeLineEventPagesTheUsersPhotos() throws Exception {
        // The id the service gave the album is read from the create answer to build the photos
        // path beneath it.
        String trip = mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}").get("id").asText();
        for (String title : new String[]{"a", "b", "c"}) {
            mLoopback.create(mOwner, "albums/" + trip + "/photos", "{\"title\":\"" + title + "\"}");
        }
        MapScriptable param = new MapScriptable();
        param.put("u", mLoopback.uid);
        // With three photos and limit 2, total stays 3 while items holds 2, and "c", the last one
        // stored, is expected first.
        param.put("limit", 2);
        MapScriptable page = event(CloudalbumComponent.EVENT_GET_TIMELINE_PHOTO, param);
        assertEquals(3, page.get("total"));
        JSONArray items = (JSONArray) page.get("items");
        assertEquals(2, items.length());
        assertEquals("c", items.getJSONObject(0).getString("title"));

        // a limit over 200 is dropped: the service's own page
        param.put("limit", 500);
        assertEquals(3, ((JSONArray) event(CloudalbumComponent.EVENT_GET_TIMELINE_PHOTO, param).get("items")).length());
    }

    @Test
    public void appsAlbumEventsAnswerItsDetailAndPhotos() throws Exception {
        // Only the Diary album carries app_id "diary"; the Trip album has none and must not be
        // picked by the app events.
        String diary = mLoopback.create(mOwner, "albums", "{\"title\":\"Diary\",\"app_id\":\"diary\"}").get("id").asText();
        mLoopback.create(mOwner, "albums", "{\"title\":\"Trip\"}");
        mLoopback.create(mOwner, "albums/" + diary + "/photos", "{\"title\":\"monday\"}");
        mLoopback.create(mOwner, "albums/" + diary + "/photos", "{\"title\":\"tuesday\"}");
        MapScriptable param = new MapScriptable();
        param.put(CloudalbumComponent.KEY_APP_ID, "diary");
        param.put(CloudalbumComponent.KEY_UID, mLoopback.uid);

        MapScriptable detail = event(CloudalbumComponent.EVENT_APPS_ALBUM_DETAIL, param);
        assertEquals("Diary", detail.get("title"));
        MapScriptable photos = event(CloudalbumComponent.EVENT_APPS_ALBUM_PHOTOLIST, param);
        assertEquals(2, photos.get("total"));
        // Here the items are read as a List, while the timeline event answered a JSONArray.
        assertEquals(2, ((List<?>) photos.get("items")).size());

        // an app without an album, and a uid that is no String: the failure maps
        param.put(CloudalbumComponent.KEY_APP_ID, "notes");
        assertEquals("Get apps album photo list failure", event(CloudalbumComponent.EVENT_APPS_ALBUM_PHOTOLIST, param).get("error"));
        param.put(CloudalbumComponent.KEY_APP_ID, "diary");
        // The same uid as a Long rather than a String is expected to fail the detail event with
        // its own error text.
        param.put(CloudalbumComponent.KEY_UID, Long.valueOf(mLoopback.uid));
        assertEquals("Get apps album detail failure", event(CloudalbumComponent.EVENT_APPS_ALBUM_DETAIL, param).get("error"));
    }

    @Test
    public void appsAlbumPhotoListHoldsAnAlbumOfMoreThanAPage() throws Exception {
        String diary = mLoopback.create(mOwner, "albums", "{\"title\":\"Diary\",\"app_id\":\"diary\"}").get("id").asText();
        // The 201 photos go straight into the server's store instead of through one HTTP call
        // each; 201 is one more than the 200 cap, so a total of 201 shows the list is not cut at
        // one page.
        for (int i = 0; i < 201; i++) {
            mLoopback.server.store().create(servers.CloudalbumServer.BASE_PATH + "/owners/" + mOwner + "/albums/" + diary
                    + "/photos", AlbumLoopback.json("{\"title\":\"day " + i + "\"}"));
        }
        MapScriptable param = new MapScriptable();
        param.put(CloudalbumComponent.KEY_APP_ID, "diary");
        param.put(CloudalbumComponent.KEY_UID, mLoopback.uid);
        MapScriptable photos = event(CloudalbumComponent.EVENT_APPS_ALBUM_PHOTOLIST, param);
        assertEquals(201, photos.get("total"));
    }

    @Test
    public void loginMakesThePilotTablesAndTheBadgeEventKeepsThePilotAlbums() throws Exception {
        mLoopback.create(mOwner, "pilot_albums", "{\"pilot_album\":{\"pilot_album_id\":\"p1\",\"title\":\"Class trip\"},"
                + "\"last_update_at\":\"2026-12-01T08:00:00.000+0800\",\"status\":0,\"banners\":[]}");
        // the signed-in user's pilot tables are made by the login hook
        String albums = "t_pilotalbumext_" + mLoopback.uid;
        // The tables are dropped first, so their presence afterwards can only come from the login
        // hook.
        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(mApp);
        db.execSQL("DROP TABLE IF EXISTS " + albums);
        db.execSQL("DROP TABLE IF EXISTS t_pilotbanner_" + mLoopback.uid);
        PilotAlbumOperator.getInstance().closeDatabase();

        // Calls the login success hook directly, as a sign-in would.
        UcAdapterComponent.onLoginSuccess();
        // IM's missed-message fetch that the login starts ends first (as Loopback.signIn lets it)
        IMLogin.awaitMissedMessages();
        // Polls until both tables exist; their names end in the uid, so each user has a pair of
        // their own.
        AlbumLoopback.await(() -> tables().contains(albums) && tables().contains("t_pilotbanner_" + mLoopback.uid));

        // the badge event fetches the pilot albums and keeps them on the device
        AppFactory.instance().triggerEvent(mApp, "component_on_refresh_badge", new MapScriptable());
        // One pilot album was stored for this owner, so exactly one row is expected once the
        // refresh has saved it.
        AlbumLoopback.await(() -> count("SELECT COUNT(*) FROM " + albums) == 1);
    }

    @Test
    public void portraitPageHandsBackTheChosenPhoto() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Supplies the calling activity and request code 7; the started page is then read from
        // that activity's shadow, not from the application's.
        ICallBackListener listener = new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                return 7;
            }
        };
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.cloudalbum/cloudalbum_upload_portrait_page"), listener);
        Intent page = shadowOf(caller).getNextStartedActivity();
        assertEquals(CloudalbumSelectPhotoActivity.class.getName(), page.getComponent().getClassName());

        // Built from the captured intent, the select activity is expected to start the photo
        // picker as soon as it is set up.
        Activity select = Robolectric.buildActivity(CloudalbumSelectPhotoActivity.class, page).setup().get();
        Intent picker = shadowOf(select).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        PhotoPickerResult chosen = new PhotoPickerResult(new ArrayList<>(Collections.singletonList("/sdcard/me.jpg")), true);
        // The picker's result carries one path; the select activity must finish with RESULT_OK and
        // that path in the "path" extra.
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PhotoPickerActivity.EXTRA_RESULT, chosen));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("/sdcard/me.jpg", shadowOf(select).getResultIntent().getStringExtra("path"));

        // the picker left without a photo: nothing is handed back
        Activity again = Robolectric.buildActivity(CloudalbumSelectPhotoActivity.class, page).setup().get();
        // The cancel comes with no data intent, and the activity must end with RESULT_CANCELED.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
        // Passes whether no result intent is set at all or one is set without "path".
        assertFalse(shadowOf(again).getResultIntent() != null && shadowOf(again).getResultIntent().hasExtra("path"));
    }

    /**
     * Fires the event synchronously and returns the first entry of the answer array.
     */
    private MapScriptable event(String name, MapScriptable param) {
        return AppFactory.instance().triggerEventSync(mApp, name, param)[0];
    }

    /**
     * Opens the pilot database, lists each table name from sqlite_master and closes the database
     * in finally; try-with-resources closes the cursor before that, and the finally block also
     * runs when the query throws.
     */
    private List<String> tables() {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(mApp);
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return names;
    }


    /**
     * Runs a one-value query and returns its first column, or 0 when no row comes back; the
     * database is closed again in finally, as in tables.
     */
    private int count(String sql) {
        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(mApp);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }
    }
}
