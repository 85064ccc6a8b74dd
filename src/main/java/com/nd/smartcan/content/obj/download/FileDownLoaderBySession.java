/*
 * Opens a download stream for a service's objects, appending the account session from an
 * IGetSession source to the URL. getStream builds the direct URL, adds the session when one is
 * returned, and uses the presence of that parameter to choose the private or public download host
 * list. It then either makes one attempt or walks the host list in order, stopping on success or a
 * 404. Each report sent through LogUtil carries the session, and the last caught IOException is
 * thrown when no stream was obtained.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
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
import java.util.UUID;

/**
 * 获取通过私有session存储下载文件流的定制类
 * 
 */
public class FileDownLoaderBySession extends BaseFileDownLoader {
	private static final String TAG = FileDownLoaderBySession.class.getSimpleName();

	/**
	 * May be null; then no session is added, the URL is treated as public, and reports carry a
	 * null session.
	 */
	IGetSession iGetSession;
	String serviceName;
	
	public FileDownLoaderBySession(IGetSession iGetSession,String serviceName) {
		this.iGetSession = iGetSession;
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
				"" + GlobalHttpConfig.getArgument("ContentBaseUrl"), true)
				+ locationUrl;
		UUID session = null;
		if (iGetSession != null) {
			// Kept outside the if so that every later report, including failures, carries the same
			// session value.
			session =	iGetSession.getSession(); // 账号session
			if (session != null && !session.equals(("")))
				locationUrl += "&session=" + session;
		}
		
		String errorCode = "";
		String requestURL = locationUrl;
		ContentLengthInputStream inputStream = null;
		// Thrown only when no attempt runs, e.g. for an empty URL; otherwise replaced by the last
		// caught exception.
		IOException errorE = new IOException(TAG + " Exception");
		
		if (!TextUtils.isEmpty(requestURL)) {
			ArrayList<String> failover_hosts = new ArrayList<String>();
			URL url = new URL(requestURL);
			String oldHost = url.getHost();
			// The check is case-insensitive and also matches a session parameter already present
			// in the caller's location, so it is true whenever such a parameter is in the URL.
			boolean isPrivate = requestURL.toLowerCase().contains("&session=");  //带session参数即为私有对象
			List<String> hosts = CsBaseManager
					.getDownloadHostsByServiceName(serviceName, isPrivate);
			// When the URL's host is missing from the chosen list, or the list is null or empty,
			// one attempt is made on the URL unchanged.
			if (hosts == null || hosts.isEmpty() || !hosts.contains(oldHost)) {
				//没有配置域名切换
				try {
					inputStream = getStreamFromNetwork(requestURL, downloadId, requestPropertyHashMap);
				} catch (SelfIOException e) {
						LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 1,
								null, FAILURE, Log.getStackTraceString(e),session);
					
					errorE = e;
				} catch (IOException e) {
					LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 1,
								null, FAILURE, Log.getStackTraceString(e),session);
					errorE = e;
				}
			} else {
				//配置了域名切换
				for (String host : hosts) {
					failover_hosts.add(host);
					// Only the host text is replaced, so the session parameter travels to every
					// host tried.
					requestURL = locationUrl.replace(oldHost, host);
					try {
						inputStream = getStreamFromNetwork(requestURL, downloadId, requestPropertyHashMap);
						break;
					} catch (SelfIOException e) {
						// A 404 stops the loop without trying further hosts; other response codes
						// continue with the next host.
						if (e.getResponseCode() != 404) {
							failover_hosts.add(new URL(requestURL).getHost());
							
								LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 0,
										null, FAILURE, Log.getStackTraceString(e),session);
							
							errorE = e;
						} else {
							errorE = e;
							break;
						}
					} catch (IOException e) {
						LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null,
								failover_hosts.size(), null, FAILURE, Log.getStackTraceString(e),session);
						errorE = e;
					}

				}
				// Always sent in this branch, because hosts is non-empty and each pass adds at
				// least one entry.
				if (failover_hosts != null && failover_hosts.size() > 0){
					if(inputStream!=null){
						LogUtil.sendErrorLog(errorCode, locationUrl, downloadId, requestPropertyHashMap, null,
					 			failover_hosts.size(), failover_hosts, SUCCESS,"",session);
					}else{
						LogUtil.sendErrorLog(errorCode, locationUrl, downloadId, requestPropertyHashMap, null,
					 			failover_hosts.size(), failover_hosts, FAILURE,"",session);
					}
				}
			}
		}
		// Reached with a null stream after a 404, after every host failed, or when nothing was
		// attempted.
		if (inputStream == null) {
			throw errorE;
		}

		return inputStream;
	}

	/**
	 * Status strings for LogUtil.sendErrorLog reports.
	 */
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";

}
