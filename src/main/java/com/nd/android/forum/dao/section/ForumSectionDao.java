package com.nd.android.forum.dao.section;

import android.net.Uri;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sections of the forum service: the lists by category, and the current user's followed or
 * managed ones; creating a section and changing its intro; the tags and categories a new section
 * is described with.
 */
public class ForumSectionDao extends RestDao<ForumSectionList> {

    @Override
    protected String getResourceUri() {
        return "${ForumUrl}sections";
    }

    public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean count)
            throws DaoException {
        // categoryId goes into the path as given.
        return get(getResourceUri() + "/categories/" + categoryId + paging(page, size, count), null,
                ForumSectionList.class);
    }

    public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
        return get(getResourceUri() + "/" + sectionId, null, ForumSectionInfo.class);
    }

    /** The sections whose name, intro or a tag holds the keyword. */
    public ForumSectionList searchSectionList(String keyword, int page, int size, boolean count) throws DaoException {
        // paging() opens the query with "?", so the keyword follows with "&"; Uri.encode keeps
        // spaces, & and # in it from breaking the query.
        return get(getResourceUri() + "/search" + paging(page, size, count) + "&keyword=" + Uri.encode(keyword), null,
                ForumSectionList.class);
    }

    /** The sections with the most posts first. */
    public ForumSectionList getHotSectionList(int page, int size, boolean count) throws DaoException {
        return get(getResourceUri() + "/hot" + paging(page, size, count), null, ForumSectionList.class);
    }

    /** type: "follow" for the followed sections, "manage" for those the user created or administers. */
    public ForumSectionList getMySectionList(String type, int page, int size, boolean count) throws DaoException {
        // The user id is read at each call, so a change of signed-in user applies from the next
        // request on.
        return get(getResourceUri() + "/users/" + ForumConfigManager.INSTANCE.getCurrentUid() + "/" + type
                + paging(page, size, count), null, ForumSectionList.class);
    }

    /** A new section of the current user (its creator); avatar is the picture's content-service id. */
    public ForumSectionInfo createSection(String name, String intro, String categoryId, List<String> tags,
                                          String avatar, boolean check) throws DaoException {
        // Sent as a JSON object whose keys are the service's field names, so they must not be
        // renamed.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);
        body.put("intro", intro);
        body.put("category_id", categoryId);
        body.put("tags", tags);
        body.put("image_id", avatar);
        body.put("check", check);
        return post(getResourceUri(), body, null, ForumSectionInfo.class);
    }

    public ForumSectionInfo updateSectionIntro(String sectionId, String intro) throws DaoException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("intro", intro);
        // A PATCH carrying only intro; no other field of the section is sent.
        return patch(getResourceUri() + "/" + sectionId, body, null, ForumSectionInfo.class);
    }

    public ForumSectionUserList getSectionMembers(String sectionId) throws DaoException {
        return get(getResourceUri() + "/" + sectionId + "/members", null, ForumSectionUserList.class);
    }

    public ForumTagList getTagList(int page, int size) throws DaoException {
        // Tags always ask for the total ($count=true).
        return get("${ForumUrl}tags" + paging(page, size, true), null, ForumTagList.class);
    }

    public ForumCategoryList getCategoryList() throws DaoException {
        return get("${ForumUrl}categories", null, ForumCategoryList.class);
    }

    private static String paging(int page, int size, boolean count) {
        // page is 0-based: page 2, size 20 gives "?$offset=40&$limit=20&$count=true".
        return "?$offset=" + page * size + "&$limit=" + size + "&$count=" + count;
    }
}
