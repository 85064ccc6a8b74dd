package com.nd.android.forum.dao.bookreview;

import com.nd.android.forum.bean.bookreview.BookReviewRecommendList;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class BookReviewRecommendBookDao extends RestDao<BookReviewRecommendList> {

    public BookReviewRecommendBookDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return ForumConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT
                + "stats/book";
    }

    /**
     * 根据查询类型,查询所有的推荐书籍列表
     *
     * @param scanType 帖子范围参数，0:最近，7:近一周，30:近一个月，-1:总共
     * @param timeStamp       进入模块的时间戳
     * @param pageSize        返回的数量
     * @param page            偏移量
     * @param isNeedCount     是否需要总数
     */
    public BookReviewRecommendList
    getBookReviewAllBooks(int scanType, long timeStamp, int pageSize,
                          int page, boolean isNeedCount) throws DaoException {

        // Same call with no scope_id.
        return getBookReviewAllBooks(scanType, timeStamp, pageSize,
                page, isNeedCount, null);
    }

    /**
     * 根据查询类型,查询所有的推荐书籍列表
     *
     * @param scanType 帖子范围参数，0:最近，7:近一周，30:近一个月，-1:总共
     * @param timeStamp       进入模块的时间戳
     * @param pageSize        返回的数量
     * @param page            偏移量
     * @param isNeedCount     是否需要总数
     * @param scopeId         区分范围(只供授信用户或相关人使用scope_id=XXX)
     */
    public BookReviewRecommendList
    getBookReviewAllBooks(int scanType, long timeStamp, int pageSize,
                          int page, boolean isNeedCount, Long scopeId) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());

        // Same path as BookReviewCommDao with $count added; a boolean is appended as "true" or
        // "false".
        url.append("/").append(scanType).
                append("/").append(timeStamp).
                append("?").append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").append(pageSize).
                append("&").append(ForumConstDefine.ParamKeyConst.OFFSET).
                append("=").append(page).
                append("&").append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").append(isNeedCount);

        // The first query part is already in place, so scope_id follows with '&'.
        if (scopeId != null) {
            //是否有区分范围
            url.append("&").append(ForumConstDefine.ParamKeyConst.SCOPE_ID).
                    append("=").append(scopeId);
        }

        return get(url.toString(), null, BookReviewRecommendList.class);
    }
}
