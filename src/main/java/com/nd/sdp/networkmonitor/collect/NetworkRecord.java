/*
 * Builds up the events of one OkHttp call into a single record that is persisted once the call is
 * over. The call-level events callStart, callEnd and callFailed fill in request metadata, status,
 * size and stack directly on this object. Every other event goes to the newest NetworkRecordIndex;
 * when that segment reports it has ended for the incoming action, a new segment is opened. A
 * record counts as finished once callEnd or callFail holds a positive timestamp. The getters then
 * feed the stored row, and getElapsed sums the timings of all segments.
 */
package com.nd.sdp.networkmonitor.collect;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.MafLog;
import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttpNetworkMonitorPlugin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NetworkRecord {

    /**
     * Timing segments in the order they arrived. The list is null until the first addAction call,
     * so getElapsed and toString need at least one action to have been added first.
     */
    private List<NetworkRecordIndex> indexList;

    private long timestamp;

    private String network_type;

    private String hostname;

    private String url;

    private String params;

    private String method;

    private String headers;

    private int status_code;

    private long size;

    private List<String> stack;

    private long createTime;

    /**
     * -1 means the event has not happened yet. isFinish tests the end and fail markers with > 0,
     * so a timestamp of 0 would not count as finished.
     */
    private long callStart = -1;

    private long callEnd = -1;

    private long callFail = -1;

    public NetworkRecord() {
        stack = new ArrayList<>();
        // -999 marks a call with no response yet; callEnd replaces it only when a non-null
        // Response is supplied.
        status_code = -999;

        createTime = System.currentTimeMillis();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isFinish() {
        return callEnd > 0 || callFail > 0;
    }

    /**
     * Routes one event. The three call-level actions update this record. Any other action goes to
     * the last segment, unless that segment's isEnd says it has ended, in which case a fresh
     * segment receives it. For example, a requestStart that arrives after the last segment already
     * has requestEnd set starts a second segment.
     */
    protected void addAction(String action, long occurTimestamp, Map<String, Object> extra) {
        // The list is created with one empty seed segment, so reading the last element below
        // always finds a segment.
        if (ListUtils.isEmpty(indexList)) {
            indexList = new LinkedList<>();
            indexList.add(new NetworkRecordIndex());
        }

        if ("callStart".equals(action)) {

            callStart(occurTimestamp, extra);
        } else if ("callEnd".equals(action)) {

            callEnd(occurTimestamp, extra);
        } else if ("callFailed".equals(action)) {

            callFail(occurTimestamp, extra);
        } else {

            NetworkRecordIndex lastIndex = indexList.get(indexList.size() - 1);
            if (!lastIndex.isEnd(action)) {

                lastIndex.addAction(action, occurTimestamp, extra);
            } else {

                NetworkRecordIndex newIndex = new NetworkRecordIndex();
                newIndex.addAction(action, occurTimestamp, extra);
                indexList.add(newIndex);
            }
        }
    }

    void callStart(long occurTimestamp, Map<String, Object> extra) {
        callStart = occurTimestamp;
        timestamp = occurTimestamp;

        // The network type is sampled once, at call start, not when the call completes.
        network_type = AppUtils.isWifi(ApmOkHttpNetworkMonitorPlugin.getContext()) ? "WIFI" : "MOBILE";

        // extra must be non-null here, because containsKey is called on it directly.
        if (extra.containsKey("request")) {
            Request request = (Request) extra.get("request");
            if (request != null) {

                method = request.method();
                Headers header = request.headers();
                int count = header.size();

                // JSONObject.put overwrites earlier values, so a header name that appears more
                // than once keeps only its last value.
                JSONObject jsonHeaders = new JSONObject();
                for (int i = 0; i < count; i++) {
                    try {
                        jsonHeaders.put(header.name(i), header.value(i));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                headers = jsonHeaders.toString();

                // hostname and url stay null when the request has no usable URL.
                if (request.url() != null && !TextUtils.isEmpty(request.url().toString())) {
                    //从request的url获取域名
                    hostname = request.url().host();
                    url = request.url().toString();
                }

                // Adds the body length and the character count of the headers' text form; for
                // example, a 120-byte body plus an 80-character header text gives 200. OkHttp
                // reports an unknown body length as -1, which subtracts one here; getSize clamps a
                // negative total to 0.
                long requestLength = 0;
                long requestHeaderLength = 0;
                try {
                    requestLength = request.body() != null ? request.body().contentLength() : 0;
                    requestHeaderLength = request.headers().toString().length();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                size += requestLength + requestHeaderLength;
            }
        }
    }

    /**
     * Adds the response body length to the request size. It also replaces the stack with only the
     * okhttp marker, which drops any stack set earlier.
     */
    void callEnd(long occurTimestamp, Map<String, Object> extra) {
        callEnd = occurTimestamp;

        if (extra.containsKey("response")) {
            Response response = (Response) extra.get("response");
            if (response != null) {
                status_code = response.code();

                long responseLength = 0;
                responseLength = response != null && response.body() != null ? response.body().contentLength() : 0;
                size += responseLength;
            }
        }

        List<String> newStack = new ArrayList<>();
        newStack.add("#okhttp#");
        stack = newStack;
    }

    /**
     * When the throwable is absent or null, the stack keeps its previous value, which is the empty
     * list from the constructor unless callEnd ran.
     */
    void callFail(long occurTimestamp, Map<String, Object> extra) {
        callFail = occurTimestamp;

        if (extra.containsKey("throwable")) {
            Throwable t = (Throwable) extra.get("throwable");
            if (t != null) {
                List<String> stackList = new ArrayList<>();
                stackList.add("#okhttp#");
                stackList.addAll(Utils.convertExceptionStack(t));
                stack = stackList;
            }
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // cost is callEnd minus callStart, e.g. 1500 - 1000 = 500. For a call that only
            // failed, callEnd is still -1, so the value comes out negative.
            jsonObject.put("cost", (callEnd - callStart));

            JSONArray jsonArray = new JSONArray();
            // child is put again on each pass with the same growing array, which ends up the same
            // as putting it once. An empty list writes no child key.
            for (NetworkRecordIndex child : indexList) {

                jsonArray.put(child.toJson());
                jsonObject.put("child", jsonArray);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject.toString();
    }

    public long getCreateTime() {
        return createTime;
    }


    public long getCallStart() {
        return callStart;
    }

    public long getCallEnd() {
        return callEnd;
    }

    public long getCallFail() {
        return callFail;
    }

    public List<NetworkRecordIndex> getIndexList() {
        return indexList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getHostname() {
        return hostname;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }

    public String getHeaders() {
        return headers;
    }

    public int getStatus_code() {
        return status_code;
    }

    /**
     * Hides negative totals, such as those caused by unknown content lengths of -1, by reporting
     * 0.
     */
    public long getSize() {
        return size < 0 ? 0 : size;
    }

    public List<String> getStack() {
        return stack;
    }

    /**
     * Sums getAllElapsed over a copy of the segment list taken at this moment; for example,
     * segments of 120 and 80 ms give 200.
     */
    public long getElapsed() {

        long childSum = 0;

        LinkedList<NetworkRecordIndex> indexs = new LinkedList<>(indexList);
        for (NetworkRecordIndex index : indexs) {
            childSum = childSum + index.getAllElapsed();
        }

        MafLog.log("getElapsed : childSum=" + childSum);

        return childSum;
    }
}
