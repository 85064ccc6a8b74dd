/*
 * Drives InputContentViewManager inside a bare host activity against a loopback server carrying
 * the forum, comment and censor routes. The test registers amy and ben with nick names, makes both
 * members of a Sports section, adds ben's post and signs amy in. It then writes a reply: an empty
 * send is refused, an emotion is inserted, ben is mentioned through MemberActivity's result, and a
 * sensitive word is accepted for replacement. Sending starts PostAndThreadSendService, which the
 * test runs by hand before checking the stored thread. setUp and tearDown bind and unbind the
 * three hosts and stop the server.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import servers.CmtIrtServer;
import servers.ForumServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment box of a post: an emotion picked on its panel shows as a picture, a section member
 * is mentioned through the "more" grid, an empty text is refused, and a sensitive word is replaced
 * before the reply goes out through the background sending service.
 */
@RunWith(RobolectricTestRunner.class)
public class InputContentViewTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        CmtIrtServer.install(mServer, "/cmtirt");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, mServer.url("/cmtirt"));
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, mServer.url("/censor/"));
        // BadWord is the one sensitive word; the reply later ends with it to reach the replace
        // dialog.
        mServer.store().create("/censor/sensitive_words", JsonNodeFactory.instance.objectNode().put("word", "BadWord"));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, null);
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void writesAndSendsAReply() throws Exception {
        // Users are created through the sign-up endpoint so each gets a nick name; Ben's is what
        // the member list and the mention show.
        long amy = signUp("amy", "Amy");
        long ben = signUp("ben", "Ben");
        String section = mServer.store().create("/forum/sections", JsonNodeFactory.instance.objectNode()
                .put("name", "Sports")).get("id").asText();
        // Both users join the section with role 0, so the member list opened for the mention has 2
        // rows.
        for (long uid : new long[]{amy, ben}) {
            mServer.store().create("/forum/members", JsonNodeFactory.instance.objectNode()
                    .put("forum_id", section).put("uid", uid).put("role", 0));
        }
        String post = mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode()
                .put("forum_id", section).put("uid", ben).put("title", "Exams")).get("id").asText();
        Loopback.signIn("amy");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        InputContentViewManager box = new InputContentViewManager(host, container, null);
        box.setForumId(section);
        // COMMENT mode on ben's post, the other arguments left 0, empty or null; the hint confirms
        // the box is in reply mode.
        box.showComment(InputContentViewManager.COMMENT_TYPE.COMMENT, 0, "", post, "", 0, null);
        assertEquals("Write a reply", box.getEditText().getHint().toString());

        // Sending with no text shows the toast at once, read without waiting.
        box.findViewById(R.id.btn_common_comment_send).performClick();
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());

        box.getEditText().setText("Good luck ");
        // The cursor is moved to the end so the emotion goes after the typed text rather than at
        // position 0.
        box.getEditText().setSelection(box.getEditText().length());
        box.findViewById(R.id.iv_common_comment_smiley).performClick();
        View emotions = box.findViewById(R.id.sv_common_comment_smiley);
        assertEquals(View.VISIBLE, emotions.getVisibility());
        GridView smileys = (GridView) ((FrameLayout) emotions).getChildAt(0);
        // Item 0 of the emotion grid inserts the code [smile] at the cursor. The text keeps the
        // code, and exactly one ImageSpan draws it.
        smileys.performItemClick(null, 0, 0);
        assertEquals("Good luck [smile]", box.getEditText().getText().toString());
        assertEquals(1, box.getEditText().getText().getSpans(0, box.getEditText().length(), ImageSpan.class).length);

        box.findViewById(R.id.iv_common_comment_more).performClick();
        GridView more = (GridView) box.findViewById(R.id.gv_common_comment_icons);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Item 1 of the more grid is Mention; clicking it starts MemberActivity for result with
        // request code 102.
        assertEquals("Mention", ((TextView) more.getAdapter().getView(1, null, more)).getText().toString());
        more.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        // The member page is built from the recorded intent and fills its list after a load: first
        // 2 rows, then row 1 reads Ben once names arrive.
        Activity members = Robolectric.buildActivity(MemberActivity.class, started.intent).setup().get();
        ListView list = (ListView) members.findViewById(R.id.lv_section_members);
        Screen.waitFor(() -> list.getAdapter().getCount() == 2);
        Screen.waitFor(() -> "Ben".equals(((TextView) list.getAdapter().getView(1, null, list)).getText().toString()));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chosen = shadowOf(members).getResultIntent();
        // The chosen member's result is handed to the box by hand; it appends an m tag with ben's
        // uid and the text @Ben after the emotion code.
        box.handleAtResult(chosen);
        assertEquals("Good luck [smile]<m uid=\"" + ben + "\">@Ben</m>", box.getEditText().getText().toString());

        // Ending with the sensitive word makes send ask whether to replace it with asterisks.
        box.getEditText().append(" BadWord");
        box.findViewById(R.id.btn_common_comment_send).performClick();
        Screen.waitFor(() -> Screen.text(host).contains("Replace them with *?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted after confirming, so the service start is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // The started service does not run by itself here; its intent must carry the post id and
        // is passed to an IntentService built by hand.
        Intent sending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(post, sending.getStringExtra(PostAndThreadSendService.INT_POST_ID));
        Robolectric.buildIntentService(PostAndThreadSendService.class, sending).create().handleIntent();
        Screen.waitFor(() -> mServer.store().list("/forum/threads").size() == 1);
        // The 7 letters of BadWord become 7 asterisks, while the emotion code and mention markup
        // are stored as written, with amy as author. The box is cleared after sending.
        assertEquals("Good luck [smile]<m uid=\"" + ben + "\">@Ben</m> *******",
                mServer.store().list("/forum/threads").get(0).path("content").asText());
        assertEquals(amy, mServer.store().list("/forum/threads").get(0).path("uid").asLong());
        assertTrue(box.getEditText().getText().toString().isEmpty());
    }

    /**
     * Posts to the user-center users endpoint with authorization turned off, since no one is
     * signed in yet, and returns the new user's id.
     */
    private long signUp(String name, String nickName) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(resource.post()).getLong("id");
    }
}
