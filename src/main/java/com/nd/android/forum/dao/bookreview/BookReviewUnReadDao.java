package com.nd.android.forum.dao.bookreview;

import com.nd.android.forum.bean.bookreview.BookReviewUnReadBean;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class BookReviewUnReadDao extends RestDao<BookReviewUnReadBean> {

    public BookReviewUnReadDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return ForumConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT
                + "stats/unread_num";
    }

    /**
     * 查询用户有关的未读信息
     * (URL):  /stats/unread_num/$timestamp
     * (method): GET
     *
     * @param timeStamp 进入模块的时间戳
     * @param scopeId   区分范围(只供授信用户或相关人使用scope_id=XXX)
     *
     */
    public BookReviewUnReadBean getBookReviewUnReadBook(long timeStamp, Long scopeId)
            throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());

        // Unlike the other stats calls, this path has no query string of its own.
        url.append("/").append(timeStamp);

        // scope_id is the only query parameter, so it opens with '?'; add any new parameter after
        // it with '&'.
        if (scopeId != null) {
            //是否有区分范围
            url.append("?").append(ForumConstDefine.ParamKeyConst.SCOPE_ID).
                    append("=").append(scopeId);
        }

        return get(url.toString(), null, BookReviewUnReadBean.class);
    }

    /**
     * 查询用户有关的未读信息
     * (URL):  /stats/unread_num/$timestamp
     * (method): GET
     *
     * @param timeStamp 进入模块的时间戳
     *
     */
    public BookReviewUnReadBean getBookReviewUnReadBook(long timeStamp)
            throws DaoException {
        // Same call with no scope_id.
        return getBookReviewUnReadBook(timeStamp, null);
    }
}
