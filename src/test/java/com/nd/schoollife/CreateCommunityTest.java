/*
 * Drives the section-creation page end to end against a loopback REST server. setUp starts the
 * server, installs the forum routes and points the forum and censor hosts at it. It also seeds one
 * sensitive word, three tags and a Sports category with two children, then registers and signs in
 * amy. The test opens the forum main page, moves to create_section, waits for the tags and
 * categories to load, and submits twice with bad input before a valid submit, checking the store
 * each time. tearDown undoes the global bindings, the image session and the sign-in so none of
 * them leak into another test.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumMainActivity;
import com.nd.schoollife.ui.ForumImageUploader;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A section created on the forum's page "create_section": the form loads the tags and
 * categories; a wrong name or no category is refused before anything is sent; the new section,
 * with its tag, category and the default picture, is kept by the service with the user as its
 * creator, and shows on the forum's main page.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCommunityTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // resetImageSession is static state on ForumImageUploader; resetting it both here and in
        // tearDown means each test starts with no session left by another.
        ForumImageUploader.resetImageSession();
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        // A trailing slash is appended to the forum base URL, while the censor URL is given with
        // one. Both are global bindings, so tearDown must set them back to null.
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, mServer.url("/censor/"));
        // The single sensitive word; neither name typed below contains it.
        mServer.store().create("/censor/sensitive_words", JsonNodeFactory.instance.objectNode().put("word", "BadWord"));
        // Three tags are created in this order. The test expects the tag grid to hold exactly 3
        // items with Running first, so adding or reordering tags here breaks those checks.
        for (String tag : new String[]{"Running", "Chess", "Music"}) {
            mServer.store().create("/forum/tags", JsonNodeFactory.instance.objectNode().put("name", tag));
        }
        // One group, Sports, with children c11 and c12. The test clicks child index 1, so the
        // stored section must carry category_id c12.
        ObjectNode sports = JsonNodeFactory.instance.objectNode().put("name", "Sports");
        sports.putArray("children").add(JsonNodeFactory.instance.objectNode().put("id", "c11").put("name", "Ball games"))
                .add(JsonNodeFactory.instance.objectNode().put("id", "c12").put("name", "Track"));
        mServer.store().create("/forum/categories", sports);
        // amy is both registered and signed in, so the create request runs as a known user whose
        // member record is checked at the end.
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
    }

    @After
    public void tearDown() {
        ForumImageUploader.resetImageSession();
        UCManager.getInstance().logout();
        // Binding null removes the hosts bound in setUp, so no later test reaches this stopped
        // server.
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void createsASectionThatShowsOnTheMainPage() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/main");
        // main is kept because the last step checks its text for the new section's name.
        final Activity main = Screen.follow(null, 300);
        assertTrue(main instanceof ForumMainActivity);
        AppFactory.instance().goPage(main, "cmp://com.nd.social.forum/create_section");
        final Activity page = Screen.follow(main, 300);
        assertTrue(page instanceof CreateCommunityActivity);

        final GridView tags = (GridView) page.findViewById(R.id.gv_create_community_community_signs);
        // The tag grid fills after a load, so the test waits until the adapter exists and holds
        // all 3 seeded tags before reading it.
        Screen.waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 3);
        final ExpandableListView categories = (ExpandableListView) page.findViewById(R.id.elv_community_type_group);
        Screen.waitFor(() -> categories.getExpandableListAdapter() != null);
        assertEquals("Running", ((android.widget.TextView) tags.getAdapter().getView(0, null, tags)).getText().toString());
        // Clicking the first tag, Running, puts it in the selected-tags grid, which must then hold
        // 1 item; this is the tag later stored as ["Running"].
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        assertEquals(1, ((GridView) page.findViewById(R.id.gv_create_community_sel_signs)).getAdapter().getCount());

        EditText name = (EditText) page.findViewById(R.id.et_create_community_community_name);
        ((EditText) page.findViewById(R.id.ev_create_community_community_intro)).setText("We run every Friday");
        // The space and the '!' make this name fail the name rule. The toast is read right after
        // the click without waiting, so this check happens before anything is sent.
        name.setText("Run ners!");
        page.findViewById(R.id.btn_create_community_commit).performClick();
        assertEquals("The name can have only letters, digits, Chinese characters and _", ShadowToast.getTextOfLatestToast());

        // Valid name but no category yet. The refusal toast is awaited, and the store must still
        // have no section, showing no create request went out.
        name.setText("Runners");
        page.findViewById(R.id.btn_create_community_commit).performClick();
        Screen.waitFor(() -> "Choose a category".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mServer.store().list("/forum/sections").isEmpty());

        // Group 0 is the seeded Sports group; clicking its child at index 1 (Track, id c12) picks
        // the category.
        assertEquals("Sports", ((android.widget.TextView) categories.getExpandableListAdapter()
                .getGroupView(0, false, null, categories)).getText().toString());
        categories.getExpandableListAdapter().getChildView(0, 1, true, null, categories).performClick();
        page.findViewById(R.id.btn_create_community_commit).performClick();
        // The page finishing marks the end of the create request; only then is the store read.
        Screen.waitFor(page::isFinishing);

        List<ObjectNode> kept = mServer.store().list("/forum/sections");
        assertEquals(1, kept.size());
        ObjectNode section = kept.get(0);
        assertEquals("Runners", section.get("name").asText());
        assertEquals("We run every Friday", section.get("intro").asText());
        assertEquals("c12", section.get("category_id").asText());
        // tags is a JSON array, compared as its serialized text.
        assertEquals("[\"Running\"]", section.get("tags").toString());
        // No picture was picked, yet image_id must be non-empty, so a default picture id is
        // stored.
        assertFalse(section.get("image_id").asText().isEmpty());
        // Only the first member record is read, and its role must be 1.
        assertEquals(1, mServer.store().list("/forum/members").get(0).get("role").asInt());
        // waitFor polls until the main page's text contains the new section's name.
        Screen.waitFor(() -> Screen.text(main).contains("Runners"));
    }
}
