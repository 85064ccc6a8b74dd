package com.nd.android.cmtirt.dao.comment;

import com.nd.android.cmtirt.bean.comment.CommentSwitch;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * REST DAO that turns commenting on an object on or off: PUT
 * CmtIrtRequireUrl.COMMENT_SWITCH/{bizType}/{objectId}.
 */
public class CmtIrtCommentSwitchDao extends RestDao<CommentSwitch> {

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COMMENT_SWITCH;
    }

    /** The REST layer's put takes no request options, so bizContext is not sent. */
    public CommentSwitch commentSwitch(String objectId, String parentObjectId, String bizType,
                                       boolean commentSwitchFlag, String bizContext) throws DaoException {
        // bizType and objectId go in the path; objectId is in the body too, along with
        // parentObjectId and the flag.
        String url = getResourceUri() + "/" + bizType + "/" + objectId;
        return put(url, new CommentSwitch(objectId, parentObjectId, commentSwitchFlag), null, CommentSwitch.class);
    }
}
