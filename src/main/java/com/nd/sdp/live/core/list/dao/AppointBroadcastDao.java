/*
 * Sends a PATCH to one broadcast's appoint action. The caller must call setBid before running the
 * DAO, because getResourceUri reads that field to build the path. constructHeadList adds the
 * sdp-biz-type header when one is configured.
 */
package com.nd.sdp.live.core.list.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.AppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.AppointBroadcastResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class AppointBroadcastDao extends MarsBaseDao<AppointBroadcastResp, AppointBroadcastReq> {


	/**
	 * Broadcast identifier placed in the path. If setBid is never called, String.format writes it
	 * as the text "null".
	 */
	private String bid;

	public AppointBroadcastDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// For example, a bid of "42" gives the host followed by
		// "/api/broadcasts/42/actions/appoint".
		return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/appoint", bid);
	}

	@Override
	protected AppointBroadcastResp doNet(AppointBroadcastReq requestEntity) throws DaoException {
        return patch(requestEntity);
	}

	public void setBid(String bid) {
		this.bid = bid;
	}


	@Override
	public List<Header> constructHeadList() {
		List<Header> headers = null;
		if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
			headers = new ArrayList<>();
			headers.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
		}
		return headers;
	}
}
