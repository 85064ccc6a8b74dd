/*
 * Sends a batch follow-state query as the body of a PATCH to the follow batch_query action and
 * returns the parsed FollowsBatchQueryResp. constructHeadList adds sdp-biz-type when it is
 * configured.
 */
package com.nd.sdp.live.core.list.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchQueryReq;
import com.nd.sdp.live.core.list.dao.resp.FollowsBatchQueryResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/*
批量查询是否关注
 */
public class FollowsBatchQueryDao extends MarsBaseDao<FollowsBatchQueryResp, FollowsBatchQueryReq> {

	public FollowsBatchQueryDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return SmartLiveEnvironment.getLiveServerHost() + "/api/follow/actions/batch_query";
	}

	@Override
	protected FollowsBatchQueryResp doNet(FollowsBatchQueryReq requestEntity) throws DaoException {
		// The query goes out in a PATCH body rather than as URL parameters.
		return patch(requestEntity);
	}

	@Override
	public List<Header> constructHeadList() {
		// Null is returned when no business type is set, so a header list exists only when there
		// is a value to send.
		List<Header> headers = null;
		if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
			headers = new ArrayList<>();
			headers.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
		}
		return headers;
	}
}
