/*
 * Drives the app box pages under Robolectric against a loopback REST server whose /appbox/apps
 * store holds the categories that setUp creates. The tests open the grid page and read each row
 * through cells(), click cells to check what each one launches, and search both in the box and
 * through the search widget. They also add apps to the store and fire the update event, and ask
 * for the cache info. Each test has its own server, started in setUp and stopped in tearDown.
 */
package com.nd.android.sdp.extend.appbox_ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.UpgradeDialog;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.common.search_widget.SearchWidgetComponent;
import com.nd.sdp.android.ndvote.module.TestActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app box from the app's start: its app grid, launching an app by type, its search (in the box and in the search widget) and its events. */
@RunWith(RobolectricTestRunner.class)
public class AppboxTest {

    private static final String PAGE = "cmp://" + AppboxComponent.APPBOX_COMPONENT_ID + "/appboxList";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server's /appbox/ address becomes the component's applist_url, so the box loads its
        // apps from this store.
        mServer = Loopback.start();
        ComponentProperties.startFactoryWith(AppboxComponent.APPBOX_COMPONENT_ID, "applist_url", mServer.url("/appbox/"));
        ObjectNode study = JsonNodeFactory.instance.objectNode().put("category_name", "Study");
        // The three apps have different types, each with its own kind of address: Votes (2) at a
        // component page, Timetable (9) at a page, and Canteen (1) at a web address; the first
        // test checks what a click on each one opens.
        study.withArray("items").addObject().put("id", "1").put("name", "Votes").put("type", 2)
                .put("address", "cmp://com.nd.social.component.ndvote/VoteTest");
        study.withArray("items").addObject().put("id", "2").put("name", "Timetable").put("type", 9)
                .put("address", "cmp://nowhere/page");
        mServer.store().create("/appbox/apps", study);
        ObjectNode life = JsonNodeFactory.instance.objectNode().put("category_name", "Campus life");
        life.withArray("items").addObject().put("id", "3").put("name", "Canteen").put("type", 1)
                .put("address", "http://canteen.test/menu");
        mServer.store().create("/appbox/apps", life);
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    private static String cells(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // Each row is built and bound as the RecyclerView would do it. A row whose whole view
            // is a TextView is written with its text (the category names in the expected strings).
            // A row with an app_name view is written with that name, and any other row as "|".
            text.append(holder.itemView instanceof TextView ? ((TextView) holder.itemView).getText()
                    : holder.itemView.findViewById(R.id.app_name) == null ? "|"
                    : ((TextView) holder.itemView.findViewById(R.id.app_name)).getText()).append(',');
        }
        return text.toString();
    }

    @Test
    public void theGridShowsTheAppsByCategoryAndLaunchesThem() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(main, PAGE);
        Activity page = Screen.follow(null, 500);
        assertTrue(String.valueOf(page), page instanceof AppboxActivity);
        RecyclerView grid = page.findViewById(R.id.app_list);
        Screen.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // Study and its two apps, one row written as "|", then Campus life and Canteen: six rows,
        // so Votes is at 1, Timetable at 2 and Canteen at 5.
        assertEquals("Study,Votes,Timetable,|,Campus life,Canteen,", cells(grid));

        // an app of type 1 opens its component page
        RecyclerView.ViewHolder votes = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(1));
        // Votes is of type 2, and its address is a component page whose activity is TestActivity.
        grid.getAdapter().bindViewHolder(votes, 1);
        votes.itemView.performClick();
        Activity opened = Screen.follow(page, 500);
        assertTrue(String.valueOf(opened), opened instanceof TestActivity);
        // an app of a type the box does not know opens nothing
        RecyclerView.ViewHolder timetable = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(2));
        grid.getAdapter().bindViewHolder(timetable, 2);
        timetable.itemView.performClick();
        // Following from the opened activity for 300 ms gives that same activity back when the
        // click started nothing.
        assertEquals(opened, Screen.follow(opened, 300));
        // a web app opens its address in the web view
        RecyclerView.ViewHolder canteen = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(5));
        grid.getAdapter().bindViewHolder(canteen, 5);
        canteen.itemView.performClick();
        Activity web = Screen.follow(opened, 500);
        // The web page receives the app's address in its wantLoadURL extra.
        assertEquals("http://canteen.test/menu", web.getIntent().getStringExtra("wantLoadURL"));

        // the search finds by name; a name no app has is told
        ((EditText) page.findViewById(R.id.appbox_search_edit)).setText("Cant");
        page.findViewById(R.id.appbox_search_btn).performClick();
        RecyclerView found = page.findViewById(R.id.app_search_list);
        Screen.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter() != null);
        // "Cant" matches only Canteen, which is listed under its category with one "|" row after
        // it.
        assertEquals("Campus life,Canteen,|,", cells(found));
        ((EditText) page.findViewById(R.id.appbox_search_edit)).setText("Library");
        page.findViewById(R.id.appbox_search_btn).performClick();
        // No app name contains "Library", so the result list is not checked; the tip text has to
        // name the keyword.
        Screen.waitFor(() -> ((TextView) page.findViewById(R.id.app_search_tip_view)).getText().toString()
                .contains("Library"));
    }

    @Test
    public void anAppNotInstalledWithNoAddressStillShowsItsInstallDialog() throws Exception {
        ObjectNode tools = JsonNodeFactory.instance.objectNode().put("category_name", "Tools");
        // Reader has a package name and version info but no address; it is added after the setUp
        // categories.
        ObjectNode reader = tools.withArray("items").addObject().put("id", "5").put("name", "Reader")
                .put("type", 4).put("version", 3);
        reader.putObject("platform_cfg").put("packet_name", "com.reader.test");
        reader.putObject("ver_info").put("ver_name", "1.2");
        mServer.store().create("/appbox/apps", tools);
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), PAGE);
        Activity page = Screen.follow(null, 500);
        RecyclerView grid = page.findViewById(R.id.app_list);
        Screen.waitFor(() -> grid.getAdapter() != null && cells(grid).endsWith("Tools,Reader,"));
        // The wait above made sure the rows end with Tools, Reader, so the last position is
        // Reader.
        int at = grid.getAdapter().getItemCount() - 1;
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(at));
        grid.getAdapter().bindViewHolder(cell, at);
        cell.itemView.performClick();
        // The click has to show the upgrade dialog, checked through the latest dialog that
        // Robolectric recorded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Activity searchInTheWidget(String keyword) throws Exception {
        // Opens the search widget with only the app box's search source as provider, so every
        // section on screen comes from the box.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://" + SearchWidgetComponent.COMPONENT_ID
                + "/search?providers=" + AppboxConfig.APPBOX_SEARCH_SOURCE);
        Activity page = Screen.follow(null, 1000);
        ((EditText) page.findViewById(R.id.search_widget_et_keyword)).setText(keyword);
        page.findViewById(R.id.search_widget_btn_search).performClick();
        // A short follow after the click gives the search time to answer; callers still wait for
        // the text they expect.
        Screen.follow(page, 300);
        return page;
    }

    @Test
    public void theSearchWidgetFindsAppsByName() throws Exception {
        Activity page = searchInTheWidget("te");
        // "te" occurs in Canteen and Votes, while Timetable has no "te" in it.
        Screen.waitFor(() -> Screen.text(page).contains("Canteen"));
        String screen = Screen.text(page);
        assertTrue(screen, screen.contains("Search apps") && screen.contains("Votes"));
        assertFalse(screen, screen.contains("Timetable"));
        // the first row, Votes, opens its component page
        ((View) page.findViewById(R.id.tv_app_search_content).getParent()).performClick();
        assertTrue(Screen.follow(page, 500) instanceof TestActivity);

        // names are matched as written: "TE" and "zzz" find no app, and the source shows no section
        for (String keyword : new String[] {"TE", "zzz"}) {
            String missed = Screen.text(searchInTheWidget(keyword));
            assertFalse(missed, missed.contains("Canteen") || missed.contains("Search apps"));
        }
    }

    @Test
    public void theUpdateEventShowsTheNewListOnTheOpenGrid() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(main, PAGE);
        Activity page = Screen.follow(null, 500);
        RecyclerView grid = page.findViewById(R.id.app_list);
        Screen.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        ObjectNode news = JsonNodeFactory.instance.objectNode().put("category_name", "News");
        news.withArray("items").addObject().put("id", "4").put("name", "Notices").put("type", 1)
                .put("address", "http://notices.test/");
        // The new category goes into the store after the grid has loaded, so it can only appear if
        // the event makes the grid load its apps again.
        mServer.store().create("/appbox/apps", news);

        // The event is fired on the open grid page with an empty argument map.
        AppFactory.instance().triggerEvent(page, "EVENT_APP_UPDATE_DATA", new MapScriptable());
        Screen.waitFor(() -> cells(grid).endsWith("News,Notices,"));
    }

    @Test
    public void theCacheInfoEventNamesTheImageCache() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Exactly one answer has to come back, carrying a cache_info array of one entry with type
        // 2 and a non-empty first path.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(main, "event_appsetting_get_cache_info", new MapScriptable());
        assertEquals(1, answers.length);
        JSONArray info = (JSONArray) answers[0].get("cache_info");
        assertEquals(info.toString(), 1, info.length());
        assertEquals(2, info.getJSONObject(0).getInt("type"));
        assertTrue(info.toString(), info.getJSONObject(0).getJSONArray("paths").getString(0).length() > 0);
    }
}
