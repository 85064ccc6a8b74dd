/*
 * Loads the banner list in a single unpaged request. doNet ignores its entity and calls get(), the
 * paging values are fixed in the URL, and constructHeadList adds sdp-biz-type when it is
 * configured.
 */
package com.nd.sdp.live.core.list.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.BannerEntityList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class GetBannerDao extends MarsBaseDao<BannerEntityList, MarsNetEntity> {

	public GetBannerDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected BannerEntityList doNet(MarsNetEntity requestEntity) throws DaoException {
		// The requestEntity argument plays no part in the request.
		return get();
	}

	@Override
	public List<Header> constructHeadList() {
		// No header list is built when the business type is null or empty.
		List<Header> headers = null;
		if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
			headers = new ArrayList<>();
			headers.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
		}
		return headers;
	}

	@Override
	protected String getResourceUri() {
		// %d with Integer.MAX_VALUE writes $offset=0 and $limit=2147483647, so one request asks
		// for every banner.
		return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/banners?$offset=0&$limit=%d", Integer.MAX_VALUE);
	}
}
