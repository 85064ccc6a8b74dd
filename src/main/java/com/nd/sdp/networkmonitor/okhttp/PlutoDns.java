/*
 * Wraps an OkHttp Dns so each lookup is bracketed by dnsStart and dnsEnd trace events under the
 * current trace ID, while the addresses come unchanged from the wrapped resolver.
 */
package com.nd.sdp.networkmonitor.okhttp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Constant;
import com.nd.sdp.networkmonitor.collect.PlutoNetworkTraceAgent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class PlutoDns implements Dns{

    Dns ori;
    public PlutoDns(Dns ori) {

        this.ori = ori;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        PlutoNetworkTraceAgent.dnsStart(Constant.getTraceID());
        // If the wrapped lookup throws, dnsEnd is never reported and the exception propagates to
        // the caller.
        List<InetAddress> ans = this.ori.lookup(hostname);
        PlutoNetworkTraceAgent.dnsEnd(Constant.getTraceID());
        return ans;
    }
}
