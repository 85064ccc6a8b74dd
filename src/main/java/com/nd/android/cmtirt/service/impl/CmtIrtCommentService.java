/*
 * Implements the comment service by delegating each call to a newly created DAO: CmtIrtCommentDao
 * for comments, CmtIrtReportCommentDao for reports and CmtIrtCommentSwitchDao for switches.
 * Overloads that take orgId and virtualOrgId build the DAO with them, and the rest use the DAO's
 * no-argument constructor, so org values travel only through the DAO instance made for that call.
 * Where the DAO method takes a bizContext and the caller gave none, an empty string is sent. Where
 * no sort order is given, "desc" is used. Any DaoException from a DAO propagates unchanged, since
 * nothing here catches it.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.bean.comment.CommentSwitch;
import com.nd.android.cmtirt.dao.comment.CmtIrtCommentDao;
import com.nd.android.cmtirt.dao.comment.CmtIrtCommentSwitchDao;
import com.nd.android.cmtirt.dao.comment.CmtIrtReportCommentDao;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.ICmtIrtCommentService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so no org values or context are kept between calls; each call gets a new DAO.
 */
public class CmtIrtCommentService implements ICmtIrtCommentService {

	public CmtIrtCommentService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public CmtIrtComment createComment(CmtIrtPostComment comment)
			throws DaoException {
		// Sends an empty bizContext, the same as the bizContext overload called with "".
		return new CmtIrtCommentDao().createComment(comment, "");
	}

	@Override
	public CmtIrtComment createComment(CmtIrtPostComment comment,
			String bizContext) throws DaoException {
		// The no-argument DAO constructor means no org values are supplied for this request.
		CmtIrtCommentDao dao = new CmtIrtCommentDao();
		return dao.createComment(comment, bizContext);
	}
	@Override
	public CmtIrtComment createComment(CmtIrtPostComment comment, long orgId, long virtualOrgId)
			throws DaoException {
		// Org-scoped DAO with an empty context.
		return new CmtIrtCommentDao(orgId, virtualOrgId).createComment(comment, "");
	}

	@Override
	public CmtIrtComment createComment(CmtIrtPostComment comment,
			long orgId, long virtualOrgId, String bizContext) throws DaoException {
		CmtIrtCommentDao dao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return dao.createComment(comment, bizContext);
	}

	@Override
	public CmtIrtComment deleteComment(String id) throws DaoException {
		// Uses the DAO's id-only delete, which takes neither bizType nor context.
		return new CmtIrtCommentDao().deleteComment(id);
	}

	@Override
	public CmtIrtComment deleteComment2(String id, String bizContext)
			throws DaoException {
		// Routes the context to the DAO's id plus context delete, keeping bizType out of the
		// request.
		return new CmtIrtCommentDao().deleteComment(id, bizContext);
	}

	@Override
	public CmtIrtComment deleteComment(String bizType, String id)
			throws DaoException {
		// The bizType forms all use the DAO's three-argument delete, here with an empty context.
		return new CmtIrtCommentDao().deleteComment(bizType, id, "");
	}

	@Override
	public CmtIrtComment deleteComment(String id, long orgId, long virtualOrgId)
			throws DaoException {
		// Org-scoped but without bizType; no context argument reaches the DAO.
		return new CmtIrtCommentDao(orgId, virtualOrgId).deleteComment(id);
	}

	@Override
	public CmtIrtComment deleteComment(String bizType, String id,
			long orgId, long virtualOrgId) throws DaoException {
		return new CmtIrtCommentDao(orgId, virtualOrgId).deleteComment(bizType, id, "");
	}


	@Override
	public CmtIrtComment deleteComment(String bizType, String id,
			long orgId, long virtualOrgId, String bizContext) throws DaoException {
		return new CmtIrtCommentDao(orgId, virtualOrgId).deleteComment(
				bizType, id, bizContext);
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount) throws DaoException {
		// Fills in "desc" and goes through the orderType overload, which uses the default DAO and
		// an empty context.
		return getCommentList(bizType, objectId, minCmtId, size, isNeedCount, "desc");
	}

