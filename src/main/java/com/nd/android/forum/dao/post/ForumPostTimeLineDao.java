package com.nd.android.forum.dao.post;

import android.text.TextUtils;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

/**
 * 提供对帖子时间线的查询功能
 */
public class ForumPostTimeLineDao extends RestDao<ForumPostInfo>{

    public ForumPostTimeLineDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return ForumConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT
                + "timelines";
    }

    /**
     * 获取贴子列表
     * @param postId  圈子id
     * @param maxActive 最大激活数
     * @param pageSize  页容量
     * @param isNeedCount 是否需要总数
     * @return 贴子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getSectionPostList(String postId, long maxActive, int pageSize, boolean isNeedCount) throws DaoException{
        StringBuilder url = new StringBuilder(getResourceUri());
        // File.separator is the platform's file-path separator, not a URL separator; on Android it
        // is "/", which is what makes this a valid URL path.
        url.append(File.separator).append(ForumConstDefine.ParamKeyConst.FORUM).
                append(File.separator).
                append(postId).
                append("?").
                append(ForumConstDefine.ParamKeyConst.MAX_ACTIVE).
                append("=").append(maxActive).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").
                append(pageSize).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").
                append(isNeedCount);

        return get(url.toString(), null, ForumPostList.class);
    }

    /**
     * 获取帖子列表
     * @param postId 圈子id
     * @param pageSize 页容量
     * @param offset 偏移
     * @param isNeedCount 是否需要总数
     * @param scopeId 范围id，用于授信用户
     * @return 帖子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getSectionPostList(String postId, int pageSize, int offset, boolean isNeedCount, Long scopeId ) throws DaoException{
        StringBuilder url = new StringBuilder(getResourceUri());
        // Offset paging. scope_id comes last and only when it is not null.
        url.append(File.separator).append(ForumConstDefine.ParamKeyConst.FORUM).
                append(File.separator).
                append(postId).
                append("?").
                append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").
                append(pageSize).
                append("&").
                append(ForumConstDefine.ParamKeyConst.OFFSET).
                append("=").
                append(offset).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").
                append(isNeedCount);

        if ( scopeId != null ){
            //是否有区分范围
            url.append("&").append(ForumConstDefine.ParamKeyConst.SCOPE_ID).
                    append("=").append(scopeId);
        }

        return get(url.toString(), null, ForumPostList.class);
    }


    /**
     * 获取帖子列表
     * @param postId 圈子id
     * @param pageSize 页容量
     * @param offset 偏移
     * @param isNeedCount 是否需要总数
     * @return 帖子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getSectionPostList(String postId, int pageSize, int offset, boolean isNeedCount) throws DaoException{
        // Same call with no scope_id.
        return getSectionPostList(postId, pageSize, offset, isNeedCount, null );
    }

    /**
     * 获取rss帖子列表
     * @param maxActive 最大激活数
     * @param pageSize 页容量
     * @param isNeedCount 是否需要总数
     * @return 帖子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getMyRssPostList(long maxActive, int pageSize, boolean isNeedCount) throws DaoException{
        StringBuilder url = new StringBuilder(getResourceUri());
        // The rss list uses no uid in the path; unlike the forum list, rss goes straight under
        // timelines.
        url.append(File.separator).append(ForumConstDefine.ParamKeyConst.RSS).
                append("?").
                append(ForumConstDefine.ParamKeyConst.MAX_ACTIVE).
                append("=").append(maxActive).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").
                append(pageSize).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").
                append(isNeedCount);

        return get(url.toString(), null, ForumPostList.class);
    }

    /**
     * 获取用户自己的帖子列表
     * @param page 起始页码
     * @param pageSize 页容量
     * @param isNeedCount 是否需要总数
     * @return 帖子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getMyPostList(int page, int pageSize,boolean isNeedCount ) throws DaoException{
        StringBuilder url = new StringBuilder(getResourceUri());
        // Uses the uid from ForumConfigManager at call time, and pages with page and size instead
        // of $limit and $offset.
        url.append(File.separator).append(ForumConstDefine.ParamKeyConst.USER).append(File.separator).append(ForumConfigManager.INSTANCE.getCurrentUid()).
                append("?").
                append(ForumConstDefine.ParamKeyConst.PAGE).
                append("=").
                append(page).
                append("&").
                append(ForumConstDefine.ParamKeyConst.SIZE).
                append("=").
                append(pageSize).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").
                append(isNeedCount);
        return get(url.toString(), null, ForumPostList.class);
    }

    /**
     * 获取当前用户参与过的帖子列表
     * @param page 起始页码
     * @param pageSize 页容量
     * @param isNeedCount 是否需要总数
     * @return 帖子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getMyThreadJoinPostList(int page, int pageSize,boolean isNeedCount ) throws DaoException{
        StringBuilder url = new StringBuilder(getResourceUri());
        // Same page and size paging as getMyPostList, but under the marked path.
        url.append(File.separator).append(ForumConstDefine.ParamKeyConst.MARKED)
                .append(File.separator).append(ForumConfigManager.INSTANCE.getCurrentUid()).
                append("?").
                append(ForumConstDefine.ParamKeyConst.PAGE).
                append("=").
                append(page).
                append("&").
                append(ForumConstDefine.ParamKeyConst.SIZE).
                append("=").
                append(pageSize).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").
                append(isNeedCount);
        return get(url.toString(), null, ForumPostList.class);
    }

    /**
     * 获取同城帖子列表
     * @param cityCode 城市code，只取前两位
     * @param forumId 圈子ID
     * @param maxActive 最大激活数
     * @param pageSize 页容量
     * @param isNeedCount 是否需要总数
     * @return 帖子列表
     * @throws DaoException DaoException
     */
    public ForumPostList getCityPostList(String cityCode, String forumId, long maxActive, int pageSize, boolean isNeedCount) throws DaoException{
        String tempCityCode = cityCode;
        // Only the first two characters of the code are kept, for example "440300" gives "44". A
        // null, empty or short code is used unchanged, and null becomes the text "null" in the
        // path.
        if (!TextUtils.isEmpty(cityCode) && cityCode.length() > 2 ) {
            tempCityCode = cityCode.substring(0, 2);
        }
        StringBuilder url = new StringBuilder(getResourceUri());
        // Path shape is timelines/forum/{forumId}/city/{code}, with cursor paging by max_active.
        url.append(File.separator).append(ForumConstDefine.ParamKeyConst.FORUM).
                append(File.separator).
                append(forumId).
                append(File.separator).
                append(ForumConstDefine.ParamKeyConst.CITY).
                append(File.separator).
                append(tempCityCode).
                append("?").
                append(ForumConstDefine.ParamKeyConst.MAX_ACTIVE).
                append("=").append(maxActive).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$LIMIT).
                append("=").
                append(pageSize).
                append("&").
                append(ForumConstDefine.ParamKeyConst.$COUNT).
                append("=").
                append(isNeedCount);

        return get(url.toString(), null, ForumPostList.class);
    }
}
