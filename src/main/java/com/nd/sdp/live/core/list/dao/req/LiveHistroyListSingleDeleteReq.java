package com.nd.sdp.live.core.list.dao.req;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The request of clearing the live watch history; it carries nothing, the address says it all.
 */
public class LiveHistroyListSingleDeleteReq extends MarsNetEntity {
}
