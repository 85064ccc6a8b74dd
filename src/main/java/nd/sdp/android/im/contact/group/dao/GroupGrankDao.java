/*
 * Posts a Grank built from uids and levels to one group's invitation resource under the
 * GroupFactory base URL. The constructor fixes the group and the body, then post sends them and
 * only prints a DaoException.
 */
package nd.sdp.android.im.contact.group.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.group.grank.Grank;

public class GroupGrankDao extends RestDao<Grank>{
    private long groupId;
    private Grank grank;
    public GroupGrankDao(List<String> uids,List<Integer> levels,long groupId) {
        this.groupId = groupId;
        this.grank = new Grank(uids,levels);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // With base URL B and groupId 42 the result is B/groups/42/invitation.
        return new StringBuilder(GroupFactory.getBaseUrl()).append("/groups/").append(groupId).append("/invitation").toString();
    }

    public void post(){
        try {
            // The reply is read as a String and dropped, and a DaoException is printed rather than
            // rethrown, so post returns normally whether or not the request succeeded.
            post(grank,null,String.class);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }
}
