/*
 * Gives blocking access to two organisation databases, a full-data one and an increase one, each
 * served by its own OrgHandler on its own HandlerThread. Callers connect a database for a user and
 * organisation before use. Each public operation packs its arguments into a DbPayload, picks the
 * handler through the isIncrease flag, waits on the payload and rethrows any stored exception as
 * NdUcSdkException. getOrgIds and the three delete methods always target the increase database,
 * while inserts and child-node queries go to whichever side the caller names.
 */
package com.nd.uc.account.internal.database.handler;

import android.os.HandlerThread;
import android.os.Message;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.database.base.DatabaseConfig;
import com.nd.uc.account.internal.database.config.FullDataSyncConfig;
import com.nd.uc.account.internal.database.config.IncreaseDataSyncConfig;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class OrgDbDao {
	private static final String TAG = OrgDbDao.class.getSimpleName();
	/**
	 * Full-data handler; null until connectOrgHandle succeeds, and null again after
	 * disconnectOrgHandle.
	 */
	private OrgHandler mOrgHandler;
	/**
	 * Increase handler, set and cleared the same way by connectIncreaseHandle and
	 * disconnectIncreaseHandle.
	 */
	private OrgHandler mIncreaseHandler;
	private boolean mIsLocked;
	private DatabaseConfig mFConfig;
	private DatabaseConfig mIConfig;

	public OrgDbDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null when the database cannot be opened; calls routed to a null handler then fail at
	 * once.
	 */
	private OrgHandler createOrgHandle(String name, DatabaseConfig config, boolean isIncrease) {
		// Each call starts a new thread at default priority; the OrgHandler constructor then opens
		// the database on this calling thread.
		HandlerThread thread = new HandlerThread(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
		thread.start();
		OrgHandler orgHandler = null;
		try {
			orgHandler = new OrgHandler(thread.getLooper(), config, isIncrease);
		} catch (SQLException e) {
			Logger.w(TAG, "OrgDbDao create fail!!!");
		}
		return orgHandler;
	}

	/**
	 * 切换增量组织架构数据库
	 */
	public void connectIncreaseHandle(long userId, long orgId) {
		// The config is stored before the handler is built, so getIncreaseDatabaseName reports its
		// name even if opening fails and the handler stays null.
		mIConfig = new IncreaseDataSyncConfig(userId, orgId);
		mIncreaseHandler = createOrgHandle("increase", mIConfig, true);
	}

	/**
	 * 断开增量组织架构数据库
	 */
	public void disconnectIncreaseHandle() {
		DbPayload<Object> payload = DbPayload.createPayload("disconnectIncreaseHandle");
		// Not awaited: messages already queued on that handler still run before the clear, since
		// its queue keeps send order, and later calls see the null field and fail with
		// IllegalStateException.
		execute(R.id.clear, payload, true);
		mIncreaseHandler = null;
		mIConfig = null;
	}

	/**
	 * 切换组织架构数据库
	 */
	public void connectOrgHandle(long userId, long orgId) {
		mFConfig = new FullDataSyncConfig(userId, orgId);
		mOrgHandler = createOrgHandle("org", mFConfig, false);
	}

	/**
	 * 断开组织架构数据库
	 */
	public void disconnectOrgHandle() {
		DbPayload<Object> payload = DbPayload.createPayload("disconnectOrgHandle");
		execute(R.id.clear, payload, false);
		mOrgHandler = null;
		mFConfig = null;
	}

	/**
	 * 批量插入并更新一组组织架构树节点信息
	 * 
	 * @param infos
	 *            节点信息集
	 * @throws NdUcSdkException
	 */
	public void insertNodeInfos(final List<NodeInfoDb> infos, final boolean isIncrease) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("insertNodeInfos");
		// Stored under the key single, which OrgHandler reads back for every list or id argument.
		payload.mParam.put("single", infos);
		execute(R.id.org_db_insert_nodeinfos, payload, isIncrease);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
	}

	/**
	 * 批量插入并更新一组用户信息
	 * 
	 * @param infos
	 *            用户信息集
	 * @throws NdUcSdkException
	 */
	public void insertUserInfos(final List<UserInfoDb> infos, final boolean isIncrease) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("insertUserInfos");
		payload.mParam.put("single", infos);
		execute(R.id.org_db_insert_userinfos, payload, isIncrease);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
	}

	/**
	 * 查询某一节点下一级子节点信息
	 * 
	 * @param nodeId
	 *            查询起点节点ID
	 * @param skip
	 *            从第一条记录开始跳过此组件针对查询结果指定条数的记录
	 * @param take
	 *            查询此组件针对查询结果指定条数的记录
	 * @return 符合查询条件的结果集
	 * @throws NdUcSdkException
	 */
	public List<NodeInfoDb> getChildNodeInfos(final long nodeId, final int skip, final int take, boolean isIncrease) throws NdUcSdkException {
		DbPayload<List<NodeInfoDb>> payload = DbPayload.createPayload("getChildNodeInfos");
		// nodeId is boxed as Long and skip and take as Integer; OrgHandler casts to exactly these
		// types, so changing a parameter type here needs the same change there.
		payload.mParam.put("node_id", nodeId);
		payload.mParam.put("offset", skip);
		payload.mParam.put("limit", take);
		execute(R.id.org_db_get_child_nodeinfos, payload, isIncrease);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
		return payload.mResult;
	}

	/**
	 * 查询被引用的企业ID
	 * 
	 * @return 企业ID集
	 * @throws NdUcSdkException
	 */
	public List<Long> getOrgIds() throws NdUcSdkException {
		DbPayload<List<Long>> payload = DbPayload.createPayload("getOrgIds");
		// Always uses the increase database, as do the three delete methods below.
		execute(R.id.org_db_get_orgids, payload, true);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
		return payload.mResult;
	}

	/**
	 * 删除企业引用下全部节点信息及用户信息
	 * 
	 * @param deleteOrgs
	 *            需要删除的企业ID集
	 * @throws NdUcSdkException
	 */
	public void deleteOrgs(final List<Long> deleteOrgs) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("deleteOrgs");
		payload.mParam.put("single", deleteOrgs);
		execute(R.id.org_db_delete_orgs, payload, true);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
	}

	/**
	 * 删除企业下属全部节点信息及用户信息。保留企业自身信息
	 * 
	 * @param orgId
	 *            企业ID
	 * @throws NdUcSdkException
	 */
	public void deleteNodesAndUsersWithinOrg(long orgId) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("deleteNodesAndUsersWithinOrg");
		payload.mParam.put("single", orgId);
		execute(R.id.org_db_delete_nodes_and_users_within_org, payload, true);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
	}

	/**
	 * 删除企业下属全部用户信息，保留节点信息
	 * 
	 * @param orgId
	 *            企业ID
	 * @throws NdUcSdkException
	 */
	public void deleteUsersWithinOrg(long orgId) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("deleteUsersWithinOrg");
		payload.mParam.put("single", orgId);
		execute(R.id.org_db_delete_users_within_org, payload, true);
		DbPayload.await(payload);
		if (payload.mException != null) {
			throw new NdUcSdkException(payload.mException);
		}
	}

	public String getIncreaseDatabaseName() {
		// Returns an empty string when no increase database has been connected or after it is
		// disconnected.
		return mIConfig == null ? "" : mIConfig.getDatabaseName();
	}

	/**
	 * 获取组织架构数据库的名字
	 */
	public String getOrgDatabaseName() {
		return mFConfig == null ? "" : mFConfig.getDatabaseName();
	}

	/**
	 * 设置数据库锁定标记
	 */
	public void lockDatabase() {
		mIsLocked = true;
	}

	/**
	 * 清除数据库锁定标记
	 */
	public void unlockDatabase() {
		mIsLocked = false;
	}

	private void execute(int opt, DbPayload payload) {
		execute(opt, payload, false);
	}

	private void execute(int opt, DbPayload payload, boolean isIncrease) {
		OrgHandler orgHandler = isIncrease ? mIncreaseHandler : mOrgHandler;
		if (null == orgHandler) {
			Logger.w(TAG, "orgHandler is null!!!");
			// A missing handler is reported as an exception, so the waiting public method throws
			// NdUcSdkException naming the operation.
			payload.mException = new IllegalStateException(payload.mName + ": no database is connected");
			payload.mCountDownLatch.countDown();
			return;
		}
		Message msg = orgHandler.obtainMessage(opt);
		msg.obj = payload;
		orgHandler.sendMessage(msg);
	}
}
