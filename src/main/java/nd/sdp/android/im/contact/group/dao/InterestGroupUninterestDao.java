/*
 * Gives RestDao the uninterest URI of one group, built from the recommend URL in EnvironmentConfig
 * and a long id.
 */
package nd.sdp.android.im.contact.group.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.group.model.InterestGroupUninterestRequest;
import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * 退出兴趣群
 */
public class InterestGroupUninterestDao extends RestDao<InterestGroupUninterestRequest> {

    private long groupId;

    public InterestGroupUninterestDao(long groupId) {
        this.groupId = groupId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // String.valueOf turns the long into text before every _gid_ is replaced, so groupId 7
        // ends the URI in /groups/7/actions/uninterest and no null case can arise.
        return (EnvironmentConfig.getGroupRecommendUrl() + "/groups/_gid_/actions/uninterest").replace("_gid_", String.valueOf(groupId));
    }

}
