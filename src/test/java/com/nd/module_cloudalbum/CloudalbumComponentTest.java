/*
 * Each test starts an AlbumLoopback, which is a loopback server with the album routes and a
 * signed-in user, and stops it afterwards. The component is reached only through AppFactory:
 * triggerEventSync for events, goPage with the started intent taken from the shadow application,
 * and getPage for page lookup. The event test stores portraits through AlbumLoopback.create and
 * reads the answers back. The album home test also builds the started activity and waits for its
 * list to fill. texts flattens a view tree so checks can look for shown strings.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.debug.DebugMainActivity;
import com.nd.module_cloudalbum.ui.activity.group.CloudalbumGroupPageActivity;
import com.nd.smartcan.appfactory.AppFactory;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album component as the program reaches it: its pages through goPage / getPage, its events
 * through triggerEvent, on the loopback album service.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumComponentTest {
    /**
     * Prefix of the component's page URIs; page names and query parameters are appended to it.
     */
    private static final String CMP = "cmp://com.nd.social.cloudalbum/";

    private AlbumLoopback mLoopback;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // Starting it signs in a user whose id is the owner uid that the page tests expect in the
        // intents.
        mLoopback = AlbumLoopback.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void eventsAnswerFromTheAlbumService() throws Exception {
        // The lookup by id must give CloudalbumComponent before any event is fired.
        assertTrue(AppFactory.instance().getComponent(CloudalbumComponent.COMPONENT_ID) instanceof CloudalbumComponent);
        mLoopback.create("u:7", "portraits", "{\"user_id\":\"7\",\"image\":{\"src\":\"http://cs/seven.jpg\"}}");
        mLoopback.create("u:8", "portraits", "{\"user_id\":\"8\",\"image\":{\"src\":\"http://cs/eight.jpg\"}}");

        MapScriptable param = new MapScriptable();
        param.put("user_id", "7");
        // The first entry of the answer array is the component's reply.
        MapScriptable answer = AppFactory.instance().triggerEventSync(mApp, CloudalbumComponent.EVENT_GET_USER_PORTRAIT, param)[0];
        // The stored src is expected back with "?size=160" appended.
        assertEquals("http://cs/seven.jpg?size=160", answer.get("portrait_url"));

        MapScriptable uids = new MapScriptable();
        // Three uids are asked for while only 7 and 8 are stored, so two items are expected, with
        // "8" at index 1.
        uids.put(CloudalbumComponent.KEY_UIDS, new String[]{"7", "8", "9"});
        JSONArray small = (JSONArray) AppFactory.instance()
                .triggerEventSync(mApp, CloudalbumComponent.EVENT_PORTRAIT_UIDS, uids)[0].get(CloudalbumComponent.KEY_ITEMS);
        assertEquals(2, small.length());
        assertEquals("8", small.getJSONObject(1).getString("uid"));

        // uids as a list, not a String[]: the event's check refuses them
        MapScriptable wrong = new MapScriptable();
        wrong.put(CloudalbumComponent.KEY_UIDS, java.util.Arrays.asList("7"));
        MapScriptable refused = AppFactory.instance().triggerEventSync(mApp, CloudalbumComponent.EVENT_PORTRAITS_DETAIL, wrong)[0];
        assertEquals(false, refused.get("result"));
        assertEquals("Get portraits detail failure", refused.get("error"));
    }

    @Test
    public void pagesOpenTheirScreens() throws Exception {
        AppFactory.instance().goPage(mApp, CMP + "cloudalbum_main_page");
        // getNextStartedActivity takes the intent off the shadow's queue, so each goPage is
        // followed by exactly one read.
        Intent home = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CloudalbumMainActivity.class.getName(), home.getComponent().getClassName());
        // Without a uid in the URI, the home page is expected to open for the signed-in user's own
        // uid.
        assertEquals(mLoopback.uid, home.getStringExtra("cloudalbum_key_owner_uri"));

        // A "g:" owner is expected to route to the group page, with the owner type extra set to
        // OWNER_TYPE_GROUP.
        AppFactory.instance().goPage(mApp, CMP + "cloudalbum_main_page?uid=g:3");
        Intent group = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CloudalbumGroupPageActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("OWNER_TYPE_GROUP", group.getStringExtra("cloudalbum_key_owner_type"));

        AppFactory.instance().goPage(mApp, CMP + "cloudalbum_album_page?album_id=117");
        Intent album = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CloudalbumPhotoListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("117", album.getStringExtra(CloudalbumComponent.KEY_ALBUM_ID));

        // getPage is checked only for the class of the activity it resolves.
        assertEquals(DebugMainActivity.class.getName(), AppFactory.instance()
                .getPage(mApp, new PageUri(CMP + "cloudalbum_test_page")).getClassName());
        // an org page for a user owner is no page
        assertNull(AppFactory.instance().getPage(mApp, new PageUri(CMP + "cloudalbum_main_page_org?uid=u:7")));
    }

    @Test
    public void albumHomeShowsTheAlbums() throws Exception {
        // The owner key joins "u:" with the signed-in uid, so these albums are the ones the home
        // page shows for this user.
        String owner = "u:" + mLoopback.uid;
        mLoopback.create(owner, "albums", "{\"title\":\"Trip\",\"category\":0}");
        mLoopback.create(owner, "albums", "{\"title\":\"Class\",\"category\":0}");
        AppFactory.instance().goPage(mApp, CMP + "cloudalbum_main_page");
        Intent home = shadowOf(mApp).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CloudalbumMainActivity.class, home).setup().get();
        // Waiting for the second album's title means the list has loaded; the other checks then
        // read one snapshot of the screen.
        AlbumLoopback.await(() -> texts(activity.getWindow().getDecorView()).contains("Class"));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Trip"));
        assertTrue(shown, shown.contains("My albums"));
        assertNotNull(activity.findViewById(com.nd.app.factory.gdzyxxtd.R.id.fab_select_photo));
    }

    /**
     * Same depth-first walk as in the search test: each TextView's text is added, followed by a
     * newline.
     */
    private static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                builder.append(texts(group.getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
