package com.nd.sdp.livepush.core.liveinfo.dao.req;

/**
 * The editable information of a broadcast as the anchor side edits it: the same fields the live
 * side reads.
 */
public class EditBroadcastInfoReq extends com.nd.sdp.live.core.mmyzone.dao.req.EditBroadcastInfoReq {
}
