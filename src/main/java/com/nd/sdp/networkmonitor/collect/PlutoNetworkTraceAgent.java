/*
 * Static entry points that instrumented network code calls to report call and request phases; each
 * one becomes an action name queued on NetworkRecordCollector. Call-level and DNS events carry an
 * explicit session ID. Request, secure-connect and response events are keyed by
 * Constant.getTraceID() instead, so they reach a record only when that ID equals the session ID
 * its callStart used.
 */
package com.nd.sdp.networkmonitor.collect;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Constant;

import java.util.Map;

public final class PlutoNetworkTraceAgent {
    public PlutoNetworkTraceAgent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void callStart(String sessionID, Map<String, Object> extra) {
        NetworkRecordCollector.add(sessionID, "callStart", extra);
    }

    public static void callEnd(String sessionID, Map<String, Object> extra) {
        NetworkRecordCollector.add(sessionID, "callEnd", extra);
    }

    public static void callFail(String sessionID, Map<String, Object> extra) {
        // The action name is callFailed, which is the string NetworkRecord.addAction matches.
        NetworkRecordCollector.add(sessionID, "callFailed", extra);
    }

    public static void requestStart(Map<String, Object> extra) {
        NetworkRecordCollector.add(Constant.getTraceID(), "requestStart", extra);
    }

    public static void requestEnd() {
        NetworkRecordCollector.add(Constant.getTraceID(), "requestEnd");
    }

    public static void requestFail() {
        NetworkRecordCollector.add(Constant.getTraceID(), "requestFail");
    }

    public static void dnsStart(String sessionID) {
        NetworkRecordCollector.add(sessionID, "dnsStart");
    }

    public static void dnsEnd(String sessionID) {
        NetworkRecordCollector.add(sessionID, "dnsEnd");
    }

    /**
     * These map to the secureConnectStart and secureConnectEnd actions, which NetworkRecordIndex
     * turns into tsslCost.
     */
    public static void startTtsl() {
        NetworkRecordCollector.add(Constant.getTraceID(), "secureConnectStart");
    }

    public static void stopTtsl() {
        NetworkRecordCollector.add(Constant.getTraceID(), "secureConnectEnd");
    }

    public static void responseHeaderStart() {
    }

    /**
     * 开始接收header的时间
     */
    public static void responseHeaderStart(long occurMillis) {
        // Records the caller's timestamp instead of the time at which the event is processed.
        NetworkRecordCollector.add(Constant.getTraceID(), "responseHeaderStart", occurMillis);
    }


    /**
     * 首包到达的时间
     */
    public static void firstArrival(long occurMillis) {
        // Queued as responseFirstArrival, the action name that NetworkRecordIndex matches.
        NetworkRecordCollector.add(Constant.getTraceID(), "responseFirstArrival", occurMillis);
    }

    public static void responseHeaderEnd(long occurMillis) {
    }

    public static void responseHeaderEnd() {
        // Stamps the current time at the call site, before the event is queued.
        NetworkRecordCollector.add(Constant.getTraceID(), "responseHeaderEnd", System.currentTimeMillis());
    }

}
