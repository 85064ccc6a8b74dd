/*
 * Builds the extra request headers that tag a request with a business context id under the key
 * _maf_biz_context.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class ApplistAddUrlHeaderUtil {
	
	public ApplistAddUrlHeaderUtil(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 生成带业务上下文标识的请求头
	 * @param bizContextIdentifier
	 * @return 标识为空时返回null
	 */
	public static Map<String, String> getHeaderMap(String bizContextIdentifier){
		Map<String, String> headerMap = null;
		Logger.d("WeiboAddUrlHeaderUtil", "bizid:"+ bizContextIdentifier);
		if(!TextUtils.isEmpty(bizContextIdentifier)){
			// A new map is made on each call, so callers may add their own headers to it.
			headerMap = new HashMap<String, String>();
			headerMap.put("_maf_biz_context", bizContextIdentifier);
		}
		return headerMap;
	}

}
