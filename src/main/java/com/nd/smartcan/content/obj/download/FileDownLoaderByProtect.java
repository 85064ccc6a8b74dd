package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Map;

/**
 * Downloads by a protected temporary URL: a full URL as it is, else after the service's
 * protection download host (the host without its version path, as CSClient.getDownloadURLByTempURL).
 */
public class FileDownLoaderByProtect extends BaseFileDownLoader {

    private final String mServiceName;

    public FileDownLoaderByProtect(String serviceName) {
        mServiceName = serviceName;
    }

    @Override
    public ContentLengthInputStream getStream(String locationUrl, Object downloadId,
            Map<String, Object> requestPropertyHashMap) throws Exception {
        String url = locationUrl;
        // Only the prefix is checked, so https URLs pass too. Everything else is taken as a path
        // on the host.
        if (!url.startsWith("http")) {
            // The concatenation turns a missing base URL argument into the text "null" rather than
            // null.
            String host = HostUtils.getProtectionDownloadHost(mServiceName,
                    "" + GlobalHttpConfig.getArgument(CsBaseManager.CONTENT_BASEURL_KEY));
            // Every "/{version}/" becomes "/", and a leading "/" of the path is dropped. So a host
            // ending in "/{version}/" plus "/a/b" gives the host without the version, then "a/b".
            url = host.replace("/" + CsBaseManager.CS_HOST_VERSION + "/", "/")
                    + (locationUrl.startsWith("/") ? locationUrl.substring(1) : locationUrl);
        }
        return getStreamFromNetwork(url, downloadId, requestPropertyHashMap);
    }
}
