package com.nd.sdp.livepush.core.mlivepush.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The broadcast after the anchor resumed it: its id and status, as after a pause.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AResumeBroadcastResp extends APauseBroadcastResp {
}
