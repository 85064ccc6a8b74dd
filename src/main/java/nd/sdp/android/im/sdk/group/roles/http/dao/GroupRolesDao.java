package nd.sdp.android.im.sdk.group.roles.http.dao;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.dao.BaseGroupDao;
import nd.sdp.android.im.sdk.group.roles.http.GroupRoleList;

/**
 * Reads the roles of a group from the group service.
 */
public class GroupRolesDao extends BaseGroupDao<GroupRoleList> {

    /** GET <group service>/groups/{gid}/roles */
    public GroupRoleList get(long gid) throws DaoException {
        // The group id goes into the path with no query parameters, e.g. gid 42 asks for
        // .../groups/42/roles.
        return get(getResourceUri() + "/groups/" + gid + "/roles", null, GroupRoleList.class);
    }
}
