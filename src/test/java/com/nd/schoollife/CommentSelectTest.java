/*
 * Opens the comment-switch page the way its host would, by taking the intent started for result
 * and building the page from it. The test then picks an option and confirms with menu item 1. With
 * a post id the choice is stored on the loopback comment service under that post; without one, no
 * request is sent and the choice only returns in the result intent. A second test aims the service
 * address at an unreachable port to check a failed save.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.cmtirt.CmtIrtLoopback;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.post.activity.CommentSelectActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment switch of a post: turning comments off is saved on the comment service for the post
 * and handed back; without a post it is only handed back; a save the service does not take (no service at the address) stays on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSelectTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CmtIrtLoopback.start();
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        CmtIrtLoopback.stop(mServer);
    }

    @Test
    public void savesTheSwitchOfAPost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentSelectActivity.launchWithPostId(host, true, "p1");
        Activity page = open(host);
        // On failure, the message shows the whole page text.
        assertTrue(Screen.text(page), Screen.text(page).contains("Do not allow comments"));
        page.findViewById(R.id.tv_disable_comment).performClick();
        // Menu item 1 confirms the choice that was clicked.
        shadowOf(page).clickMenuItem(1);
        Screen.waitFor(page::isFinishing);

        // The switch is stored under the FORUM path, keyed by the post id, with comment_switch
        // false.
        ObjectNode kept = mServer.store().get("/cmtirt/v0.1/comment_switches/FORUM", "p1");
        assertFalse(kept.get("comment_switch").asBoolean());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("isEnable", true));

        // Request count before the launch without a post; an equal count afterwards proves nothing
        // was sent.
        int asked = mServer.requests().size();
        CommentSelectActivity.launch(host, false);
        Activity draft = open(host);
        draft.findViewById(R.id.tv_enable_comment).performClick();
        shadowOf(draft).clickMenuItem(1);
        // Checked without waiting: without a post id, confirming finishes the page at once.
        assertTrue(draft.isFinishing());
        // The default here is false, so only a present true extra passes.
        assertTrue(shadowOf(draft).getResultIntent().getBooleanExtra("isEnable", false));
        assertEquals(asked, mServer.requests().size());
    }

    @Test
    public void aFailedSaveStaysOnThePage() throws Exception {
        // Points the comment service key at port 1 on the local host, so the save cannot be
        // delivered.
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, "http://127.0.0.1:1/cmtirt");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentSelectActivity.launchWithPostId(host, true, "p2");
        Activity page = open(host);
        page.findViewById(R.id.tv_disable_comment).performClick();
        shadowOf(page).clickMenuItem(1);
        // The failure toast appears after the attempt; the page must stay open and nothing may be
        // stored for p2.
        Screen.waitFor(() -> "The comment setting could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(mServer.store().get("/cmtirt/v0.1/comment_switches/FORUM", "p2"));
    }

    /**
     * Consumes the next intent the host started for result, checks its request code is 7, and
     * builds the page from it through its full setup. Each launch needs exactly one call, in
     * order.
     */
    private static Activity open(Activity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        return Robolectric.buildActivity(CommentSelectActivity.class, intent).setup().get();
    }
}
