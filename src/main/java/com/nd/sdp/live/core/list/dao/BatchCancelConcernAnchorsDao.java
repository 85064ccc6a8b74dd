/*
 * Sends the request entity as a PATCH to the anchors path. GetFollowAnchorsListDao reads the same
 * path, and FollowsBatchOperationDao writes to it with POST or PATCH. This class does not override
 * constructHeadList.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.BatchCancelConcernAnchorsReq;
import com.nd.sdp.live.core.list.dao.resp.BatchCancelConcernAnchorsResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class BatchCancelConcernAnchorsDao extends MarsBaseDao<BatchCancelConcernAnchorsResp, BatchCancelConcernAnchorsReq> {

    public BatchCancelConcernAnchorsDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/anchors";
    }

    @Override
    protected BatchCancelConcernAnchorsResp doNet(BatchCancelConcernAnchorsReq requestEntity) throws DaoException {
        // The path holds no anchor id, so the anchors affected come only from the request body.
        return patch(requestEntity);
    }

}
