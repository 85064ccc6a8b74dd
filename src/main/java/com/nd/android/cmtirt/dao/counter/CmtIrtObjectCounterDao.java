/*
 * Fetches interaction counters for objects through REST calls under the counter resource path. A
 * single lookup builds a path from bizType, objectType and objectId, adds an optional $select
 * query, and lets VirtualOrgHelper attach the org values this instance holds. It then issues a GET
 * with headers built from bizId. A batch lookup POSTs the id list in chunks of 100 to the path
 * without objectId and merges the replies into one list. The org values are fixed at construction,
 * so one instance serves one org pair, and each call that sends a request logs its URL and start
 * time through CmtIrtSdkLog.
 */
package com.nd.android.cmtirt.dao.counter;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.utils.AdditionUrlHeaderUtil;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

public class CmtIrtObjectCounterDao extends RestDao<CmtIrtObjectCounter> {

	/**
	 * Org values handed to VirtualOrgHelper for every URL this instance builds; they are assigned
	 * only in the constructor.
	 */
	private long orgId;
	private long virtualOrgId;
	

	public CmtIrtObjectCounterDao() {
		// The no-argument form passes -1 for both org values.
		this(-1, -1);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CmtIrtObjectCounterDao(long orgId, long virtualOrgId) {
		super();
		this.orgId = orgId;
		this.virtualOrgId = virtualOrgId;
	}

	@Override
	protected String getResourceUri() {
		return CmtIrtRequireUrl.COUNTER + "/object";
	}

	/**
	 * 获取对象在交互中各项中的统计
	 * @param field 查询的字段，为空时不加 $select 参数
	 */
	public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId,
			String field, String bizId) throws DaoException {
		long beginTime = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(getResourceUri());
		// Segments are appended as given, so a null value becomes the literal text "null" in the
		// path.
		uri.append("/").append(bizType).append("/").append(objectType)
				.append("/").append(objectId);
		// TextUtils.isEmpty treats null and "" alike, so either one omits the query; with field
		// "praise" the path ends ".../object/{bizType}/{objectType}/{objectId}?$select=praise".
		if (!TextUtils.isEmpty(field)) {
			uri.append("?").append("$select").append("=").append(field);
		}
		// VirtualOrgHelper receives the builder with any $select query already appended, together
		// with this instance's org values.
		String url = VirtualOrgHelper.addVirtualOrg(uri, orgId, virtualOrgId);
		CmtIrtObjectCounter result = get(url, null,
				CmtIrtObjectCounter.class, AdditionUrlHeaderUtil.getHeaderMap(bizId) );
		CmtIrtSdkLog.writeLog(url, beginTime);
		return result;
	}
	
	/**
	 * 获取对象在交互中各项中的统计,不传入上下文
	 */
	public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId,
			String field) throws DaoException {
		return getObjectCounter(bizType, objectType, objectId, field, "");
	}

	/**
	 * 批量获取对象在交互中各项中的统计，每次请求最多 100 个对象
	 */
	public CmtIrtObjectCounterList getObjectCounter(String bizType, String objectType,
			CmtIrtObjectIds objectIds, String field, String bizId) throws DaoException {
		long beginTime = System.currentTimeMillis();
		CmtIrtObjectCounterList result = null;
		// A null wrapper, a null list or an empty list returns an empty item list without any
		// request or log entry; the count keeps the list's default.
		if(objectIds==null||objectIds.getObjectIds()==null||objectIds.getObjectIds().isEmpty()) {
			result = new CmtIrtObjectCounterList();
			result.setItems(new ArrayList<CmtIrtObjectCounter>());
		} else {
			StringBuilder uri = new StringBuilder(getResourceUri());
			uri.append("/").append(bizType).append("/").append(objectType);
			if (!TextUtils.isEmpty(field)) {
				uri.append("?").append("$select").append("=").append(field);
			}
			String url = VirtualOrgHelper.addVirtualOrg(uri, orgId, virtualOrgId);
			result = new CmtIrtObjectCounterList();
			result.setItems(new ArrayList<CmtIrtObjectCounter>());
			// Chunk count is the ceiling of size/100: 250 ids give 2 + 1 = 3 chunks, while 200 ids
			// give exactly 2.
			int length = objectIds.getObjectIds().size()/100 + (objectIds.getObjectIds().size()%100==0? 0:1);
			for(int i=0;i<length;i++) {
				CmtIrtObjectIds ids = new CmtIrtObjectIds();
				// The last chunk takes the remainder: for 250 ids the chunks are [0,100),
				// [100,200) and [200,250); for 200 ids the last is [100,200).
				if(i==length-1) {
					// subList returns a view backed by the caller's list, so that list must not be
					// structurally changed while the requests run.
					ids.setObjectIds(objectIds.getObjectIds().subList(i*100, objectIds.getObjectIds().size()));
				} else {
					ids.setObjectIds(objectIds.getObjectIds().subList(i*100, (i+1)*100));
				}
				// Every chunk is a separate POST to the same URL; a DaoException from any chunk
				// propagates and the items gathered so far are lost.
				CmtIrtObjectCounterList list = post(url, ids, null,
						CmtIrtObjectCounterList.class, AdditionUrlHeaderUtil.getHeaderMap(bizId));
				// Replies with null or missing items are skipped; the others add their count to
				// the total and append their items in chunk order.
				if(list!=null&&list.getItems()!=null) {
					result.setCount(result.getCount() + list.getCount());
					result.getItems().addAll(list.getItems());
				}
			}
			// Logged once after all chunks, using the start time taken before the first request.
			CmtIrtSdkLog.writeLog(url, beginTime);
		}
		return result;
	}

	/**
	 * 批量获取对象在交互中各项中的统计，上下文为空
	 */
	public CmtIrtObjectCounterList getObjectCounter(String bizType, String objectType,
			CmtIrtObjectIds objectIds, String field) throws DaoException {
		// Sends an empty bizId, the same as calling the five-argument batch form with "".
		return getObjectCounter(bizType, objectType, objectIds, field, "");
	}
}
