/*
 * Opens a download stream for a service's objects, signing the URL with a token, a policy and an
 * expiry time fetched from an IGetToken source. getStream first builds the direct URL. When a
 * token source is set, it checks that a path or dentry id and the service configuration exist,
 * requests a token and appends the three values. The URL counts as private when it carries a token
 * parameter, and that choice selects the host list. Then it either makes one attempt or walks the
 * hosts in order like the public and session loaders, adding the token values to every LogUtil
 * report.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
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
 * 获取通过token存储下载文件流的定制类
 * 
 * 
 */
public class FileDownLoaderByToken extends BaseFileDownLoader {
	private static final String TAG = FileDownLoaderByToken.class.getSimpleName();

	/**
	 * When null, no token is requested and no arguments are checked, so the URL goes out without
	 * signing.
	 */
	IGetToken iGetToken;// token接口

	/**
	 * path, dentryId and tokenParams are handed unchanged to getToken; at least one of path and
	 * dentryId must be non-null when a token source is set.
	 */
	String path = null;
	String dentryId = null;
	String tokenParams = "";

	String serviceName;
	
	public FileDownLoaderByToken(IGetToken iGetToken, String path,
			String dentryId, String tokenParams,String serviceName) {
		this.iGetToken = iGetToken;
		this.path = path;
		this.dentryId = dentryId;
		this.tokenParams = tokenParams;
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
		
		// tokenInfo stays empty when iGetToken is null, so the error logs then send no token
		// values.
		TokenInfo tokenInfo = new TokenInfo();
		if (iGetToken != null) {
			IGetToken.TokenType tokenType = null;
			if (this.dentryId == null&&this.path == null) {
				throw new Exception("dentryId、path must not be null");
			}
			// Only checked for presence: a service without a configuration fails before any token
			// is requested.
			ServiceConfig serviceConfig = new UploadRestDAO().getServiceConfig(serviceName);
			if(serviceConfig == null){
				throw new Exception("serviceConfig must not be null");
			}			
			if (dentryId != null) {
				tokenType = IGetToken.TokenType.DOWNLOAD_ID;
			}
			// Path wins over dentry id: with both set the type ends as DOWNLOAD_PATH, with only
			// dentryId it is DOWNLOAD_ID.
			if (path != null) {
				tokenType = IGetToken.TokenType.DOWNLOAD_PATH;
			}
			tokenInfo = iGetToken.getToken(tokenType, this.path, this.dentryId,
					this.tokenParams);
			if (tokenInfo == null) {
				throw new Exception("tokenInfo must not be null");
			} else {
				// Each of token, policy and expireAt must be non-null and non-empty, or getStream
				// throws before any network attempt.
				if (tokenInfo.token == null || tokenInfo.token.equals("")) {
					throw new Exception("token must not be null");
				}
				if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
					throw new Exception("policy must not be null");
				}
				if (tokenInfo.expireAt == null || tokenInfo.expireAt.equals("")) {
					throw new Exception("expire_at must not be null");
				}
				
				// Only expireAt is URL-encoded; token and policy are appended exactly as returned.
				locationUrl += "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy
						+ "&expireAt=" + Utils.urlEncode(tokenInfo.expireAt)
						;
			}
		}

		

		String errorCode = "";
		String requestURL = locationUrl;
		ContentLengthInputStream inputStream = null;
		IOException errorE = new IOException(TAG + " Exception");
		
		if (!TextUtils.isEmpty(requestURL)) {
			ArrayList<String> failover_hosts = new ArrayList<String>();
			URL url = new URL(requestURL);
			String oldHost = url.getHost();
			// Case-insensitive, so it is true after signing and also when the caller's location
			// already held a token parameter; it selects the private or public host list.
			boolean isPrivate = requestURL.toLowerCase().contains("&token=");  //带token参数即为私有对象
			List<String> hosts = CsBaseManager
					.getDownloadHostsByServiceName(serviceName, isPrivate);
			// A null or empty list, or a URL host missing from it, gives one attempt on the signed
			// URL.
			if (hosts == null || hosts.isEmpty() || !hosts.contains(oldHost)) {
				//没有配置域名切换
				try {
					inputStream = getStreamFromNetwork(requestURL, downloadId, requestPropertyHashMap);
				} catch (SelfIOException e) {
						// The token fields come from the fetched TokenInfo, or from an empty
						// TokenInfo when no token source is set.
						LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 1,
								null, FAILURE, Log.getStackTraceString(e),tokenInfo.token,tokenInfo.policy,tokenInfo.expireAt);
					
					errorE = e;
				} catch (IOException e) {
					LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 1,
								null, FAILURE, Log.getStackTraceString(e),tokenInfo.token,tokenInfo.policy,tokenInfo.expireAt);
					errorE = e;
				}
			} else {
				//配置了域名切换
				for (String host : hosts) {
					failover_hosts.add(host);
					// Replacing only the host text keeps the token, policy and expireAt parameters
					// on every host tried.
					requestURL = locationUrl.replace(oldHost, host);
					try {
						inputStream = getStreamFromNetwork(requestURL, downloadId, requestPropertyHashMap);
						break;
					} catch (SelfIOException e) {
						// A 404 ends host switching at once; any other response code goes on to
						// the next host.
						if (e.getResponseCode() != 404) {
							failover_hosts.add(new URL(requestURL).getHost());
							
								LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null, 0,
										null, FAILURE, Log.getStackTraceString(e),tokenInfo.token,tokenInfo.policy,tokenInfo.expireAt);
							
							errorE = e;
						} else {
							errorE = e;
							break;
						}
					} catch (IOException e) {
						LogUtil.sendErrorLog(errorCode, requestURL, downloadId, requestPropertyHashMap, null,
								failover_hosts.size(), null, FAILURE, Log.getStackTraceString(e),tokenInfo.token,tokenInfo.policy,tokenInfo.expireAt);
						errorE = e;
					}

				}
				// Sent once per host-switching run, with the original signed URL and the hosts
				// tried, marked by whether a stream was obtained.
				if (failover_hosts != null && failover_hosts.size() > 0){
					if(inputStream!=null){
						LogUtil.sendErrorLog(errorCode, locationUrl, downloadId, requestPropertyHashMap, null,
					 			failover_hosts.size(), failover_hosts, SUCCESS,"",tokenInfo.token,tokenInfo.policy,tokenInfo.expireAt);
					}else{
						LogUtil.sendErrorLog(errorCode, locationUrl, downloadId, requestPropertyHashMap, null,
					 			failover_hosts.size(), failover_hosts, FAILURE,"",tokenInfo.token,tokenInfo.policy,tokenInfo.expireAt);
					}
				}
			}
		}
		// The exception thrown is the last one caught, or the default one when nothing was
		// attempted.
		if (inputStream == null) {
			throw errorE;
		}

		return inputStream;
	}

	/**
	 * Status strings passed to LogUtil.sendErrorLog.
	 */
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
}
