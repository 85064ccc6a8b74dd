package nd.sdp.android.im.core.entityGroup;

import com.nd.android.coresdk.entityGroup.EntityGroup;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Asks the IM entity group service (host "IMEntityGroupBaseUrl") for the entity group that owns a
 * conversation: GET {host}/entity_groups/{convid}.
 */
public final class EntityGroupCom {

    private EntityGroupCom() {
    }

    public static EntityGroup getEntityGroup(String convId) throws ResourceException {
        ClientResource cr = new ClientResource("${" + P2PEntityGroupCom.KEY_ENTITY_GROUP_BASE_URL + "}/entity_groups/${convid}");
        cr.bindArgument("convid", convId);
        return cr.get(EntityGroup.class);
    }
}
