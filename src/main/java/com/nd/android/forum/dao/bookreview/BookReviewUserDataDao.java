package com.nd.android.forum.dao.bookreview;

import com.nd.android.forum.bean.bookreview.BookReviewUserData;
import com.nd.android.forum.bean.bookreview.BookReviewUserList;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class BookReviewUserDataDao extends RestDao<BookReviewUserData> {

    public BookReviewUserDataDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return ForumConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT
                + "stats";
    }

    /**
     * 查询指定用户的书评统计列表
     *
     * @param uid             用户id
     * @param isNeedCount     是否需要总数
     * @param pageSize        返回的数量
     * @param page            偏移量
     *
     */
    public BookReviewUserList getBookReviewUserList(long uid, boolean isNeedCount,
                                                    int pageSize, int page)
            throws DaoException {
        // Same call with no scope_id.
        return getBookReviewUserList(uid, isNeedCount, pageSize, page, null);
    }

    /**
     * 查询指定用户的书评统计列表
     *
     * @param uid             用户id
     * @param isNeedCount     是否需要总数
     * @param pageSize        返回的数量
     * @param page            偏移量
     * @param scopeId         区分范围(只供授信用户或相关人使用scope_id=XXX)
     *
     */
    public BookReviewUserList getBookReviewUserList(long uid, boolean isNeedCount,
                                                    int pageSize, int page, Long scopeId)
            throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());

        // For example uid 5, pageSize 20, page 0 and a count request give
        // "stats/5?$limit=20&$offset=0&$count=true".
        url.append("/").append(uid).
                append("?").append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").append(pageSize).
                append("&").append(ForumConstDefine.ParamKeyConst.OFFSET).
                append("=").append(page).
                append("&").append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").append(isNeedCount);

        if (scopeId != null) {
            //是否有区分范围
            url.append("&").append(ForumConstDefine.ParamKeyConst.SCOPE_ID).
                    append("=").append(scopeId);
        }

        return get(url.toString(), null, BookReviewUserList.class);
    }
}
