/*
 * Picks the host to use for a named service from host lists held by CsBaseManager, falling back to
 * a host the caller passes in. Each getter takes one list (API, upload, download, protection API
 * or protection download, some read from cache). It uses the first entry, or the first acceptable
 * one for cached download hosts, and passes it through CsBaseManager.toPreHost; a null or empty
 * list returns the fallback unchanged. getHostByDirect uses the service's ServiceConfig to choose
 * between the API lookup and the download lookup.
 */
package com.nd.smartcan.content.obj.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;

import java.util.List;

public class HostUtils {
    public HostUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * If the service has hosts [a, b], toPreHost(a) is returned and b is ignored; with no hosts,
     * the apiHost argument comes back.
     */
    public static String getApiHost(String serviceName, String apiHost) {
        List<String> apiHosts = CsBaseManager.getApiHostsByServiceName(serviceName);
        if (apiHosts == null || apiHosts.size() <= 0) {
            return apiHost;
        }

        apiHost = CsBaseManager.toPreHost(apiHosts.get(0));
        return apiHost;
    }
    
    /**
     * Follows the same rule as getApiHost, but reads the cached list.
     */
    public static String getApiHostFromCache(String serviceName, String apiHost) {
    	List<String> apiHosts = CsBaseManager.getApiHostsByServiceNameFromCache(serviceName);
    	if(apiHosts != null && apiHosts.size() > 0) {
    		apiHost = CsBaseManager.toPreHost(apiHosts.get(0));
    	}
    	
    	return apiHost;
    }

    public static String getUploadHost(String serviceName, String uploadHost) {
        List<String> apiHosts = CsBaseManager.getUploadHostsByServiceName(serviceName);
        if (apiHosts == null || apiHosts.size() <= 0) {
            return uploadHost;
        }

        uploadHost = CsBaseManager.toPreHost(apiHosts.get(0));
        return uploadHost;
    }

    /**
     * rand is only forwarded to CsBaseManager; whatever list comes back, only its first entry is
     * used.
     */
    public static String getDownloadHost(String serviceName, boolean rand, String downloadHost) {
        List<String> apiHosts = CsBaseManager.getDownloadHostsByServiceName(serviceName, rand);
        if (apiHosts == null || apiHosts.size() <= 0) {
            return downloadHost;
        }

        downloadHost = CsBaseManager.toPreHost(apiHosts.get(0));
        return downloadHost;
    }

    public static String getDownloadHostFromCache(String serviceName, boolean rand, String dDownHost, boolean isCi) {
        List<String> apiHosts = CsBaseManager.getDownloadHostsByServiceNameFromCache(serviceName, rand);
        if (apiHosts == null || apiHosts.size() <= 0) {
            return dDownHost;
        }

        // When isCi is true, hosts matching isNdCdn are skipped and the first other host is taken;
        // if every entry is skipped, dDownHost is returned as passed in.
        for(String apiHostTemp : apiHosts){
            if(isCi && isNdCdn(apiHostTemp)){
                continue;
            }
            dDownHost = CsBaseManager.toPreHost(apiHostTemp);
            break;
        }
        
        return dDownHost;
    }

    /**
     * Compares the exact host string, so a host written with a scheme or a port does not match.
     */
    private static boolean isNdCdn(String apiHost) {
    	return TextUtils.equals("cdn-cs.vendor.example", apiHost) || TextUtils.equals("cdn-cs.vendor.example", apiHost);
    }

    public static String getHostByDirect(String serviceName, String downloadHost, boolean rand) {
        // A new UploadRestDAO is created on each call to read the service's configuration.
        UploadRestDAO uploadRestDAO = new UploadRestDAO();
        ServiceConfig  serviceConfig = uploadRestDAO.getServiceConfig(serviceName);
        // A missing config yields an empty string rather than the downloadHost argument.
        if (serviceConfig == null) {
            return "";
        }

        // A downloadDirect value of 1 takes the API host list; any other value takes the download
        // host list, with rand.
        if (serviceConfig.getDownloadDirect() == 1) {
            downloadHost = HostUtils.getApiHost(serviceName, downloadHost);
        } else {
            downloadHost = HostUtils.getDownloadHost(serviceName, rand, downloadHost);
        }

        return downloadHost;
    }
    
    public static String getProtectionApiHost(String serviceName, String apiHost) {
    	// Protection lookups follow the same first-entry-or-fallback rule as the other getters.
    	List<String> apiHosts = CsBaseManager.getProtectionApiHostsByServiceName(serviceName);
        if (apiHosts == null || apiHosts.size() <= 0) {
            return apiHost;
        }

        apiHost = CsBaseManager.toPreHost(apiHosts.get(0));
        return apiHost;
    }
    
    public static String getProtectionDownloadHost(String serviceName, String downloadHost) {
        // Uses the protection download list, taking its first entry or else returning downloadHost
        // unchanged.
        List<String> apiHosts = CsBaseManager.getProtectionDownloadHostsByServiceName(serviceName);
        if (apiHosts == null || apiHosts.size() <= 0) {
            return downloadHost;
        }

        downloadHost = CsBaseManager.toPreHost(apiHosts.get(0));
        return downloadHost;
    }
}
