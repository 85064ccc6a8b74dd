/*
 * Builds error reports for failed content-service requests and hands them to ExceptionReporter.
 * Each sendErrorLog overload fills a map with the time, host IP, device, app and network data,
 * plus request, response, status and error fields. It then calls doExceptionReporter, which wraps
 * the map in a BusinessException. The overloads differ in the extra fields they record: failover
 * count and hosts, or retry count, and a session or policy with expiry or date. Any exception
 * during building or reporting is swallowed, so callers never see a reporting failure.
 */
package com.nd.smartcan.content.obj.log;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;

public class LogUtil {
	/**
	 * Millisecond timestamp pattern used by the overloads that take request headers as a Map.
	 */
	private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

	public LogUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 上报异常
	 *
	 * @param traceId 服务器回传的traceId
	 * @param log 上报的log信息
	 * @param error 错误信息
	 * @return 是否上报成功
	 */
	private static boolean doExceptionReporter(String traceId,
			Map<String, Object> log, String error) {
		// Every report uses module "cs-object-sdk" and code "100001", with the error text as its
		// message and the log map attached as extras at ERROR level.
		BusinessException bue = new BusinessException("cs-object-sdk",
				"100001", error);
		bue.setLevel(ExcLevel.ERROR);
		bue.setExtras(log);
		// The trace id is set only when it is non-null and non-empty.
		if(traceId != null && !traceId.equals("")){
			bue.setTraceId(traceId);
		}
		// The returned flag is ignored by every sendErrorLog overload.
		boolean success = ExceptionReporter.reportException(bue);
		return success;
	}

    /**
     * 发送错误日志(重试)
     *
     * @param traceId 服务器回传的traceId
     * @param extra 上报信息
     **/
    public static void sendErrorLog(String traceId, String url, Object extra, Map<String,Object> requestPropertyHashMap
            , Map<String,String> responseHashMap ,int failover_times,List failover_hosts,String status,
            String error,UUID mSession) {
        // The empty catch means a failure in any system lookup or in reporting drops the report
        // silently.
        try {
            Map<String, Object> log = new HashMap<String, Object>();
            log.put("time", DateUtil.getDateString(LOG_SDF));// 精确到毫秒
            log.put("ip", Tools.getHostIp());
            log.put("uid", "");
            log.put("platform", SystemInfoUtil.getModel());
            log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
            log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
            log.put("service_name","");
            log.put("elapsed_time","");
            log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
            log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
            // The UUID object itself is stored, not its string form.
            log.put("session",mSession);
            log.put("failover_times",failover_times);
            // failover_hosts and, below, response are left out of the map when null, while the
            // other fields are always written.
            if(failover_hosts!=null)
                log.put("failover_hosts",failover_hosts);
            log.put("status",status);

            Map<String, Object> request = new HashMap<String, Object>();
            request.put("url",url);
            request.put("header",requestPropertyHashMap);
            // String.valueOf turns a null extra into the text "null".
            request.put("body", String.valueOf(extra));
            log.put("request", request);

            if(responseHashMap!=null)
                log.put("response", responseHashMap);

            log.put("error", error);

            doExceptionReporter(traceId, log, error);
        } catch (Exception e) {}
    }

    /**
     * 发送错误日志(重试)
     *
     * @param traceId 服务器回传的traceId
     * @param extra 上报信息
     **/
    public static void sendErrorLog(String traceId, String url, Object extra,List<Header> requestPropertyHashMap
            , Map<String,String> responseHashMap ,int retry_times,String status,
            String error,UUID mSession) {
        try {
            Map<String, Object> log = new HashMap<String, Object>();
            // This overload and the last one take headers as a List of Header, and they format the
            // time with DateUtil.NOW_TIME_SEC instead of LOG_SDF.
            log.put("time", DateUtil.getDateString(DateUtil.NOW_TIME_SEC));
            log.put("ip", Tools.getHostIp());
            log.put("uid", "");
            log.put("platform", SystemInfoUtil.getModel());
            log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
            log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
            log.put("service_name","");
            log.put("elapsed_time","");
            log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
            log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
            log.put("session",mSession);
            log.put("status",status);
            // Records a retry count in place of the failover fields the Map-header overloads
            // write.
            log.put("retry_times",retry_times);

            Map<String, Object> request = new HashMap<String, Object>();
            request.put("url",url);
            request.put("header",requestPropertyHashMap);
            request.put("body", String.valueOf(extra));
            log.put("request", request);

            if(responseHashMap!=null)
                log.put("response", responseHashMap);

            log.put("error", error);

            doExceptionReporter(traceId, log, error);
        } catch (Exception e) {}
    }

