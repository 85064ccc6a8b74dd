/*
 * Fetches one user's role and follow state in a forum with a single GET, and parses the reply into
 * ForumSectionUserInfo.
 */
package com.nd.android.forum.dao.bookreview;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/** A user's place in a forum section (forums/{forum_id}/users/{uid}). */
public class ForumSectionUserInfoDao extends RestDao<ForumSectionUserInfo> {

    @Override
    protected String getResourceUri() {
        return ForumConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT + "forums";
    }

    public ForumSectionUserInfo getSectionUserInfo(String uid, long forumId) throws DaoException {
        // The path is built on getResourceUri(), so it shares the class's base. For example,
        // forumId 7 and uid "u1" give base + "forums/7/users/u1".
        return get(getResourceUri() + "/" + forumId + "/users/" + uid, null, ForumSectionUserInfo.class);
    }
}
