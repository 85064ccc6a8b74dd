/*
 * Single entry point to the forum SDK: one enum instance holds four stateless services. Each
 * service method builds a new DAO per call and forwards its arguments unchanged, so DAOs are never
 * shared between calls or threads. Section calls go to ForumSectionDao, time lines to
 * ForumPostTimeLineDao, posts to ForumPostDao, replies to ForumThreadDao, and uploads to
 * ForumImageSessionDao.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.dao.post.ForumPostDao;
import com.nd.android.forum.dao.post.ForumPostTimeLineDao;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.section.ForumSectionDao;
import com.nd.android.forum.dao.thread.ForumThreadDao;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.dao.user.ForumImageSessionDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/** The forum SDK's services. */
public enum ForumServiceFactory {
    /**
     * The enum's single constant makes the factory a singleton, created when the enum class is
     * first used.
     */
    INSTANCE;

    /**
     * The services keep no fields, so one shared instance of each is enough.
     */
    private final ForumSectionService mSectionService = new ForumSectionService();
    private final ForumPostService mPostService = new ForumPostService();
    private final ForumThreadService mThreadService = new ForumThreadService();
    private final ForumUserService mUserService = new ForumUserService();

    /**
     * Returns the same instance on every call.
     */
    public ForumSectionService getForumSectionService() {
        return mSectionService;
    }

    public ForumPostService getForumPostService() {
        return mPostService;
    }

    public ForumThreadService getForumThreadService() {
        return mThreadService;
    }

    public ForumUserService getForumUserService() {
        return mUserService;
    }

    /** Section lists; page is the 0-based page index of size items. */
    public static class ForumSectionService {

        /**
         * Paging comes from ForumSectionDao.paging. For example, page 2 with size 20 sends
         * $offset=40&$limit=20, and count is sent as $count=true or $count=false.
         */
        public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean count)
                throws DaoException {
            return new ForumSectionDao().getSectionListByCategoryId(categoryId, page, size, count);
        }

        public ForumSectionList getMyFollowSectionList(int page, int size, boolean count) throws DaoException {
            // The path becomes sections/users/{current uid}/follow, with the uid taken from
            // ForumConfigManager at call time.
            return new ForumSectionDao().getMySectionList("follow", page, size, count);
        }

        public ForumSectionList getMyManageSectionList(int page, int size, boolean count) throws DaoException {
            // Same path as the followed list, ending in /manage instead.
            return new ForumSectionDao().getMySectionList("manage", page, size, count);
        }

        public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
            return new ForumSectionDao().getSectionInfo(sectionId);
        }

        public ForumSectionList searchSectionList(String keyword, int page, int size, boolean count) throws DaoException {
            // The keyword passes through Uri.encode and follows the paging parameters. For
            // example, "a b" is sent as &keyword=a%20b.
            return new ForumSectionDao().searchSectionList(keyword, page, size, count);
        }

        public ForumSectionList getHotSectionList(int page, int size, boolean count) throws DaoException {
            return new ForumSectionDao().getHotSectionList(page, size, count);
        }

        public ForumSectionInfo createSection(String name, String intro, String categoryId, List<String> tags,
                                              String avatar, boolean check) throws DaoException {
            // avatar is sent under the key image_id and categoryId under category_id; check goes
            // in the body as a boolean.
            return new ForumSectionDao().createSection(name, intro, categoryId, tags, avatar, check);
        }

        public ForumSectionInfo updateSectionIntro(String sectionId, String intro) throws DaoException {
            // A PATCH whose body holds only the intro key.
            return new ForumSectionDao().updateSectionIntro(sectionId, intro);
        }

        public ForumSectionUserList getSectionMembers(String sectionId) throws DaoException {
            return new ForumSectionDao().getSectionMembers(sectionId);
        }

        public ForumTagList getTagList(int page, int size) throws DaoException {
            // Always asks with $count=true; page 1 with size 30 gives $offset=30.
            return new ForumSectionDao().getTagList(page, size);
        }

        public ForumCategoryList getCategoryList() throws DaoException {
            // One GET with no paging, which returns the whole category list.
            return new ForumSectionDao().getCategoryList();
        }
    }

    /** Posts: sending one; the time lines of a section, of the user, of a city; one post and posts by ids. */
    public static class ForumPostService {

        public ForumPostList getSectionPostList(String sectionId, long maxActive, int size, boolean count)
                throws DaoException {
            // Takes maxActive where the page-based lists take a page index; the meaning is left to
            // ForumPostTimeLineDao.
            return new ForumPostTimeLineDao().getSectionPostList(sectionId, maxActive, size, count);
        }

        public ForumPostList getMyRssPostList(long maxActive, int size, boolean count) throws DaoException {
            return new ForumPostTimeLineDao().getMyRssPostList(maxActive, size, count);
        }

        public ForumPostList getMyPostList(int page, int size, boolean count) throws DaoException {
            // Page-based, unlike the section and followed time lines above.
            return new ForumPostTimeLineDao().getMyPostList(page, size, count);
        }

        public ForumPostList getMyThreadJoinPostList(int page, int size, boolean count) throws DaoException {
            return new ForumPostTimeLineDao().getMyThreadJoinPostList(page, size, count);
        }

        public ForumPostList getCityPostList(String cityCode, String sectionId, long maxActive, int size, boolean count)
                throws DaoException {
            // Combines a city code with a section id, and pages by maxActive.
            return new ForumPostTimeLineDao().getCityPostList(cityCode, sectionId, maxActive, size, count);
        }

        public ForumPostInfo createPost(ForumPostParam post) throws DaoException {
            // POSTs the param to the posts resource.
            return new ForumPostDao().createPost(post);
        }

        public ForumPostInfo getPostDetail(String postId) throws DaoException {
            return new ForumPostDao().getPostDetail(postId);
        }

        public ForumPostList getPostDetailList(List<String> postIds) throws DaoException {
            // Null or empty ids give an empty list without a request.
            return new ForumPostDao().getPostDetailList(postIds);
        }
    }

    /** Replies (threads): sending and deleting one; those of a post, and replies by ids. */
    public static class ForumThreadService {

        /** offset 0 pages by minThreadId (after it); orderBy e.g. "thread_id desc". */
        public ForumThreadList getPostThreadList(String postId, long minThreadId, int size, boolean count,
                                                 String orderBy, int offset) throws DaoException {
            // Passes orderBy and offset straight through to ForumThreadDao.
            return new ForumThreadDao().getPostThreadList(postId, minThreadId, size, count, orderBy, offset);
        }

        public ForumThreadInfo createThread(ForumThreadParam thread) throws DaoException {
            // The reply is built from a ForumThreadParam filled by the caller.
            return new ForumThreadDao().createThread(thread);
        }

        public ForumThreadInfo deleteThread(String threadId) throws DaoException {
            return new ForumThreadDao().deleteThread(threadId);
        }

        public ForumThreadList getThreadList(List<String> threadIds) throws DaoException {
            // Replies by ids, the counterpart of getPostDetailList for posts.
            return new ForumThreadDao().getThreadList(threadIds);
        }
    }

    /** What the forum keeps for the signed-in user. */
    public static class ForumUserService {

        /** A new upload session on the content service for the forum's files. */
        public ForumImageSession getImageSession() throws DaoException {
            // Every call opens a new session rather than reusing an earlier one.
            return new ForumImageSessionDao().getImageSession();
        }
    }
}
