/*
 * Decides whether a network call result should be recorded: offline devices and empty URLs are
 * skipped, as are successful calls to the configured server host. The network checker is created
 * once from the first context and reused.
 */
package com.nd.sdp.networkmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.network.NetworkChecker;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.sdp.imapp.fix.Hack;

public class WhiteAccess {
    private static NetworkChecker networkChecker;

    public WhiteAccess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean pass(Context context, PlutoApmConfig config, String url, int code){
        if (networkChecker == null){
            networkChecker = new NetworkChecker(context);
        }
        boolean isNullHost = !networkChecker.isOnline(context);
        if (isNullHost) {
            return false;
        }
        
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        
        boolean isQc = url.contains(config.getServerHost());
        // For a URL containing the server host, code 200 returns false but 404 returns true; a 302
        // redirect counts as success here.
        boolean isSucceeded = code == 200 || code == 201 || code == 302;
        if (isQc && isSucceeded) {
            // qc站点，正常数据不记录
            MafLog.log("qc站点，正常数据不记录");
            return false;
        }
        return true;
    }
}
