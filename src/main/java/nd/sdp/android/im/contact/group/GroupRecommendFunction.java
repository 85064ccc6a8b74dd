package nd.sdp.android.im.contact.group;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.group.dao.InterestGroupJoinDao;
import nd.sdp.android.im.contact.group.http_post_param.JoinInterestGroupCont;
import nd.sdp.android.im.contact.group.model.InterestGroupJoinRequest;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import rx.Observable;

/**
 * The IM core's recommended-group function: the join request of the group recommendation service
 * (InterestGroupJoinDao, the recommendation's rid sent); once joined, the group is read from the
 * group service and kept among the user's groups. A refused request fails with the service's error.
 */
public class GroupRecommendFunction implements GroupManager.RecommendFunction {

    @Override
    public Observable<Boolean> joinGroup(final long gid, final long rid) {
        // Nothing runs until subscription. An exception from any step reaches onError, so true is
        // emitted only after every step has passed.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The group is read only after this post returns without throwing, i.e. after the
                // join is accepted.
                new InterestGroupJoinDao(String.valueOf(gid)).post(new JoinInterestGroupCont(rid), null, InterestGroupJoinRequest.class);
                // With IMGroupBaseUrl unset, the address is the relative "/groups/" plus the gid.
                Group group = new ClientResource(GroupFactory.getBaseUrl() + "/groups/" + gid).get(Group.class);
                MyGroups.getInstance().checkGroupConvType(group);
                // Runs after the conversation type check, so the stored group list is read again
                // only once that check has passed.
                MyGroups.getInstance().getAllGroupDb();
                return true;
            }
        });
    }
}
