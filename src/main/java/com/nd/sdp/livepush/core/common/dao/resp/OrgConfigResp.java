package com.nd.sdp.livepush.core.common.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The organization's live configuration as the anchor side reads it: the one the live side reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgConfigResp extends com.nd.sdp.live.core.config.dao.resp.OrgConfigResp {
}
