/*
 * Drives the comment service from CmtIrtServiceFactory against the loopback server and checks
 * results both through the service and by reading or editing records in the server's store. A
 * single test runs the steps in order, and later steps depend on earlier ones: the ids of the
 * first comment and of the post-2 comment are reused for lookups by id, praising, reporting and
 * deleting. setUp and tearDown start and stop the loopback server around each test.
 */
package com.nd.android.cmtirt.service;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.cmtirt.CmtIrtLoopback;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Comments through CmtIrtServiceFactory's comment service on the loopback comment service: posting
 * comments on two posts, paging one post's comments newest first by id cursor, the newest of each
 * post, by ids, by praise, reporting, turning comments off, and deleting (twice: the second is
 * refused).
 */
@RunWith(RobolectricTestRunner.class)
public class CmtIrtCommentServiceTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CmtIrtLoopback.start();
    }

    @After
    public void tearDown() {
        CmtIrtLoopback.stop(mServer);
    }

    @Test
    public void postPageReportSwitchAndDelete() throws Exception {
        // The service comes from the factory singleton, so it uses whatever host CmtIrtLoopback
        // bound.
        ICmtIrtCommentService service = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService();
        CmtIrtComment first = null;
        for (int i = 1; i <= 5; i++) {
            CmtIrtComment comment = service.createComment(comment("post-1", "comment " + i));
            // Keeps the first comment created, "comment 1", for the lookups by id and the praise
            // edit further down.
            first = first == null ? comment : first;
        }
        // Uses the overload that also takes a context string.
        CmtIrtComment other = service.createComment(comment("post-2", "elsewhere"), "ctx-9");
        assertEquals("elsewhere", other.getContent());
        // The op time is filled in by the server, so a positive time shows the created comment was
        // decoded from its reply.
        assertTrue(other.getOpTime().getTime() > 0);

        // Cursor 0, page size 2, newest first. The count is the total of 5 for post-1, not the 2
        // items on this page.
        CmtIrtCommentList page = service.getCommentList("forum", "post-1", 0, 2, true);
        assertEquals(5, page.getCount());
        assertEquals("comment 5", page.getItems().get(0).getContent());
        assertEquals("comment 4", page.getItems().get(1).getContent());
        // The id of the last item on the page becomes the cursor, so the next page starts after
        // "comment 4", with "comment 3".
        long cursor = page.getItems().get(1).getId();
        page = service.getCommentList("forum", "post-1", cursor, 2, true);
        assertEquals("comment 3", page.getItems().get(0).getContent());
        // The overload with "asc" reverses the order, so the oldest comment, "comment 1", comes
        // first.
        page = service.getCommentList("forum", "post-1", 0, 10, true, "asc");
        assertEquals("comment 1", page.getItems().get(0).getContent());

        // Asks for one comment per object and gets back a map keyed by object id, each holding
        // that object's newest comment.
        Map<String, CmtIrtCommentList> newest = service.getObjectCommentList("forum", Arrays.asList("post-1", "post-2"), 1, true);
        assertEquals("comment 5", newest.get("post-1").getItems().get(0).getContent());
        assertEquals("elsewhere", newest.get("post-2").getItems().get(0).getContent());
        // Ids are passed as strings. The two ids belong to different posts but are still returned
        // together, for a count of 2.
        CmtIrtCommentList byIds = service.getCommentListByIds("forum",
                Arrays.asList(String.valueOf(first.getId()), String.valueOf(other.getId())), -1, -1);
        assertEquals(2, byIds.getCount());

        // Gives "comment 1" a praise of 9 directly in the store, so it tops the by-praise list
        // even though it is the oldest.
        ObjectNode praised = mServer.store().get("/cmtirt/v0.1/comments", String.valueOf(first.getId()));
        praised.put("praise", 9);
        mServer.store().put("/cmtirt/v0.1/comments", String.valueOf(first.getId()), praised);
        CmtIrtPraiseCommentList byPraise = service.getObjectCommentListByPraise("forum", "post-1", "PRAISE", -1, -1);
        assertEquals("comment 1", byPraise.getItems().get(0).getContent());

        // The report comes back with the reason that was sent.
        assertEquals("spam", service.reportComment(new CmtIrtPostReportComment(String.valueOf(other.getId()), "spam")).getReason());
        assertFalse(service.commentSwitch("post-2", "section-1", "forum", false).isCommentSwitch());
        // Reads the stored switch record for post-2. asBoolean(true) defaults to true, so a record
        // without the field would fail this check.
        assertEquals(false, mServer.store().get("/cmtirt/v0.1/comment_switches/forum", "post-2").path("comment_switch").asBoolean(true));

        service.deleteComment("forum", String.valueOf(other.getId()));
        // Once its only comment is deleted, post-2 lists a count of 0.
        assertEquals(0, service.getCommentList("forum", "post-2", 0, 10, true).getCount());
        try {
            // Deleting the same id again must throw DaoException.
            service.deleteComment("forum", String.valueOf(other.getId()));
            fail("a deleted comment cannot be deleted again");
        } catch (DaoException expected) {
            // 404 from the service
        }
    }

    /**
     * Builds a post-1 or post-2 comment for biz "forum" with fixed owner uid 7 and author uid 8.
     */
    private static CmtIrtPostComment comment(String objectId, String content) {
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType("forum");
        comment.setObjectId(objectId);
        comment.setObjectUid(7L);
        comment.setUid(8L);
        comment.setContent(content);
        return comment;
    }
}