	@Override
	public CmtIrtCommentList getCommentList2(String bizType, String objectId,
			long maxCmtId, int size, boolean isNeedCount,
			String bizContext) throws DaoException {
		// maxCmtId fills the same DAO parameter that the minCmtId forms use, with the order fixed
		// to "desc".
		return new CmtIrtCommentDao().getObjectCommentList(bizType, objectId, maxCmtId, size, isNeedCount, "desc", bizContext);
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount, String orderType)
			throws DaoException {
		// Caller-chosen orderType with default org values and an empty context.
		return new CmtIrtCommentDao().getObjectCommentList(bizType, objectId, minCmtId, size, isNeedCount, orderType,  "");
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount, long orgId, long virtualOrgId)
			throws DaoException {
		// Fills in "desc" and chains to the eight-argument org-scoped overload.
		return getCommentList(bizType, objectId, minCmtId, size, isNeedCount, "desc", orgId, virtualOrgId);
	}
	
	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount,String orderType, long orgId, long virtualOrgId)
			throws DaoException {
		// Same DAO method as the bizContext form below, sent with an empty context.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentList(bizType, objectId,
				minCmtId, size, isNeedCount, orderType, "");
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount,String orderType, long orgId, long virtualOrgId, String bizContext)
			throws DaoException {
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentList(bizType, objectId,
				minCmtId, size, isNeedCount, orderType, bizContext);
	}

	@Override
	public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId, long minCmtId,
			int size, boolean isNeedCount, String sequence, long orgId,
			long virtualOrgId) throws DaoException {
		// Range listing through the DAO's eight-argument overload that takes both maxCmtId and
		// minCmtId.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentList(bizType, objectId,
				maxCmtId, minCmtId, size, isNeedCount, sequence, "");
	}

	@Override
	public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId, long minCmtId,
			int size, boolean isNeedCount, String sequence, long orgId,
			long virtualOrgId, String bizContext) throws DaoException {
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentList(bizType, objectId,
				maxCmtId, minCmtId, size, isNeedCount, sequence, bizContext);
	}

	@Override
	public CmtIrtCommentList getReplyMeCommentList(String bizType,
			long minCmtId, int size, boolean isNeedCount)
			throws DaoException {
		// The user id is read from CmtIrtConfigManager.INSTANCE at call time, so the result
		// follows whichever user is current then; no context is passed.
		return new CmtIrtCommentDao().getUserReceivedCommentList(CmtIrtConfigManager.INSTANCE.getCurrentUid(), 
				bizType, minCmtId, size, isNeedCount);
	}
	
	@Override
	public CmtIrtCommentList getReplyMeCommentList(String bizType,
			long minCmtId, int size, boolean isNeedCount, long orgId, long virtualOrgId)
			throws DaoException {
		// Org-scoped replies to the current user, read the same way at call time.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getUserReceivedCommentList(CmtIrtConfigManager.INSTANCE.getCurrentUid(), 
				bizType, minCmtId, size, isNeedCount);
	}

	@Override
	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo)
			throws DaoException {
		// Reports go through CmtIrtReportCommentDao rather than the comment DAO, here with default
		// org values and an empty context.
		return new CmtIrtReportCommentDao().reportComment(reportInfo, "");
	}

	@Override
	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, String bizContext)
			throws DaoException {
		return new CmtIrtReportCommentDao().reportComment(reportInfo, bizContext);
	}

	@Override
	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, long orgId, long virtualOrgId)
			throws DaoException {
		return new CmtIrtReportCommentDao(orgId, virtualOrgId).reportComment(reportInfo, "");
	}

	@Override
	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, long orgId, long virtualOrgId, String bizContext)
			throws DaoException {
		return new CmtIrtReportCommentDao(orgId, virtualOrgId).reportComment(reportInfo, bizContext);
	}

	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount)
			throws DaoException {
		// Fills in "desc" and chains to the sequence overload, which calls the DAO's batch method
		// without any context.
		return getObjectCommentList(bizType, objectIds, limit,
				isNeedCount, "desc");
	}
	
	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(
			String bizType, List<String> objectIds, int limit,
			boolean isNeedCount, String sequence) throws DaoException {
		return new CmtIrtCommentDao().getObjectCommentList(bizType, objectIds, limit,
				isNeedCount, sequence);
	}
	
	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount, String sequence, String bizContext)
			throws DaoException {
		// The only batch form that carries a bizContext; it uses the default DAO, so no org-scoped
		// batch call sends a context.
		return new CmtIrtCommentDao().getObjectCommentList(bizType, objectIds, limit, isNeedCount, sequence, bizContext);
	}

	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount, long orgId,
			long virtualOrgId) throws DaoException {
		// Fills in "desc" and chains to the org-scoped sequence form below.
		return getObjectCommentList(bizType, objectIds, limit, isNeedCount, "desc", orgId, virtualOrgId);
	}

	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount, String sequence, long orgId,
			long virtualOrgId) throws DaoException {
		// Batch listing with the org pair on the DAO and no context argument.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentList(bizType, objectIds,
				limit, isNeedCount, sequence);
	}

	@Override
	public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page,
			int size) throws DaoException {
		// isNeedCount is fixed to true, so quick comment lists always ask for a count.
		return new CmtIrtCommentDao().getQuickCommentList(bizType, page, size, true);
	}
	
	@Override
	public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page,
			int size, long orgId, long virtualOrgId) throws DaoException {
		// Org-scoped quick list, also always asking for a count.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getQuickCommentList(bizType, page, size, true);
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long offset, int page, int size, boolean isNeedCount,
			String orderType) throws DaoException {
		// Offset plus page form with default org values and an empty context.
		return new CmtIrtCommentDao().getObjectCommentList(bizType, objectId, offset, page, size, isNeedCount, orderType, "");
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			int page, int size, boolean isNeedCount, String orderType)
			throws DaoException {
		// Page form through the DAO overload that takes no context argument.
		return new CmtIrtCommentDao().getObjectCommentList(bizType, objectId, page, size, isNeedCount, orderType);
	}
	
	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			int page, int size, boolean isNeedCount,String orderType, long orgId, long virtualOrgId)
			throws DaoException {
		// Org-scoped page form, also without a context argument.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentList(bizType, objectId, page, size, isNeedCount, orderType);
	}

	@Override
	public CmtIrtPraiseCommentList getObjectCommentListByPraise(String bizType,
			String objectId, String irtType, long orgId, long virtualOrgId) throws DaoException {
		// Praise lookup with an empty context.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentListByPraise(bizType, objectId, irtType, "");
	}
	
	@Override
	public CmtIrtPraiseCommentList getObjectCommentListByPraise(String bizType,
			String objectId, String irtType, long orgId, long virtualOrgId, String bizContext) throws DaoException {
		return new CmtIrtCommentDao(orgId, virtualOrgId).getObjectCommentListByPraise(bizType, objectId, irtType, bizContext);
	}

	@Override
	public CmtIrtCommentList getCommentListByIds(String bizType,
			List<String> commentIds, long orgId, long virtualOrgId)
			throws DaoException {
		// The comment id list goes to the DAO exactly as given, with an empty context.
		return new CmtIrtCommentDao(orgId, virtualOrgId).getCommentListByIds(bizType, commentIds, "");
	}

	@Override
	public CmtIrtCommentList getCommentListByIds(String bizType,
			List<String> commentIds, long orgId, long virtualOrgId, String bizContext)
			throws DaoException {
		return new CmtIrtCommentDao(orgId, virtualOrgId).getCommentListByIds(bizType, commentIds, bizContext);
	}
	
	@Override
	public CommentSwitch commentSwitch(String objectId, String parentObjectId, String bizType,
			boolean commentSwitchFlag) throws DaoException {
		// Switches go through CmtIrtCommentSwitchDao built with its default constructor, so a
		// switch request never carries org values.
		return new CmtIrtCommentSwitchDao().commentSwitch(objectId, parentObjectId, bizType, commentSwitchFlag, "");
	}

	@Override
	public CommentSwitch commentSwitch(String objectId, String parentObjectId, String bizType,
			boolean commentSwitchFlag, String bizContext) throws DaoException {
		// Same switch call with the caller's context in place of the empty string.
		return new CmtIrtCommentSwitchDao().commentSwitch(objectId, parentObjectId, bizType, commentSwitchFlag, bizContext);
	}
	
}
