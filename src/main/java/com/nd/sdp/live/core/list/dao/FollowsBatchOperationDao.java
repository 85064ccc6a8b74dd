/*
 * Changes the follow state of anchors in one batch at /api/broadcasts/anchors. The followStatus
 * given to the constructor picks the HTTP method in doNet, and constructHeadList adds sdp-biz-type
 * when it is configured. The status is only set in the constructor, so each status needs its own
 * DAO instance.
 */
package com.nd.sdp.live.core.list.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;
import com.nd.sdp.live.core.list.dao.resp.FollowsBatchOperationResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/*
关注主播
 */
public class FollowsBatchOperationDao extends MarsBaseDao<FollowsBatchOperationResp, FollowsBatchOperationReq> {

	/**
	 * Only the values 0 to 3 lead to a request.
	 */
	private int followStatus = 0;

	public FollowsBatchOperationDao(int followStatus) {
		this.followStatus = followStatus;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/anchors";
	}

	@Override
	protected FollowsBatchOperationResp doNet(FollowsBatchOperationReq requestEntity) throws DaoException {
		FollowsBatchOperationResp resp = null;
		// Statuses 0 and 2 POST the entity, while 1 and 3 PATCH it. Any other value makes no
		// request and doNet returns null, so callers must handle a null response.
		switch (followStatus) {
			case 0:
				resp = post(requestEntity);
				break;
			case 1:
				resp = patch(requestEntity);
				break;
			case 2:
				resp = post(requestEntity);
				break;
			case 3:
				resp = patch(requestEntity);
				break;
			default:
				break;
		}

		return resp;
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
