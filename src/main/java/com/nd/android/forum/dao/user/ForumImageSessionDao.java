/*
 * Opens an upload session on the forum service and returns its session value and folder path.
 */
package com.nd.android.forum.dao.user;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/** The signed-in user's upload session for the forum's pictures and videos. */
public class ForumImageSessionDao extends RestDao<ForumImageSession> {

    @Override
    protected String getResourceUri() {
        return "${ForumUrl}upload_sessions";
    }

    public ForumImageSession getImageSession() throws DaoException {
        // Sends an empty ForumImageSession as the body; the reply fills session and path. Each
        // call asks for a new session.
        return post(getResourceUri(), new ForumImageSession(), null, ForumImageSession.class);
    }
}
