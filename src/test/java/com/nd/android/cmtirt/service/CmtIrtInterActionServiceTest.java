/*
 * Runs interaction calls from CmtIrtServiceFactory against the loopback server as two users signed
 * up on it, amy and ben. Each of them signs in in turn: ben acts first, then amy. A single test
 * runs the steps in order, and every later count depends on the praises, favourites and comments
 * made earlier, so reordering steps changes the expected numbers. Some records, such as a mention
 * and a business setting, are written straight into the server store.
 */
package com.nd.android.cmtirt.service;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.cmtirt.CmtIrtLoopback;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Interactions through CmtIrtServiceFactory's interaction service on the loopback service, as two
 * signed-in users: praising (twice is refused), the praise list, what reached the user (praise me,
 * at me), favourites, the users recently mentioned, hot and hand-picked posts by heat, taking a
 * praise back (twice is refused), whether the user commented, and the business's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CmtIrtInterActionServiceTest {

    /**
     * Single object type list used for the per-user lists.
     */
    private static final List<String> POSTS = Collections.singletonList("POST");

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CmtIrtLoopback.start();
    }

    @After
    public void tearDown() {
        // Signs out before stopping the server, so the next test starts with nobody signed in.
        UcAdapterComponent.logout();
        CmtIrtLoopback.stop(mServer);
    }

    @Test
    public void praiseFavourMentionHeatAndSettings() throws Exception {
        ICmtIrtInterActionService service = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService();
        // signUp returns the new user's uid, which is used as object owner and compared against
        // uid lists.
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");

        // From here until the logout, every call acts as ben on posts owned by amy.
        Loopback.signIn("ben");
        service.praiseObject(action("p1", amy));
        service.praiseObject(action("p2", amy));
        try {
            // A second praise of the same post by the same user is refused with 409.
            service.praiseObject(action("p1", amy));
            fail("praised p1 twice");
        } catch (DaoException e) {
            assertEquals(409, e.getCode());
        }
        service.favorObject(action("p2", amy));
        // ben mentions amy in p1 (the service records mentions of what is posted)
        mServer.store().create("/cmtirt/v0.1/interactions", JsonNodeFactory.instance.objectNode()
                .put("irt_type", "AT").put("biz_type", "FORUM").put("object_type", "POST").put("object_id", "p1")
                .put("uid", ben).put("object_uid", amy).put("op_time", System.currentTimeMillis()));
        // The recent mention list holds the uid of the mentioned user, taken from object_uid in
        // the seeded AT record: amy.
        assertEquals(Collections.singletonList(amy), service.getRecentAtUserList("FORUM", 5, true).getItems());
        // objects() turns the list into a string like "[p2]"; ben has favoured only p2.
        assertEquals("[p2]", objects(service.getUserFavorObjectList("FORUM", POSTS, 0, 10, true)));
        UcAdapterComponent.logout();

        Loopback.signIn("amy");
        // amy also praises p1, so p1 has two praises. amy's praise is the later one and comes
        // first in the list.
        service.praiseObject(action("p1", amy));
        CmtIrtInterActionList praises = service.getObjectPraiseList("FORUM", "POST", "p1", 0, 10, true);
        assertEquals(2, praises.getCount());
        assertEquals(Arrays.asList(amy, ben), uids(praises));
        // amy owns both posts, so she is shown ben's praises of p1 and p2 and her own praise of
        // p1. That is three items, and the string reads the same in either order.
        assertEquals("[p1, p2, p1]", objects(service.getPraiseMeObjectList("FORUM", POSTS, 0, 10, true)));
        // Only the seeded mention of amy in p1 reaches her.
        assertEquals("[p1]", objects(service.getAtMeObjectList("FORUM", POSTS, 0, 10, true)));

        // Two comments on p2 by amy, each with an empty context string.
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment("p2", amy), "");
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment("p2", amy), "");
        CmtIrtHotList hot = service.getHotObjectList("FORUM", "POST", 2, 0, 10, true);
        assertEquals("p2", hot.getItems().get(0).getId());
        // p2 has heat 3, which matches its one praise plus two comments and puts it ahead of p1
        // with two praises. The count of 2 covers both posts.
        assertEquals(3, hot.getItems().get(0).getHeat());
        assertEquals(2, hot.getCount());

        // amy takes back her praise of p1; taking it back a second time is refused with 404.
        service.cancelPraiseObject("FORUM", "POST", "p1");
        try {
            service.cancelPraiseObject("FORUM", "POST", "p1");
            fail("took the praise back twice");
        } catch (DaoException e) {
            assertEquals(404, e.getCode());
        }
        // Only ben's praise of p1 remains.
        assertEquals(1, service.getObjectPraiseList("FORUM", "POST", "p1", 0, 10, true).getCount());
        CmtIrtHandPickList picked = service.getHandpickedObjectByHeat("FORUM", 0, 1, true, false);
        assertEquals(2, picked.getCount());
        // Both posts are counted, and p2 still comes first.
        assertEquals("p2", picked.getItems().get(0).getId());

        // The queries carry only object ids; the service fills in whether the signed-in user
        // commented.
        List<CmtIrtCommentedInfo> asked = new ArrayList<CmtIrtCommentedInfo>();
        for (String id : new String[]{"p1", "p2"}) {
            CmtIrtCommentedInfo info = new CmtIrtCommentedInfo();
            info.setObjectId(id);
            asked.add(info);
        }
        List<CmtIrtCommentedInfo> commented = service.getCommentedInfoList("FORUM", asked).getItems();
        // Results come back in the order asked: amy commented on p2 but not on p1.
        assertFalse(commented.get(0).isCommented());
        assertTrue(commented.get(1).isCommented());

        try {
            // With no settings stored for the business, the lookup fails with 404.
            service.getCmtIrtConfig("FORUM", "interaction");
            fail("a business with no settings");
        } catch (DaoException e) {
            assertEquals(404, e.getCode());
        }
        mServer.store().put("/cmtirt/v0.1/configs/FORUM", "interaction",
                JsonNodeFactory.instance.objectNode().put("biz_type", "FORUM").put("type", "interaction"));
        // After a settings record is put under configs/FORUM keyed by "interaction", the same call
        // decodes it.
        assertEquals("FORUM", service.getCmtIrtConfig("FORUM", "interaction").getBizType());
    }

    /**
     * Sets the post and its owner only. No uid is set, and the praise list at 324 shows the acting
     * user recorded as the signed-in one.
     */
    private static CmtIrtPostInterAction action(String postId, long owner) {
        CmtIrtPostInterAction action = new CmtIrtPostInterAction();
        action.setBizType("FORUM");
        action.setObjectType("POST");
        action.setObjectId(postId);
        action.setObjectUid(owner);
        return action;
    }

    private static CmtIrtPostComment comment(String postId, long uid) {
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType("FORUM");
        comment.setObjectId(postId);
        comment.setUid(uid);
        comment.setContent("nice");
        return comment;
    }

    /**
     * Lists object ids in the order returned, formatted by List.toString as "[a, b]".
     */
    private static String objects(CmtIrtInterActionList list) {
        List<String> ids = new ArrayList<String>();
        for (CmtIrtInterAction action : list.getItems()) {
            ids.add(action.getObjectId());
        }
        return ids.toString();
    }

    /**
     * Lists the acting uid of each interaction, in the order returned.
     */
    private static List<Long> uids(CmtIrtInterActionList list) {
        List<Long> uids = new ArrayList<Long>();
        for (CmtIrtInterAction action : list.getItems()) {
            uids.add(action.getUid());
        }
        return uids;
    }
}
