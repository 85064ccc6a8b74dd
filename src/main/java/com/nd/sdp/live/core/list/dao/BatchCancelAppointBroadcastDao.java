/*
 * Sends the request entity as a PATCH to the shared appoint path, the same address
 * GetAppointListDao reads. This class does not override constructHeadList.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.BatchCancelAppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.BatchCancelAppointBroadcastResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class BatchCancelAppointBroadcastDao extends MarsBaseDao<BatchCancelAppointBroadcastResp, BatchCancelAppointBroadcastReq> {

	public BatchCancelAppointBroadcastDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/appoint";
	}

	@Override
	protected BatchCancelAppointBroadcastResp doNet(BatchCancelAppointBroadcastReq requestEntity) throws DaoException {
		// The path carries no broadcast id, so the request body alone says which appointments the
		// PATCH covers.
		return patch(requestEntity);
	}
}
