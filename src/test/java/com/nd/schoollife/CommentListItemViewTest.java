/*
 * Loads a post's replies through ForumContentService from a loopback server with the forum and
 * comment-interaction routes. It then fills two reply row views directly and checks their text,
 * image spans and marks. Users are created with nicknames through the users endpoint, because the
 * rows show nicknames. Nicknames are checked by waiting, since they appear after filling. Both
 * rows get amy's id, the same uid as the post's, and only amy's row shows the author mark.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.ui.post.view.CommentListItemView;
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

import java.util.Collections;
import java.util.List;

import servers.CmtIrtServer;
import servers.ForumServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;

/**
 * The reply rows under a post in the post list, filled from the post's replies as the forum loads
 * them: the author's reply is marked, mentions read "@name", emotions are pictures, a reply with
 * pictures shows the picture mark, and a long reply is cut.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListItemViewTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // Both route sets share one server; the forum key gets a trailing slash and the comment
        // host key does not.
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        CmtIrtServer.install(mServer, "/cmtirt");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, mServer.url("/cmtirt"));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void showsTheRepliesOfAPost() throws Exception {
        // Uses the local helper rather than Loopback.signUp so that each account gets a nickname.
        long amy = signUp("amy", "Amy");
        long ben = signUp("ben", "Ben");
        Loopback.signIn("amy");
        String post = mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode()
                .put("forum_id", "s1").put("uid", amy).put("title", "Exams")).get("id").asText();
        mServer.store().create("/forum/threads", JsonNodeFactory.instance.objectNode().put("post_id", post)
                .put("uid", amy).put("content", "Thanks <m uid=\"" + ben + "\">@Ben</m> [smile]").put("image_list", "d1"));
        // 120 'a's, longer than the 100 characters a row shows.
        String longReply = new String(new char[120]).replace('\0', 'a');
        mServer.store().create("/forum/threads", JsonNodeFactory.instance.objectNode().put("post_id", post)
                .put("uid", ben).put("content", longReply));
        // The list comes back with ben's later reply first, so index 0 is ben's and index 1 is
        // amy's.
        List<ThreadInfoBean> replies = new ForumContentService().loadThreadList(post, 0, 20, true, true, 1, 0).getThreadPost();

        // A plain started activity only supplies the context for building the row views.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListItemView bens = new CommentListItemView(host);
        bens.fillValue(replies.get(0), amy);
        CommentListItemView amys = new CommentListItemView(host);
        amys.fillValue(replies.get(1), amy);

        TextView amysText = (TextView) amys.findViewById(R.id.tv_comment_content);
        // The mention tag is reduced to "@Ben" and the emotion code stays in the text, with one
        // ImageSpan drawn over it.
        assertEquals("Thanks @Ben [smile]", amysText.getText().toString());
        assertEquals(1, ((Spanned) amysText.getText()).getSpans(0, amysText.length(), ImageSpan.class).length);
        assertEquals(View.VISIBLE, amys.findViewById(R.id.tv_comment_postmaster).getVisibility());
        assertEquals(View.VISIBLE, amys.findViewById(R.id.iv_comment_imgflag).getVisibility());
        Screen.waitFor(() -> "Amy".equals(((TextView) amys.findViewById(R.id.tv_comment_nickname)).getText().toString()));

        // 120 characters are cut to the first 100 plus "...", 103 in all.
        assertEquals(longReply.substring(0, 100) + "...", ((TextView) bens.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals(View.GONE, bens.findViewById(R.id.tv_comment_postmaster).getVisibility());
        assertEquals(View.GONE, bens.findViewById(R.id.iv_comment_imgflag).getVisibility());
        Screen.waitFor(() -> "Ben".equals(((TextView) bens.findViewById(R.id.tv_comment_nickname)).getText().toString()));
    }

    /**
     * Posts a login name, password and nickname to the users endpoint, with authorization turned
     * off for the request. The new user's id is read from the JSON reply.
     */
    private long signUp(String name, String nickName) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(resource.post()).getLong("id");
    }
}
