/*
 * Changes the follow state of a single anchor. The constructor fixes followStatus, sid and
 * anchorsId, getResourceUri builds the path from sid and anchorsId, and doNet sends a PATCH to it.
 * The request type is Object, so any body type can be passed.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.resp.FollowsOperationResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/*
关注主播
 */
public class FollowsOperationDao extends MarsBaseDao<FollowsOperationResp, Object> {

	private int followStatus = 0;
	private int sid = 0;
	private long anchorsId = 0;

	public FollowsOperationDao(int followStatus, int sid, long anchorsId) {
		this.followStatus = followStatus;
		this.sid = sid;
		this.anchorsId = anchorsId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// For example, sid 7 and anchorsId 1001 give the host followed by
		// "/api/broadcasts/7/anchors/1001".
		return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/" + sid + "/anchors/" + anchorsId;
	}

	@Override
	protected FollowsOperationResp doNet(Object requestEntity) throws DaoException {
		FollowsOperationResp resp = null;
		// Statuses 0 and 2 send a PATCH with a null body and ignore the entity. Statuses 1 and 3
		// PATCH with the given entity. Any other value returns null without making a request.
		switch (followStatus) {
			case 0:
				resp = patch(null);
				break;
			case 1:
				resp = patch(requestEntity);
				break;
			case 2:
				resp = patch(null);
				break;
			case 3:
				resp = patch(requestEntity);
				break;
			default:
				break;
		}

		return resp;
	}
}
