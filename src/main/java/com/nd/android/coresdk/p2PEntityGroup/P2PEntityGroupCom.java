package com.nd.android.coresdk.p2PEntityGroup;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Asks the IM entity group service (host "IMEntityGroupBaseUrl" in the global HTTP settings) for
 * the one-to-one entity group with a user: GET {host}/p2p_entity_groups/{uri}.
 */
public final class P2PEntityGroupCom {

    public static final String KEY_ENTITY_GROUP_BASE_URL = "IMEntityGroupBaseUrl";

    private P2PEntityGroupCom() {
    }

    public static P2PEntityGroup getP2PEntityGroupByUri(String uri) throws ResourceException {
        // ClientResource fills both placeholders: the host from the global settings and the uri
        // from bindArgument.
        ClientResource cr = new ClientResource("${" + KEY_ENTITY_GROUP_BASE_URL + "}/p2p_entity_groups/${uri}");
        cr.bindArgument("uri", uri);
        // Returns only once the answer has arrived, so keep calls off the main thread. An HTTP
        // failure surfaces as ResourceException.
        return cr.get(P2PEntityGroup.class);
    }
}
