/*
 * Tests a portal's suggestions and search history on the search page, served by a REST server at
 * /portal/v0.1. setUp stores a portal "course" with history and suggestions switched on and two
 * suggested keywords. open starts a page URI and returns it; search types a keyword, clicks search
 * and follows the page for 300 ms. The first test checks the suggestions, a blank keyword, the
 * order of history and its clearing across reopened pages. The second checks that a portal the
 * service doesn't hold still keeps history.
 */
package com.nd.sdp.android.common.search_widget;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.android.common.search_widget.sdk.SearchPortalManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.RestServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search page of a portal kept on the loopback search-portal service. */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    private static final String BASE = "/portal/v0.1";
    private static final String PAGE = "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/search";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        ComponentProperties.startFactoryWith(SearchWidgetComponent.COMPONENT_ID, SearchPortalManager.HOST_KEY,
                mServer.url(BASE));
        ObjectNode portal = JsonNodeFactory.instance.objectNode();
        portal.put("portal_code", "course").put("history_status", 1).put("suggest_status", 1);
        ArrayNode suggestions = portal.putArray("suggest_items");
        suggestions.addObject().put("keyword", "algebra");
        // At 24 characters, this is long enough to be cut; the screen should show "organic …".
        suggestions.addObject().put("keyword", "organic chemistry basics");
        mServer.store().put(BASE + "/portals", "course", portal);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private Activity open(String uri) throws Exception {
        AppFactory.instance().goPage(mApp, uri);
        return Screen.follow(null, 1500);
    }

    private static void search(Activity page, String keyword) throws Exception {
        ((EditText) page.findViewById(R.id.search_widget_et_keyword)).setText(keyword);
        page.findViewById(R.id.search_widget_btn_search).performClick();
        Screen.follow(page, 300);
    }

    @Test
    public void thePortalShowsItsSuggestionsAndKeepsWhatWasSearched() throws Exception {
        // The page URI must be registered with AppFactory before it can be opened.
        assertTrue(AppFactory.instance().isValidPageUrl(new PageUri(PAGE)));
        Activity page = open(PAGE + "?portal_code=course");
        String screen = Screen.text(page);
        assertTrue(screen, screen.contains("Suggested"));
        assertTrue(screen, screen.contains("algebra"));
        // long suggestions are cut to 8 characters
        assertTrue(screen, screen.contains("organic …"));
        // No history section before anything has been searched.
        assertFalse(screen, screen.contains("Search history"));

        // A blank keyword leaves no "Nothing found" message, so it is not run as a search.
        search(page, "   ");
        assertFalse(Screen.text(page).contains("Nothing found"));
        search(page, "geometry");
        // calculus is searched last, so it should head the history.
        search(page, "calculus");
        // the portal names no search source
        assertTrue(Screen.text(page), Screen.text(page).contains("Nothing found for \"calculus\""));
        page.finish();

        // A new page instance still shows the history, newest first.
        page = open(PAGE + "?portal_code=course");
        screen = Screen.text(page);
        assertTrue(screen, screen.contains("Search history"));
        assertTrue(screen, screen.indexOf("calculus") < screen.indexOf("geometry"));
        page.findViewById(R.id.search_widget_ll_footer_history).performClick();
        Screen.follow(page, 100);
        assertFalse(Screen.text(page).contains("calculus"));
        page.finish();

        assertFalse(Screen.text(open(PAGE + "?portal_code=course")).contains("Search history"));
    }

    @Test
    public void aPortalTheServiceDoesNotKnowFallsBackToHistoryOnly() throws Exception {
        // The service doesn't hold this portal, yet the page still saves searches; no suggestions
        // appear.
        Activity page = open(PAGE + "?portal_code=unknown");
        search(page, "poetry");
        page.finish();
        String screen = Screen.text(open(PAGE + "?portal_code=unknown"));
        assertTrue(screen, screen.contains("poetry"));
        assertFalse(screen, screen.contains("Suggested"));
    }
}
