/*
 * Exposes the comment-and-interaction service as thin wrappers that turn each request into one
 * call on a freshly built data access object. Praise, tread, share, favor and like operations
 * stamp an interaction type onto the posted action and create or delete a record through
 * CmtIrtInterActionDao, while hot and handpicked lists go through CmtIrtFilterDao. Most operations
 * come in pairs: one overload builds the DAO with its no-argument constructor, the other passes
 * tenantId and projectId to the DAO constructor. Queries about the current user read the uid from
 * CmtIrtConfigManager.INSTANCE at call time, and the class declares no fields, so calls need no
 * particular order.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.dao.filter.CmtIrtFilterDao;
import com.nd.android.cmtirt.dao.interaction.CmtIrtInterActionDao;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.ICmtIrtInterActionService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public class CmtIrtInterActionService implements ICmtIrtInterActionService {

	public CmtIrtInterActionService() {
		// Never runs; keeps a reference to the hot-fix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Praise listing positioned by maxId through the default DAO, with the type fixed to "PRAISE"
	 * and an empty select; the eight-argument DAO query takes no hash key.
	 */
	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId,
			int limit, boolean getCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		return dao.getObjectInterActionListByMaxId("PRAISE", bizType, objectType, objectId, maxId,
				limit, getCount, "");
	}

	/**
	 * Fills hashKey with an empty string and delegates to the overload below, so both
	 * tenant-scoped maxId variants without select end in the same DAO call.
	 */
	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId,
			int limit, boolean getCount, long tenantId, long projectId) throws DaoException {
		return getObjectPraiseList(bizType, objectType, objectId, maxId, limit, getCount, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId,
			int limit, boolean getCount, long tenantId, long projectId, String hashKey) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		// This path uses the DAO's ten-argument maxId query, passing hashKey and a trailing empty
		// string, whereas the select overloads at 66 and 74 use the eight-argument form.
		return dao.getObjectInterActionListByMaxId("PRAISE", bizType, objectType, objectId, maxId,
				limit, getCount, "", hashKey, "");
	}

	/**
	 * Only this page-based overload forwards a caller-chosen orderBy; the select slot is passed as
	 * an empty string.
	 */
	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, int page,
			int rows, boolean isNeedCount, long tenantId, long projectId, String hashKey, String orderBy)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.getObjectInterActionListByPage("PRAISE", bizType, objectType, objectId, page,
				rows, isNeedCount, "", hashKey, orderBy);
	}

	/**
	 * The page overload at 82 has the same shape with int in place of long maxId, so a call like
	 * getObjectPraiseList(b, t, id, 0, 20, true, "x") binds to the page version because int is the
	 * more specific match; pass 0L to reach this one. The same holds between 74 and 90.
	 */
	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId,
			int limit, boolean getCount, String select) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		return dao.getObjectInterActionListByMaxId("PRAISE", bizType, objectType, objectId, maxId,
				limit, getCount, select);
	}

	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId,
			int limit, boolean getCount, String select, long tenantId, long projectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.getObjectInterActionListByMaxId("PRAISE", bizType, objectType, objectId, maxId,
				limit, getCount, select);
	}

	/**
	 * Same page query as the tenant version at 90 but with the default DAO; hashKey and orderBy go
	 * to the DAO as empty strings, so ordering cannot be chosen here.
	 */
	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, int page,
			int limit, boolean getCount, String select) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		return dao.getObjectInterActionListByPage("PRAISE", bizType, objectType, objectId, page,
				limit, getCount, select, "", "");
	}

	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, int page,
			int limit, boolean getCount, String select, long tenantId, long projectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.getObjectInterActionListByPage("PRAISE", bizType, objectType, objectId, page,
				limit, getCount, select, "", "");
	}

	/**
	 * The DAO takes a CmtIrtInterActionObjectTypes bean rather than a List, so the caller's list
	 * is wrapped before the call; the query pairs "FAVOR" with the current uid.
	 */
	@Override
	public CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId,
			int limit, boolean getCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);
		// The uid is fetched on every call rather than cached, so a user switch in the config
		// manager shows up on the next request.
		return dao.getObjectByMeInterActionList("FAVOR",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, types, maxId, limit, getCount);
	}

	@Override
	public CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId,
			int limit, boolean getCount, long tenantId, long projectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);

		return dao.getObjectByMeInterActionList("FAVOR",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, types, maxId, limit, getCount);
	}

	/**
	 * Praise defaults the hash key to an empty string, while shareObject(action), both favorObject
	 * overloads and likeObject pass null instead.
	 */
	@Override
	public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action) throws DaoException {
		return praiseObject(action, "");
	}

	@Override
	public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, String hashKey) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// setIrtType writes into the caller's action object, overriding any type the caller set;
		// reusing the same action for a later share or favor call gets its type replaced again by
		// that call.
		action.setIrtType("PRAISE");
		return dao.createInterAction(action, hashKey);
	}

	@Override
	public CmtIrtInterAction shareObject(CmtIrtPostInterAction action) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		action.setIrtType("SHARE");
		// Only this share overload uses the default DAO and a null hash key; the tenant overloads
		// go through the four-argument version at 144.
		return dao.createInterAction(action, null);
	}

	@Override
	public CmtIrtInterAction shareObject(CmtIrtPostInterAction action, long tenantId, long projectId)
			throws DaoException {
		return shareObject(action, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterAction shareObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		action.setIrtType("SHARE");
		return dao.createInterAction(action, hashKey);
	}

	@Override
	public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, long tenantId, long projectId)
			throws DaoException {
		return praiseObject(action, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterAction praiseObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		action.setIrtType("PRAISE");
		return dao.createInterAction(action, hashKey);
	}

	@Override
	public CmtIrtInterAction treadObject(CmtIrtPostInterAction action, long tenantId, long projectId)
			throws DaoException {
		return treadObject(action, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterAction treadObject(CmtIrtPostInterAction action, long tenantId, long projectId, String hashKey)
			throws DaoException {
		// Tread has tenant-scoped overloads only; the type "TREAD" is stamped onto the action the
		// same way praise is.
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		action.setIrtType("TREAD");
		return dao.createInterAction(action, hashKey);
	}

	@Override
	public CmtIrtInterAction cancelTreadObject(String bizType, String objectType, String objectId, long tenantId,
			long projectId) throws DaoException {
		return cancelTreadObject(bizType, objectType, objectId, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterAction cancelTreadObject(String bizType, String objectType, String objectId, long tenantId,
			long projectId, String hashKey) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		// Cancelling takes identifying fields rather than an action object, and the DAO deletes by
		// the fixed type "TREAD" plus bizType, objectType and objectId.
		return dao.deleteInterAction("TREAD", bizType, objectType, objectId, hashKey);
	}

	@Override
	public CmtIrtInterAction privilegePraiseObject(CmtIrtPostInterAction action, long tenantId, long projectId)
			throws DaoException {
		return privilegePraiseObject(action, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterAction privilegePraiseObject(CmtIrtPostInterAction action, long tenantId, long projectId,
			String hashKey) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		action.setIrtType("PRAISE");
		// Same "PRAISE" stamp as an ordinary praise, but the record is sent through
		// createPrivilegeInterAction instead of createInterAction.
		return dao.createPrivilegeInterAction(action, hashKey);
	}

	@Override
	public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId) throws DaoException {
		return cancelPraiseObject(bizType, objectType, objectId, "");
	}

	@Override
	public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, String hashKey)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Deletion goes through the same deleteInterAction as tread, distinguished only by the
		// type argument "PRAISE".
		return dao.deleteInterAction("PRAISE", bizType, objectType, objectId, hashKey);
	}

	@Override
	public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long tenantId,
			long projectId) throws DaoException {
		return cancelPraiseObject(bizType, objectType, objectId, tenantId, projectId, "");
	}

	@Override
	public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long tenantId,
			long projectId, String hashKey) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.deleteInterAction("PRAISE", bizType, objectType, objectId, hashKey);
	}

	@Override
	public CmtIrtInterAction favorObject(CmtIrtPostInterAction action) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		action.setIrtType("FAVOR");
		// Favor overloads have no hashKey parameter and always hand null to the DAO, as do both
		// cancelFavorObject overloads.
		return dao.createInterAction(action, null);
	}

	@Override
	public CmtIrtInterAction favorObject(CmtIrtPostInterAction action, long tenantId, long projectId)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		action.setIrtType("FAVOR");
		return dao.createInterAction(action, null);
	}

	@Override
	public CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		return dao.deleteInterAction("FAVOR", bizType, objectType, objectId, null);
	}

	@Override
	public CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId, long tenantId,
			long projectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.deleteInterAction("FAVOR", bizType, objectType, objectId, null);
	}

	@Override
	public CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit,
			boolean getCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);
		// AT lists use getObjectToMeInterActionList with the same argument layout as the favor
		// list's getObjectByMeInterActionList; only the DAO method and type string differ.
		return dao.getObjectToMeInterActionList("AT",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, types, maxId, limit, getCount);
	}

	@Override
	public CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit,
			boolean getCount, long tenantId, long projectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);
		return dao.getObjectToMeInterActionList("AT",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, types, maxId, limit, getCount);
	}

	@Override
	public CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit,
			boolean getCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);
		// Praise-to-me reuses the AT query path with the type "PRAISE" instead of "AT".
		return dao.getObjectToMeInterActionList("PRAISE",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, types, maxId, limit, getCount);
	}

	@Override
	public CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int limit,
			boolean getCount, long tenantId, long projectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);
		return dao.getObjectToMeInterActionList("PRAISE",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, types, maxId, limit, getCount);
	}

	@Override
	public CmtIrtUidList getRecentAtUserList(String bizType, int limit, boolean getCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Argument order here is type, bizType, then uid, unlike the list queries where uid comes
		// before bizType, so edits must keep positions straight.
		return dao.getRecentAtUserList("AT", bizType,
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), limit, getCount);
	}

	@Override
	public CmtIrtUidList getRecentAtUserList(String bizType, int limit, boolean getCount, long tenantId, long projectId)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.getRecentAtUserList("AT", bizType,
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), limit, getCount);
	}

	@Override
	public CmtIrtHandPickList getHandpickedObjectByHeat(String bizType, int page, int size, boolean getCount,
			boolean getAll, long tenantId, long projectId) throws DaoException {
		// Handpicked objects come from the filter DAO, not the interaction DAO; the default-DAO
		// twin is at 342.
		CmtIrtFilterDao dao = new CmtIrtFilterDao(tenantId, projectId);
		return dao.filterHandpickedObjectByHeat(bizType, page, size, getCount, getAll);
	}

	@Override
	public CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String bizType, String irtType,
			List<String> objectTypes, long updateTime, int offset, long tenantId, long projectId) throws DaoException {
		// Unlike the other list methods, the interaction type is the caller's choice and no
		// current uid is passed; updateTime and offset are forwarded unchanged.
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		CmtIrtInterActionObjectTypes types = new CmtIrtInterActionObjectTypes();
		types.setObjectTypes(objectTypes);
		return dao.getCmtIrtInterCurUserObjectList(bizType, irtType, types, updateTime, offset);
	}

	@Override
	public Map<String, Object> getCmtIrtPraiseInfoList(String bizType, String irtType, List<String> ids,
			boolean isNeedPraiseCount, String sequence, boolean isNeedCount, int limit, int page, long tenantId,
			long projectId) throws DaoException {
		// The id list is wrapped in CmtIrtObjectIds before the DAO is built, and the DAO's untyped
		// map is returned as is.
		CmtIrtObjectIds objectIds = new CmtIrtObjectIds();
		objectIds.setObjectIds(ids);
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(tenantId, projectId);
		return dao.getCmtIrtPraiseInfoList(bizType, irtType, objectIds, isNeedPraiseCount, sequence, isNeedCount,
				limit, page);
	}

	@Override
	public CmtIrtHandPickList getHandpickedObjectByHeat(String bizType, int page, int size, boolean getCount,
			boolean getAll) throws DaoException {
		CmtIrtFilterDao dao = new CmtIrtFilterDao();
		return dao.filterHandpickedObjectByHeat(bizType, page, size, getCount, getAll);
	}

	@Override
	public CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size,
			boolean getCount) throws DaoException {
		CmtIrtFilterDao dao = new CmtIrtFilterDao();
		// minScore, page and size are forwarded unchanged; this overload and the one at 366 use
		// the default DAO.
		return dao.filterObjectByHeat(bizType, objectType, minScore, page, size, getCount);
	}

	@Override
	public CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size,
			boolean getCount, long tenantId, long projectId) throws DaoException {
		CmtIrtFilterDao dao = new CmtIrtFilterDao(tenantId, projectId);
		return dao.filterObjectByHeat(bizType, objectType, minScore, page, size, getCount);
	}

	@Override
	public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory,
			long minScore, int page, int size, boolean getCount) throws DaoException {
		CmtIrtFilterDao dao = new CmtIrtFilterDao();
		// Category filtering adds only topCategory to the hot-list query; the tenant twin follows.
		return dao.getHotObjectListByCategory(bizType, objectType, topCategory, minScore, page, size, getCount);
	}

	@Override
	public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory,
			long minScore, int page, int size, boolean getCount, long tenantId, long projectId) throws DaoException {
		CmtIrtFilterDao dao = new CmtIrtFilterDao(tenantId, projectId);
		return dao.getHotObjectListByCategory(bizType, objectType, topCategory, minScore, page, size, getCount);
	}

	@Override
	public CmtIrtInterAction likeObject(CmtIrtPostInterAction action) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Stamps the type "OWL1" and creates with a null hash key; only a default-DAO overload of
		// this operation exists here.
		action.setIrtType("OWL1");
		return dao.createInterAction(action, null);
	}

	@Override
	public CmtIrtCommentedInfoList getCommentedInfoList(String bizType, List<CmtIrtCommentedInfo> commentedInfos)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// The commented-info list goes to the DAO without wrapping, and only the default DAO is
		// available for this query.
		return dao.getCommentedInfoList(bizType, commentedInfos);
	}

	@Override
	public CmtIrtConfig getCmtIrtConfig(String bizType, String type) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// The third DAO argument is always true, so callers of this service cannot choose it.
		return dao.getCmtIrtConfig(bizType, type, true);
	}
}
