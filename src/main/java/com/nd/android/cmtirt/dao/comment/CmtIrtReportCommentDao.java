/*
 * Posts a comment report to the report address, with the instance's org ids put on it by
 * VirtualOrgHelper.addVirtualOrg and the business context sent as headers.
 */
package com.nd.android.cmtirt.dao.comment;

import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.utils.AdditionUrlHeaderUtil;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * REST DAO that reports comments (CmtIrtRequireUrl.REPORT).
 */
public class CmtIrtReportCommentDao extends RestDao<CmtIrtReportComment> {

    private final long orgId;
    private final long virtualOrgId;

    public CmtIrtReportCommentDao() {
        this(-1, -1);
    }

    public CmtIrtReportCommentDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.REPORT;
    }

    public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, String bizContext)
            throws DaoException {
        // The report body goes as the post payload, and the service's reply is read back as a
        // CmtIrtReportComment.
        String url = VirtualOrgHelper.addVirtualOrg(new StringBuilder(getResourceUri()), orgId, virtualOrgId);
        return post(url, reportInfo, null, CmtIrtReportComment.class, AdditionUrlHeaderUtil.getHeaderMap(bizContext));
    }
}
