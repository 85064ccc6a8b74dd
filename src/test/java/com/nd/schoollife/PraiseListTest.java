/*
 * Uses the comment-interaction loopback server with the forum routes installed on it. Users are
 * created through the sign-in service's users endpoint, posts are written straight into the store,
 * and praises are recorded through the interaction service while each user is signed in. The post
 * detail is loaded through the content service and handed to a PraisePanel on a bare activity. The
 * panel's text and the list it opens are then polled until they show the expected praisers. The
 * order of the praises, Ben then Chris then Dan, is what the latest-first asserts check.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.cmtirt.CmtIrtLoopback;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.schoollife.ui.post.view.PraisePanel;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import servers.ForumServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The praise panel of a post as its detail loads it (the latest praiser and the count), and a tap
 * on it opens the list of who praised the post, the latest first; a post whose only praise was
 * taken back asks for the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseListTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CmtIrtLoopback.start();
        ForumServer.install(mServer, "/forum");
        // The forum routes live on the same server and are bound with a trailing slash.
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        CmtIrtLoopback.stop(mServer);
    }

    @Test
    public void showsWhoPraisedAPost() throws Exception {
        // Amy writes both posts, so her uid is the objectUid of every praise.
        long amy = signUp("amy", "Amy");
        String exams = post(amy, "Exams");
        String music = post(amy, "Music");
        // Each user signs up, signs in, praises Exams and signs out in turn, which makes Dan the
        // latest of three praisers.
        for (String name : new String[]{"ben", "chris", "dan"}) {
            // Capitalises the first letter, so "ben" becomes "Ben"; these nicknames are what the
            // panel and the list show.
            signUp(name, Character.toUpperCase(name.charAt(0)) + name.substring(1));
            Loopback.signIn(name);
            praise(exams, amy);
            UCManager.getInstance().logout();
        }
        Loopback.signIn("ben");
        // Ben praises Music and then takes the praise back, which leaves Music with none even
        // though it once had one.
        praise(music, amy);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("FORUM", "OBJECT", music);
        UCManager.getInstance().logout();
        Loopback.signIn("amy");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final PraisePanel panel = new PraisePanel(host);
        host.setContentView(panel);
        // Loaded as Amy, the writer, who praised neither post.
        PostInfoBean detail = new ForumContentService().loadPostDetail(false, true, exams, true, false);
        panel.fillValue(detail);
        final TextView text = (TextView) panel.findViewById(R.id.tv_praise);
        // Polled until the count (3) appears, and the text starts with Dan, the last praiser.
        Screen.waitFor(() -> text.getText().toString().endsWith(" and others (3) praised this"));
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Dan"));

        panel.performClick();
        // Tapping the panel starts PraiseListActivity from the host.
        final Activity list = Screen.follow(host, 300);
        assertTrue(list instanceof PraiseListActivity);
        // Rows appear after an asynchronous load, so the names are read again until they show all
        // three, latest first.
        Screen.waitFor(() -> "[Dan, Chris, Ben]".equals(names(list).toString()));

        PraisePanel none = new PraisePanel(host);
        // Filled without being attached to the host, and its text is read at once, with no wait.
        none.fillValue(new ForumContentService().loadPostDetail(false, true, music, true, false));
        assertEquals("No praise yet, be the first", ((TextView) none.findViewById(R.id.tv_praise)).getText().toString());
    }

    /**
     * Praises a forum post as the signed-in user, naming the post and its author;
     * cancelPraiseObject above uses the same FORUM and OBJECT pair.
     */
    private static void praise(String post, long author) throws Exception {
        CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
        praise.setBizType("FORUM");
        praise.setObjectType("OBJECT");
        praise.setObjectId(post);
        praise.setObjectUid(author);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);
    }

    /**
     * Creates a user through the users endpoint with no authorization header and returns the id
     * from the response JSON; every user gets the same password.
     */
    private long signUp(String name, String nickName) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(resource.post()).getLong("id");
    }

    /**
     * Writes a post straight into the store in section s1, using the title as its article too, and
     * returns the id the store assigned.
     */
    private String post(long uid, String title) {
        return mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode()
                .put("forum_id", "s1").put("uid", uid).put("title", title).put("article", title)).get("id").asText();
    }

    /** The names the list's rows show. */
    private static List<String> names(Activity page) {
        ListView view = (ListView) page.findViewById(R.id.lv_praise_list);
        // Rows become children only after measure and layout, so the names are read from rows laid
        // out in 480 by 800.
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.tv_praise_name)).getText().toString());
        }
        return names;
    }
}
