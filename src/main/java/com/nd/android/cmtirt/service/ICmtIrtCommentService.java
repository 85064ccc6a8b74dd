/*
 * Declares the comment operations a caller can use: creating, deleting, paged and batch listing,
 * replies to the current user, reporting, turning comments on or off, quick comments, and lookups
 * by praise or by comment ids. Most operations come in overload families that optionally add
 * orgId/virtualOrgId and a bizContext string, so the same request can be scoped to an org pair or
 * carry a business context. Every declared method throws DaoException, so callers must handle
 * request failures at each call.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.bean.comment.CommentSwitch;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public interface ICmtIrtCommentService {
	
	/**
	 * 创建评论
	 * @param comment
	 * @param bizContext
	 * @return
	 * @throws DaoException
	 */
	 CmtIrtComment createComment(CmtIrtPostComment comment, String bizContext) throws DaoException;
	 /**
	  * Form without bizContext; the implementation sends an empty context.
	  */
	 CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException;
	 /**
	  * Org-scoped form; the org pair is given to the DAO that builds the request.
	  */
	 CmtIrtComment createComment(CmtIrtPostComment comment, long orgId, long virtualOrgId, String bizContext) throws DaoException;
	 CmtIrtComment createComment(CmtIrtPostComment comment, long orgId, long virtualOrgId) throws DaoException;
	
	/**
	 * 删除评论
	 * @param id
	 * @return
	 * @throws DaoException
	 */
	 CmtIrtComment deleteComment2(String id, String bizContext) throws DaoException;
	 /**
	  * Deletes by id alone, with neither bizType nor context.
	  */
	 CmtIrtComment deleteComment(String id) throws DaoException;
	 CmtIrtComment deleteComment(String id, long orgId, long virtualOrgId) throws DaoException;
	 CmtIrtComment deleteComment(String bizType, String id, long orgId, long virtualOrgId,	String bizContext) throws DaoException;
	 /**
	  * Shares its parameter types with the id plus bizContext form, so that form cannot also be
	  * named deleteComment and is declared as deleteComment2.
	  */
	 CmtIrtComment deleteComment(String bizType, String id) throws DaoException;
	 CmtIrtComment deleteComment(String bizType, String id, long orgId, long virtualOrgId) throws DaoException;
	
	/**
	 * 获取评论列表，支持分页
	 * @return
	 * @throws DaoException
	 */
	 CmtIrtCommentList getCommentList2(String bizType, String objectId, long maxCmtId,
			int size, boolean isNeedCount, String bizContext) throws DaoException;
	 /**
	  * Takes both a maxCmtId and a minCmtId plus a sequence, unlike the getCommentList forms,
	  * which take a single cursor id.
	  */
	 CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId, long minCmtId,
			int size, boolean isNeedCount,String sequence,	long orgId, long virtualOrgId, String bizContext) throws DaoException;
	 CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId, long minCmtId,
			int size, boolean isNeedCount, String sequence,	long orgId, long virtualOrgId) throws DaoException;
	 
	 /**
	  * Full form of the cursor-based listing; overloads that omit orderType get "desc" in the
	  * implementation.
	  */
	 CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount, String orderType, long orgId, long virtualOrgId, String bizContext) throws DaoException;

	 CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount, String orderType, long orgId, long virtualOrgId) throws DaoException;

	 CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount) throws DaoException;

	 CmtIrtCommentList getCommentList(String bizType,
			String objectId, long minCmtId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

	 CmtIrtCommentList getCommentList(String bizType, String objectId,
			long minCmtId, int size, boolean isNeedCount, String orderType) throws DaoException;

	
	 /**
	  * Takes no user id; the implementation reads the current user from CmtIrtConfigManager.
	  */
	 CmtIrtCommentList getReplyMeCommentList(String bizType, long minCmtId,
			int size, boolean isNeedCount) throws DaoException;
	
	 CmtIrtCommentList getReplyMeCommentList(String bizType, long minCmtId,
			int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;
	
	/**
	 * 举报评论
	 * @return
	 * @throws DaoException
	 */
	 CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, String bizContext) throws DaoException;

	 CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, long orgId, long virtualOrgId, String bizContext) throws DaoException;

	 CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo, long orgId, long virtualOrgId) throws DaoException;

	 CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo) throws DaoException;

	/**
	 * 设置评论开关
	 * @param objectId
	 * @param parentObjectId
	 * @param bizType
	 * @param commentSwitchFlag
	 * @return
	 * @throws DaoException
	 */
	 CommentSwitch commentSwitch(String objectId, String parentObjectId, String bizType,
			boolean commentSwitchFlag) throws DaoException;
	 
	 /**
	  * Only the context is optional for the switch; no org-scoped switch is declared.
	  */
	 CommentSwitch commentSwitch(String objectId, String parentObjectId, String bizType,
			boolean commentSwitchFlag, String bizContext) throws DaoException;
	/**
	 * 一次获取多个对象评论列表，每个对象获取轻交互评论
	 * @param bizType
	 * @param objectIds
	 * @param limit
	 * @return
	 * @throws DaoException
	 */
	 Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount, String sequence,
			String bizContext) throws DaoException;

	/**
	 * This batch form has no sequence parameter; the implementation orders by "desc".
	 */
	Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
																List<String> objectIds, int limit, boolean isNeedCount, long orgId,
																long virtualOrgId) throws DaoException;
	
	Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount, String sequence,
			long orgId, long virtualOrgId) throws DaoException;
	
	Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount, String sequence) throws DaoException;

	/**
	 * Shortest batch form, with neither sequence, org values nor context.
	 */
	Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
			List<String> objectIds, int limit, boolean isNeedCount)
			throws DaoException;

	/**
	 * 获取轻交互评论列表，支持分页
	 * @param bizType
	 * @param page
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	 CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size)
			throws DaoException;

	 CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size, long orgId, long virtualOrgId)
			throws DaoException;

	 /**
	  * Combines an offset with page and size, unlike the page forms below, which take no offset.
	  */
	 CmtIrtCommentList getCommentList(String bizType, String objectId,
			long offset, int page, int size, boolean isNeedCount,
			String orderType) throws DaoException;

	 CmtIrtCommentList getCommentList(String bizType, String objectId,
			int page, int size, boolean isNeedCount, String orderType)	throws DaoException;
	 
	 CmtIrtCommentList getCommentList(String bizType, String objectId,
				int page, int size, boolean isNeedCount, String orderType, long orgId, long virtualOrgId)	throws DaoException;
	 /**
	  * Praise-based lookup filtered by irtType; it is declared only in org-scoped forms.
	  */
	 CmtIrtPraiseCommentList getObjectCommentListByPraise(String bizType, String objectId,String irtType, long orgId, long virtualOrgId) throws DaoException;
	 
	 CmtIrtPraiseCommentList getObjectCommentListByPraise(String bizType, String objectId,String irtType, long orgId, long virtualOrgId, String bizContext) throws DaoException;
	 
	 /**
	  * Fetches comments by an explicit id list; org values are required in both forms.
	  */
	 CmtIrtCommentList getCommentListByIds(String bizType, List<String> commentIds, long orgId, long virtualOrgId ) throws DaoException;
	 
	 CmtIrtCommentList getCommentListByIds(String bizType, List<String> commentIds, long orgId, long virtualOrgId, String bizContext) throws DaoException;
}
