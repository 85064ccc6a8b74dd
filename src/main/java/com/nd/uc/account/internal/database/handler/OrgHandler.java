/*
 * Runs the organisation database operations on a Looper thread for OrgDbDao. The constructor takes
 * the full or increase Database from the dependency component, connects it with the given config
 * and builds node, org, user and node-user DAOs on it. handleMessage dispatches each DbPayload by
 * its what id, records any SQLException on the payload and counts the latch down in a finally
 * block. That releases the waiting caller on success, failure and unknown ids alike. Batch inserts
 * run inside a savepoint on the read-write connection, so a failed row rolls back the whole batch.
 */
package com.nd.uc.account.internal.database.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.j256.ormlite.support.DatabaseConnection;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.NodeUserDb;
import com.nd.uc.account.internal.bean.db.OrgInfoDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.database.Database;
import com.nd.uc.account.internal.database.base.DatabaseConfig;
import com.nd.uc.account.internal.database.dao.NodeDao;
import com.nd.uc.account.internal.database.dao.NodeUserDao;
import com.nd.uc.account.internal.database.dao.OrgDao;
import com.nd.uc.account.internal.database.dao.UserDao;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.CollectionsUtil;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class OrgHandler extends Handler {
	private static final String TAG = OrgHandler.class.getSimpleName();
	private NodeDao mNodeDao;
	private OrgDao mOrgDao;
	private UserDao mUserDao;
	private NodeUserDao mNodeUserDao;

	/**
	 * Any SQLException from connect or createDao propagates, and OrgDbDao then keeps a null
	 * handler for that side.
	 */
	OrgHandler(Looper looper, DatabaseConfig config, boolean isIncrease) throws SQLException {
		super(looper);
		Database database = null;
		if(isIncrease) {
			database = NdUcDagger.instance.getDatabaseCmp().getIncreaseDatabase();
		} else {
			database = NdUcDagger.instance.getDatabaseCmp().getFullDataDatabase();
		}
		database.connect(NdUcDagger.instance.getCommonCmp().getContext(), config);
		mNodeDao = new NodeDao(database.createDao(NodeInfoDb.class));
		mOrgDao = new OrgDao(database.createDao(OrgInfoDb.class));
		mUserDao = new UserDao(database.createDao(UserInfoDb.class));
		mNodeUserDao = new NodeUserDao(database.createDao(NodeUserDb.class));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// True after clear(); the message is dropped after counting down, so a caller awaiting
		// it is released.
		if (mNodeDao == null || mOrgDao == null || mUserDao == null || mNodeUserDao == null) {
			Logger.w(TAG, "This orghandler is null!!!");
			((DbPayload) msg.obj).mCountDownLatch.countDown();
			return;
		}
		DbPayload payload = (DbPayload) msg.obj;
		try {
			int opt = msg.what;
			if (opt == R.id.org_db_insert_nodeinfos) {
				insertNodeInfos(payload);
			} else if (opt == R.id.org_db_get_child_nodeinfos) {
				getChildNodeInfos(payload);
			} else if (opt == R.id.org_db_get_orgids) {
				getOrgIds(payload);
			} else if (opt == R.id.org_db_insert_userinfos) {
				insertUserInfos(payload);
			} else if (opt == R.id.org_db_delete_orgs) {
				deleteOrgs(payload);
			} else if (opt == R.id.org_db_delete_nodes_and_users_within_org) {
				deleteNodesAndUsersWithinOrg(payload);
			} else if (opt == R.id.org_db_delete_users_within_org) {
				deleteUsersWithinOrg(payload);
			} else if (opt == R.id.clear) {
				clear();
			} else {
				Logger.w(TAG, "未知操作");
			}
		} catch (SQLException e) {
			payload.mException = e;
		} finally {
			payload.mCountDownLatch.countDown();
		}
	}

	/* ------------------------------- 以下为数据库具体操作 ---------------------------------*/
	private void insertNodeInfos(DbPayload<List<NodeInfoDb>> payload) throws SQLException {
		List<NodeInfoDb> infos = (List<NodeInfoDb>) DbPayload.getKey(payload.mParam, "single");
		DatabaseConnection connection = mNodeDao.getDao().getConnectionSource().getReadWriteConnection();
		Savepoint savePoint = connection.setSavePoint("create_or_update_" + infos.hashCode());
		// Autocommit is turned off after the savepoint is set so all rows below go in as one unit;
		// an SQLException rolls the changes back to the savepoint on this connection.
		mNodeDao.getDao().setAutoCommit(connection, false);
		try {
		for (NodeInfoDb info : infos) {
			// A node's organisation row is written before the node itself, and only when the node
			// carries one.
			OrgInfoDb orgInfo = info.getOrgInfoDb();
			if (null != orgInfo) {
				mOrgDao.createOrUpdate(orgInfo);
			}
			mNodeDao.createOrUpdate(info);
		}
		} catch (SQLException e) {
			connection.rollback(savePoint);
			throw e;
		}
		// Reached only when every row succeeded; an empty list writes nothing and commits at once.
		connection.commit(savePoint);
	}

	private void getChildNodeInfos(DbPayload<List<NodeInfoDb>> payload) throws SQLException {
		long nodeId = (Long) DbPayload.getKey(payload.mParam, "node_id");
		int skip = (Integer) DbPayload.getKey(payload.mParam, "offset");
		int take = (Integer) DbPayload.getKey(payload.mParam, "limit");
		payload.mResult = mNodeDao.getChildNodeInfos(nodeId, skip, take);
	}

	private void insertUserInfos(DbPayload<List<UserInfoDb>> payload) throws SQLException {
		List<UserInfoDb> infos = (List<UserInfoDb>) DbPayload.getKey(payload.mParam, "single");
		DatabaseConnection connection = mUserDao.getDao().getConnectionSource().getReadWriteConnection();
		Savepoint savePoint = connection.setSavePoint("create_or_update_" + infos.hashCode());
		mUserDao.getDao().setAutoCommit(connection, false);
		try {
		for (UserInfoDb userInfo : infos) {
			List<NodeUserDb> nodeUserDbSet = userInfo.getNodeItems();
			if (!CollectionsUtil.isEmpty(nodeUserDbSet)) {
				long orgId = userInfo.getOrgId();
				long userId = userInfo.getUserId();
				for (NodeUserDb nodeUser : nodeUserDbSet) {
					// Each link row is stamped with its user's ids, whatever it held before; for
					// example, user 42 in org 7 with two node items writes both links as userId
					// 42, orgId 7.
					nodeUser.setUserId(userId);
					nodeUser.setOrgId(orgId);
					mNodeUserDao.createOrUpdate(nodeUser);
				}
			}
			// The user row follows its links inside the same savepoint, so a failure on either
			// undoes both.
			mUserDao.createOrUpdate(userInfo);
		}
		} catch (SQLException e) {
			connection.rollback(savePoint);
			throw e;
		}
		connection.commit(savePoint);
	}

	private void getOrgIds(DbPayload<List<Long>> payload) throws SQLException {
		payload.mResult = mNodeDao.getOrgIds();
	}

	private void deleteOrgs(DbPayload<Object> payload) throws SQLException {
		List<Long> deleteOrgs = (List<Long>) DbPayload.getKey(payload.mParam, "single");
		// Removes the listed organisations' rows from the node, org, user and node-user tables, in
		// that order.
		mNodeDao.deleteOrgs(deleteOrgs);
		mOrgDao.deleteOrgs(deleteOrgs);
		mUserDao.deleteOrgs(deleteOrgs);
		mNodeUserDao.deleteOrgs(deleteOrgs);
	}

	private void deleteNodesAndUsersWithinOrg(DbPayload<Object> payload) throws SQLException {
		long orgId = (Long) DbPayload.getKey(payload.mParam, "single");
		// The org table is not touched, so the organisation record survives while its nodes,
		// node-user links and users are removed.
		mNodeDao.deleteByColumn("org_id", orgId);
		mNodeUserDao.deleteByColumn("org_id", orgId);
		mUserDao.deleteByColumn("org_id", orgId);
	}

	private void deleteUsersWithinOrg(DbPayload<Object> payload) throws SQLException {
		long orgId = (Long) DbPayload.getKey(payload.mParam, "single");
		// Node rows stay; only the organisation's node-user links and users are removed.
		mNodeUserDao.deleteByColumn("org_id", orgId);
		mUserDao.deleteByColumn("org_id", orgId);
	}

	/**
	 * With the DAOs null, handleMessage drops every later message on this handler after releasing
	 * its caller.
	 */
	private void clear() {
		mOrgDao = null;
		mNodeDao = null;
		mUserDao = null;
		mNodeUserDao = null;
	}
}
