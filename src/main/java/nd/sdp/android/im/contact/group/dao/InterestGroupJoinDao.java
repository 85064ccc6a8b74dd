/*
 * Gives RestDao the join URI of one group, built from the recommend URL in EnvironmentConfig and
 * the id given at construction.
 */
package nd.sdp.android.im.contact.group.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.group.model.InterestGroupJoinRequest;
import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * 申请加入兴趣群
 */
public class InterestGroupJoinDao extends RestDao<InterestGroupJoinRequest> {

    private String groupId;

    public InterestGroupJoinDao(String groupId) {
        this.groupId = groupId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // String.replace swaps every _gid_, so groupId 7 gives the base plus
        // /groups/7/actions/join, while a null groupId makes replace throw NullPointerException.
        return (EnvironmentConfig.getGroupRecommendUrl() + "/groups/_gid_/actions/join").replace("_gid_", groupId);
    }

}
