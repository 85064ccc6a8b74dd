/*
 * Opens a download stream for a service's public objects, sending no session or token. getStream
 * puts the service's direct host in front of the relative location, then fetches the service's
 * download host list. If the URL's host is in that list it tries each listed host in order;
 * otherwise it makes one attempt on the URL as built. Every failed attempt is reported through
 * LogUtil, a host-switching run ends with one summary report, and the last caught IOException is
 * thrown when no stream was obtained.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取公有存储下载文件流的定制类
 * 
 */
public class FileDownLoaderByPublic extends BaseFileDownLoader {
	private static final String TAG = FileDownLoaderByPublic.class.getSimpleName();

	/**
	 * Picks both the direct host prefix and the download host list; both lookups here pass false,
	 * where the session and token loaders pass true or isPrivate.
	 */
	String serviceName;
	

	public FileDownLoaderByPublic(String serviceName) {
		this.serviceName = serviceName;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public ContentLengthInputStream getStream(String locationUrl,
			Object downloadId, Map<String, Object> requestPropertyHashMap) throws Exception {
		/**
		 * 配置为直连地址
		 */
		locationUrl = HostUtils.getHostByDirect(serviceName,
				"" + GlobalHttpConfig.getArgument("ContentBaseUrl"), false)
				+ locationUrl;
		
		String errorCode = "";
		String requestURL = locationUrl;
		ContentLengthInputStream inputStream = null;
		// Thrown as is only if no attempt runs, e.g. for an empty URL; each caught exception
		// replaces it, so the caller sees the last failure.
		IOException errorE = new IOException(TAG + " Exception");
		if (!TextUtils.isEmpty(requestURL)) {
			ArrayList<String> failover_hosts = new ArrayList<String>();
			// A malformed URL throws here, outside every try, so it reaches the caller without any
			// failure report.
			URL url = new URL(requestURL);
			String oldHost = url.getHost();
			List<String> hosts = CsBaseManager
					.getDownloadHostsByServiceName(serviceName, false);
			// Host switching applies only when the URL's current host is one of the configured
			// hosts.
			if (hosts == null || hosts.isEmpty() || !hosts.contains(oldHost)) {
				//没有配置域名切换
				try {
					inputStream =  getStreamFromNetwork(requestURL, downloadId, requestPropertyHashMap);
				} catch (SelfIOException e) {
						LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 1,
								null, FAILURE, Log.getStackTraceString(e));
					
					
					errorE = e;
				} catch (IOException e) {
					LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 1,
								null, FAILURE, Log.getStackTraceString(e));
					errorE = e;
				}
			} else {
				//配置了域名切换
				for (String host : hosts) {
					failover_hosts.add(host);
					// replace swaps every occurrence of the old host text, e.g. with hosts [h1,
					// h2] and h1 in the URL, the second pass requests the same path on h2.
					requestURL = locationUrl.replace(oldHost, host);
					try {
						inputStream =  getStreamFromNetwork(requestURL, downloadId, requestPropertyHashMap);
						break;
					} catch (SelfIOException e) {
						// A 404 ends the loop at once without trying the remaining hosts; any
						// other response code moves on to the next host.
						if (e.getResponseCode() != 404) {
							failover_hosts.add(new URL(requestURL).getHost());
							
								LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 0,
										null, FAILURE, Log.getStackTraceString(e));
							
							errorE = e;
						} else {
							errorE = e;
							break;
						}
					} catch (IOException e) {
						LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null,
								failover_hosts.size(), null, FAILURE, Log.getStackTraceString(e));
						errorE = e;
					}

				}
				// In this branch hosts is non-empty and every pass adds to failover_hosts, so one
				// summary is always sent, marked by whether a stream was obtained.
				if (failover_hosts != null && failover_hosts.size() > 0){
					if(inputStream!=null){
						LogUtil.sendErrorLog(errorCode, locationUrl, downloadId, requestPropertyHashMap, null,
					 			failover_hosts.size(), failover_hosts, SUCCESS,"");
					}else{
						LogUtil.sendErrorLog(errorCode, locationUrl, downloadId, requestPropertyHashMap, null,
					 			failover_hosts.size(), failover_hosts, FAILURE,"");
					}
				}
			}
		}
		if (inputStream == null) {
			throw errorE;
		}
		 return inputStream;
		
	}

	
	

	/**
	 * Status strings passed to LogUtil.sendErrorLog, both for single attempts and for
	 * host-switching summaries.
	 */
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";

}
