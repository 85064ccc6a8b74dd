/*
 * Sends a POST that grants one role to a list of members of a group, to the path
 * /groups/{gid}/roles/actions/grant under the base resource URI. The nested Request is the JSON
 * body with a "roles" array and a "members" array, and the response is read as a String.
 */
package nd.sdp.android.im.sdk.group.roles.http.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.group.dao.BaseGroupDao;

/**
 * 将角色设置声明Dao
 */

public class GroupGrankDao extends BaseGroupDao<String> {

    /**
     * 指定群，指定成员，指定角色
     *
     * @return
     */
    public String post(long gid, List<String> uid, int roleId) throws DaoException {
        StringBuilder URL;
        // For gid 42 the path ends in "/groups/42/roles/actions/grant".
        URL = new StringBuilder(getResourceUri())
                .append("/groups/")
                .append(gid)
                .append("/roles/actions/grant");
        GroupGrankDao.Request requestParam = new GroupGrankDao.Request(uid, roleId);
        return post(URL.toString(), requestParam, null, String.class);

    }

    /**
     *  数据请求参数对象
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Request {
        @JsonProperty("roles")
        int[] roles;
        @JsonProperty("members")
        String[] members;
        /**
         * With a null uid list, members stays null and roles is an empty array, so roleId is not
         * sent at all.
         */
        public Request(List<String> uid, int roleId) {
            if (uid != null) {
                members = new String[uid.size()];
                // toArray fills the presized members array in place.
                uid.toArray(members);
                roles = new int[]{roleId};
            } else {
                roles = new int[]{};
            }
        }
    }
}
