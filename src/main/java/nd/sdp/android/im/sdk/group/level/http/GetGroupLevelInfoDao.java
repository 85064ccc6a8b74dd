package nd.sdp.android.im.sdk.group.level.http;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;

import nd.sdp.android.im.contact.group.dao.BaseGroupDao;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelInfoList;

/**
 * Reads the group levels from the group service: GET <group service>/grades.
 */
public class GetGroupLevelInfoDao extends BaseGroupDao<GroupLevelInfoList> {

    /** withExpired asks for the expired levels too. */
    public GroupLevelInfoList get(boolean withExpired) throws DaoException {
        // The flag is sent as the query parameter expired, e.g. expired=true. Jackson maps the
        // reply into GroupLevelInfoList.
        return get(getResourceUri() + "/grades", Collections.<String, Object>singletonMap("expired", withExpired),
                GroupLevelInfoList.class);
    }
}
