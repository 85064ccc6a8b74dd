package com.nd.android.forum.service;

import com.nd.android.forum.bean.bookreview.BookReviewCommBean;
import com.nd.android.forum.bean.bookreview.BookReviewForbidAuthList;
import com.nd.android.forum.bean.bookreview.BookReviewRecommendList;
import com.nd.android.forum.bean.bookreview.BookReviewUnReadBean;
import com.nd.android.forum.bean.bookreview.BookReviewUserList;
import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Book reviews in the forum: users' review figures, reviews of a group since a time, unread
 * reviews, the books most recommended, the actions the user may not take, and a user's place in
 * a section. A scopeId asks within that scope.
 */
public interface IBookReviewService {

    BookReviewUserList getBookReviewUserData(long maxUpdateTime, boolean bNeedCount, int nLimit, int iOffset) throws DaoException;

    /**
     * iScopeId is a boxed Long, so a caller may pass null; getRecommendAllBook takes a primitive
     * long scopeId, which cannot be null.
     */
    BookReviewUserList getBookReviewUserData(long maxUpdateTime, boolean bNeedCount, int nLimit, int iOffset, Long iScopeId) throws DaoException;

    BookReviewUnReadBean getBookReviewUnreadBook(long startTime) throws DaoException;

    BookReviewUnReadBean getBookReviewUnreadBook(long startTime, Long iScopeId) throws DaoException;

    BookReviewCommBean getBookReviewComm(int group, long startTime, int limit, int offset) throws DaoException;

    BookReviewCommBean getBookReviewComm(int group, long startTime, int limit, int offset, Long scopeId) throws DaoException;

    BookReviewForbidAuthList getForbidAuth() throws DaoException;

    BookReviewRecommendList getRecommendAllBook(int iGroup, long iInterTime, int limit, int offset, boolean neededCount) throws DaoException;

    BookReviewRecommendList getRecommendAllBook(int iGroup, long iInterTime, int limit, int offset, boolean neededCount, long scopeId) throws DaoException;

    /**
     * forum_id is the number that goes in forums/{forum_id}/users/{uid}, as in
     * ForumSectionUserInfoDao.
     */
    ForumSectionUserInfo getSectionUserInfo(String uid, long forum_id) throws DaoException;
}
