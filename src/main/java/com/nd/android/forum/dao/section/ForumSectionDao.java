package com.nd.android.forum.dao.section;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/** The section lists of the forum service: by category, and the current user's followed or managed ones. */
public class ForumSectionDao extends RestDao<ForumSectionList> {

    @Override
    protected String getResourceUri() {
        return "${ForumUrl}sections";
    }

    public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean count)
            throws DaoException {
        return get(getResourceUri() + "/categories/" + categoryId + paging(page, size, count), null,
                ForumSectionList.class);
    }

    public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
        return get(getResourceUri() + "/" + sectionId, null, ForumSectionInfo.class);
    }

    /** type: "follow" for the followed sections, "manage" for those the user created or administers. */
    public ForumSectionList getMySectionList(String type, int page, int size, boolean count) throws DaoException {
        return get(getResourceUri() + "/users/" + ForumConfigManager.INSTANCE.getCurrentUid() + "/" + type
                + paging(page, size, count), null, ForumSectionList.class);
    }

    private static String paging(int page, int size, boolean count) {
        return "?$offset=" + page * size + "&$limit=" + size + "&$count=" + count;
    }
}
