package com.nd.android.forum.dao.bookreview;

import com.nd.android.forum.bean.bookreview.BookReviewCommBean;
import com.nd.android.forum.bean.bookreview.BookReviewForbidAuthList;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取书评社区（所有圈子）的评论="书评热议区"
 */
public class BookReviewCommDao extends RestDao<BookReviewCommBean> {

    public BookReviewCommDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Gives "${ForumUrl}stats". BookReviewUserDataDao has the same base, with a uid path
        // instead.
        return ForumConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT
                + "stats";
    }

    /**
     * 根据查询类型,查询书评社区相关评论列表
     *
     * @param scanType 帖子范围参数，0:最近，7:近一周，30:近一个月，-1:总共
     * @param timeStamp       进入模块的时间戳
     * @param pageSize        返回的数量
     * @param page            偏移量
     * @param scopeId         区分范围(只供授信用户或相关人使用scope_id=XXX)
     */
    public BookReviewCommBean
    getBookReviewComm(int scanType, long timeStamp, int pageSize, int page, Long scopeId)
            throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());

        // Path order is /scanType/timeStamp. For example scanType 7, timeStamp 1000, pageSize 20,
        // page 0 gives "stats/7/1000?$limit=20&$offset=0".
        url.append("/").append(scanType).
                append("/").append(timeStamp).
                append("?").append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").append(pageSize).
                append("&").append(ForumConstDefine.ParamKeyConst.OFFSET).
                append("=").append(page);

        // The parameter is left out when null, so the server sees no scope at all instead of an
        // empty one.
        if (scopeId != null) {
            //是否有区分范围
            url.append("&").append(ForumConstDefine.ParamKeyConst.SCOPE_ID).
                    append("=").append(scopeId);
        }

        // The second argument to get is always null.
        return get(url.toString(), null, BookReviewCommBean.class);
    }

    /**
     * 根据查询类型,查询书评社区相关评论列表
     *
     * @param scanType 帖子范围参数，0:最近，7:近一周，30:近一个月，-1:总共
     * @param timeStamp       进入模块的时间戳
     * @param pageSize        返回的数量
     * @param page            偏移量
     */
    public BookReviewCommBean
    getBookReviewComm(int scanType, long timeStamp, int pageSize, int page)
            throws DaoException {
        // Same as the five-argument call with no scope_id.
        return getBookReviewComm(
                scanType, timeStamp, pageSize, page, null);
    }


    /**
     * 获取禁言权限列表（scope_type=10）
     */
    public BookReviewForbidAuthList getForbidAuth() throws DaoException {

        // Writes the placeholder out by hand instead of using URL_RESOURCE_CONTENT, so a change to
        // that constant does not reach this URL.
        StringBuilder url = new StringBuilder("${ForumUrl}");
        url.append("mng_forbids?scope_type=10");
        return get(url.toString(), null, BookReviewForbidAuthList.class);
    }
}
