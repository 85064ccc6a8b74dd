/*
 * Drives the section-intro edit page against a loopback server that hosts the forum API and a
 * censor word list. Three commits run in order: one with a listed sensitive word, one of 141
 * characters, and an acceptable one. After each commit the test reads the server's store to see
 * whether the intro changed. The server's request log shows that the length check sends nothing.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.community.activity.AlterCommunityIntroActivity;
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

import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A section's intro edited on the forum's page "section_intro": a new intro is saved on the
 * service; one with a sensitive word or over 140 characters is refused and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AlterCommunityIntroTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The forum routes go under /forum, and both URL keys are bound to the loopback server.
        // The forum base gets a trailing slash appended, while the censor URL already carries its
        // own.
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, mServer.url("/censor/"));
        // Seeds the one sensitive word that the first commit below contains.
        mServer.store().create("/censor/sensitive_words", JsonNodeFactory.instance.objectNode().put("word", "BadWord"));
        // The account is created on the loopback server first, so the sign-in has a user to find.
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
    }

    @After
    public void tearDown() {
        // Reverses the setup: sign out, unbind both keys so later tests do not reach a stopped
        // server, then stop it.
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void savesANewIntroAndRefusesBadOnes() throws Exception {
        // The store's create returns the new record, and its generated id becomes the section_id
        // in the page link.
        String sports = mServer.store().create("/forum/sections", JsonNodeFactory.instance.objectNode()
                .put("name", "Sports").put("intro", "Old intro")).get("id").asText();
        // The intro arrives in the link with its space encoded as %20; the edit box must show it
        // decoded.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.social.forum/section_intro?section_id=" + sports + "&intro=Old%20intro");
        final Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof AlterCommunityIntroActivity);
        EditText intro = (EditText) page.findViewById(R.id.et_alter_community_intro_new_community_intro);
        assertEquals("Old intro", intro.getText().toString());

        intro.setText("We run and BadWord every Friday");
        page.findViewById(R.id.btn_alter_community_info_intro_commit).performClick();
        // The censor check is not immediate, so the test waits for the toast and then checks that
        // the stored intro is unchanged.
        Screen.waitFor(() -> "The text has words that cannot be sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Old intro", mServer.store().get("/forum/sections", sports).get("intro").asText());

        // Request count before the over-long commit; an equal count afterwards proves the length
        // check runs before any request.
        int asked = mServer.requests().size();
        // A 141-char array of '\0' with each replaced by 'x' gives 141 x's, one past the 140
        // limit.
        intro.setText(new String(new char[141]).replace('\0', 'x'));
        page.findViewById(R.id.btn_alter_community_info_intro_commit).performClick();
        // The length toast is checked without waiting, so this refusal happens during the click.
        assertEquals("The intro must be shorter than 140 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, mServer.requests().size());
        assertFalse(page.isFinishing());

        intro.setText("We run every Friday");
        page.findViewById(R.id.btn_alter_community_info_intro_commit).performClick();
        // A successful save finishes the page with result code 1 and stores the new intro.
        Screen.waitFor(page::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals("We run every Friday", mServer.store().get("/forum/sections", sports).get("intro").asText());
    }
}