    /**
     * 发送错误日志(重试)
     *
     * @param traceId 服务器回传的traceId
     * @param extra 上报信息
     **/
    public static void sendErrorLog(String traceId, String url, Object extra, Map<String,Object> requestPropertyHashMap
            , Map<String,String> responseHashMap ,int failover_times,List failover_hosts,String status,
            String error,String token,String policy,String expire_at) {
        try {
            Map<String, Object> log = new HashMap<String, Object>();
            log.put("time", DateUtil.getDateString(LOG_SDF));// 精确到毫秒
            log.put("ip", Tools.getHostIp());
            log.put("uid", "");
            log.put("platform", SystemInfoUtil.getModel());
            log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
            log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
            log.put("service_name","");
            log.put("elapsed_time","");
            log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
            log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
            // policy and expire_at are added only when non-null.
            if(policy!=null)
                log.put("policy",policy);
            if(expire_at!=null)
                log.put("expire_at",expire_at);
            log.put("failover_times",failover_times);
            if(failover_hosts!=null)
                log.put("failover_hosts",failover_hosts);
            log.put("status",status);

            Map<String, Object> request = new HashMap<String, Object>();
            request.put("url",url);
            request.put("header",requestPropertyHashMap);
            request.put("body", String.valueOf(extra));
            log.put("request", request);

            if(responseHashMap!=null)
                log.put("response", responseHashMap);

            log.put("error", error);
            doExceptionReporter(traceId, log, error);
        } catch (Exception e) {}
    }

    /**
     * 发送错误日志
     *
     * @param traceId 服务器回传的traceId
     * @param extra 上报信息
     **/
    public static void sendErrorLog(String traceId, String url, Object extra, Map<String,Object> requestPropertyHashMap
            , Map<String,String> responseHashMap ,int failover_times,List failover_hosts,String status,
            String error) {
        try {
            Map<String, Object> log = new HashMap<String, Object>();
            log.put("time", DateUtil.getDateString(LOG_SDF));// 精确到毫秒
            log.put("ip", Tools.getHostIp());
            log.put("uid", "");
            log.put("platform", SystemInfoUtil.getModel());
            log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
            log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
            log.put("service_name","");
            log.put("elapsed_time","");
            log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
            log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
            // This overload has no session parameter and always records an empty session.
            log.put("session","");
            log.put("failover_times",failover_times);
            if(failover_hosts!=null)
                log.put("failover_hosts",failover_hosts);
            log.put("status",status);

            Map<String, Object> request = new HashMap<String, Object>();
            request.put("url",url);
            request.put("header",requestPropertyHashMap);
            request.put("body", String.valueOf(extra));
            log.put("request", request);

            if(responseHashMap!=null)
                log.put("response", responseHashMap);

            log.put("error", error);
            doExceptionReporter(traceId, log, error);
        } catch (Exception e) {}
    }

    /**
     * 发送错误日志(重试)
     *
     * @param traceId 服务器回传的traceId
     * @param extra 上报信息
     **/
    public static void sendErrorLog(String traceId, String url, Object extra, List<Header> requestPropertyHeader
            , Map<String,String> responseHashMap ,int retry_times,String status,
            String error,String token,String policy,String date) {
        try {
            Map<String, Object> log = new HashMap<String, Object>();
            log.put("time", DateUtil.getDateString(DateUtil.NOW_TIME_SEC));
            log.put("ip", Tools.getHostIp());
            log.put("uid", "");
            log.put("platform", SystemInfoUtil.getModel());
            log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
            log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
            log.put("service_name","");
            log.put("elapsed_time","");
            log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
            log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
            // policy and date are stored even when null, unlike the null checks in the third
            // overload.
            log.put("policy",policy);
            log.put("date",date);
            log.put("status",status);
            log.put("retry_times",retry_times);

            Map<String, Object> request = new HashMap<String, Object>();
            request.put("url",url);
            request.put("header",requestPropertyHeader);
            request.put("body", String.valueOf(extra));
            log.put("request", request);

            if(responseHashMap!=null)
                log.put("response", responseHashMap);

            log.put("error", error);

            doExceptionReporter(traceId, log, error);
        } catch (Exception e) {}
    }

}
