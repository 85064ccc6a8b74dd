/*
 * Serves the book-review home page by forwarding each interface call to a matching DAO. Each
 * method creates a new DAO, passes its arguments through in the same order and returns the DAO's
 * result unchanged. No state is kept between calls, and any DaoException reaches the caller as
 * thrown. Most queries come in two overloads: one without a scope id and one that adds it as the
 * last argument.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.bookreview.BookReviewCommBean;
import com.nd.android.forum.bean.bookreview.BookReviewForbidAuthList;
import com.nd.android.forum.bean.bookreview.BookReviewRecommendList;
import com.nd.android.forum.bean.bookreview.BookReviewUnReadBean;
import com.nd.android.forum.bean.bookreview.BookReviewUserList;
import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.dao.bookreview.BookReviewCommDao;
import com.nd.android.forum.dao.bookreview.BookReviewRecommendBookDao;
import com.nd.android.forum.dao.bookreview.BookReviewUnReadDao;
import com.nd.android.forum.dao.bookreview.BookReviewUserDataDao;
import com.nd.android.forum.dao.bookreview.ForumSectionUserInfoDao;
import com.nd.android.forum.service.IBookReviewService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 书记主页实现
 *
 */
public class BookReviewService implements IBookReviewService {

    /**
     * The branch never runs, because Boolean.FALSE unboxes to false. It only places a reference to
     * Hack in the constructor.
     */
    public BookReviewService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A fresh DAO per call means nothing is cached here, so each call reaches the DAO. The
     * argument order maxUpdateTime, bNeedCount, nLimit, iOffset must match the DAO's parameter
     * order.
     */
    @Override
    public BookReviewUserList getBookReviewUserData(long maxUpdateTime, boolean bNeedCount, int nLimit, int iOffset)
            throws DaoException {
        BookReviewUserDataDao testDao = new BookReviewUserDataDao();
        return testDao.getBookReviewUserList(maxUpdateTime, bNeedCount, nLimit, iOffset);
    }

    /**
     * The scope id is a boxed Long, so a caller may pass null, and it is forwarded unchanged.
     */
    @Override
    public BookReviewUserList getBookReviewUserData(long maxUpdateTime, boolean bNeedCount, int nLimit, int iOffset,
            Long iScopeId) throws DaoException {
        BookReviewUserDataDao testDao = new BookReviewUserDataDao();
        return testDao.getBookReviewUserList(maxUpdateTime, bNeedCount, nLimit, iOffset, iScopeId);
    }

    /**
     * Fetches unread book data newer than startTime through a new BookReviewUnReadDao.
     */
    @Override
    public BookReviewUnReadBean getBookReviewUnreadBook(long startTime) throws DaoException {
        BookReviewUnReadDao testDao = new BookReviewUnReadDao();
        return testDao.getBookReviewUnReadBook(startTime);
    }

    /**
     * Scoped form of the unread query. The Long scope id is passed through, including null.
     */
    @Override
    public BookReviewUnReadBean getBookReviewUnreadBook(long startTime, Long iScopeId) throws DaoException {
        BookReviewUnReadDao testDao = new BookReviewUnReadDao();
        return testDao.getBookReviewUnReadBook(startTime, iScopeId);
    }

    /**
     * The group, startTime, limit and offset arguments go straight to BookReviewCommDao in the
     * same order.
     */
    @Override
    public BookReviewCommBean getBookReviewComm(int group, long startTime, int limit, int offset) throws DaoException {
        BookReviewCommDao testDao = new BookReviewCommDao();
        return testDao.getBookReviewComm(group, startTime, limit, offset);
    }

    @Override
    public BookReviewCommBean getBookReviewComm(int group, long startTime, int limit, int offset, Long scopeId)
            throws DaoException {

        BookReviewCommDao testDao = new BookReviewCommDao();
        return testDao.getBookReviewComm(group, startTime, limit, offset, scopeId);
    }

    /**
     * The list of forbidden authorities is fetched through the same DAO class as the comment
     * queries above.
     */
    @Override
    public BookReviewForbidAuthList getForbidAuth() throws DaoException {
        BookReviewCommDao testDao = new BookReviewCommDao();
        return testDao.getForbidAuth();
    }
    @Override
    public BookReviewRecommendList getRecommendAllBook(int iGroup, long iInterTime, int limit, int offset, boolean neededCount) throws DaoException {

        BookReviewRecommendBookDao testDao = new BookReviewRecommendBookDao();
        return testDao.getBookReviewAllBooks(iGroup, iInterTime, limit, offset, neededCount);
    }

    /**
     * Here the scope id is a primitive long, unlike the Long overloads, so it can't be null.
     */
    @Override
    public BookReviewRecommendList getRecommendAllBook(int iGroup, long iInterTime, int limit, int offset, boolean neededCount, long scopeId) throws DaoException {
        BookReviewRecommendBookDao testDao = new BookReviewRecommendBookDao();
        return testDao.getBookReviewAllBooks(iGroup, iInterTime, limit, offset, neededCount, scopeId);
    }

    /**
     * Passes uid and forum_id to ForumSectionUserInfoDao and returns its result.
     */
    @Override
    public ForumSectionUserInfo getSectionUserInfo(String uid, long forum_id) throws DaoException{
        ForumSectionUserInfoDao fsuD = new ForumSectionUserInfoDao();
        return fsuD.getSectionUserInfo(uid, forum_id);
    }
}
