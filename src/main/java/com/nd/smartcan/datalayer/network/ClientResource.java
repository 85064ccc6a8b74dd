package com.nd.smartcan.datalayer.network;

/**
 * The data layer's name for a REST resource: the same signed resource as
 * {@link com.nd.smartcan.core.restful.ClientResource}.
 */
public class ClientResource extends com.nd.smartcan.core.restful.ClientResource {

    /**
     * Only forwards the URI; all behavior comes from the core ClientResource.
     */
    public ClientResource(String uri) {
        super(uri);
    }
}
