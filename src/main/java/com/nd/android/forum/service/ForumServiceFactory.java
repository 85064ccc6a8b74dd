package com.nd.android.forum.service;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.dao.section.ForumSectionDao;
import com.nd.smartcan.frame.exception.DaoException;

/** The forum SDK's services. */
public enum ForumServiceFactory {
    INSTANCE;

    private final ForumSectionService mSectionService = new ForumSectionService();

    public ForumSectionService getForumSectionService() {
        return mSectionService;
    }

    /** Section lists; page is the 0-based page index of size items. */
    public static class ForumSectionService {

        public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean count)
                throws DaoException {
            return new ForumSectionDao().getSectionListByCategoryId(categoryId, page, size, count);
        }

        public ForumSectionList getMyFollowSectionList(int page, int size, boolean count) throws DaoException {
            return new ForumSectionDao().getMySectionList("follow", page, size, count);
        }

        public ForumSectionList getMyManageSectionList(int page, int size, boolean count) throws DaoException {
            return new ForumSectionDao().getMySectionList("manage", page, size, count);
        }
    }
}
