/*
 * Holds the timestamps of one request segment's phases and turns them into durations. addAction
 * stores each phase's time; the start, header and first-arrival times keep their first value,
 * while the other phases are overwritten by later events. NetworkRecord calls isEnd before each
 * event to decide whether the event belongs to a new segment. The cost methods derive per-phase
 * durations, falling back to 0 when a phase is missing. getAllElapsed, toJson and
 * RecordCollectRunnable read those durations.
 */
package com.nd.sdp.networkmonitor.collect;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.apm.MafLog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkRecordIndex {

    /**
     * 请求发起时间戳
     */
    private long requestStart = 0;

    /**
     * 请求完成时间戳
     */
    private long requestEnd = 0;

    /**
     * 请求失败时间戳
     */
    private long requestFail = 0;

    /**
     * DNS请求发起时间戳
     */
    private long dnsStart = 0;

    /**
     * DNS请求完成时间戳
     */
    private long dnsEnd = 0;

    /**
     * 安全连接请求发起时间戳
     */
    private long secureConnectStart = 0;

    /**
     * 安全连接请求完成时间戳
     */
    private long secureConnectEnd = 0;

    /**
     * 接收到header的起始时间戳
     */
    private long responseHeaderStart = 0;

    /**
     * 接收到数据的时间戳
     */
    private long firstArrival = 0;

    /**
     * 请求的url
     */
    private String url;

    /**
     * header接收完成的时间戳
     */
    private long responseHeaderEnd = 0;


    NetworkRecordIndex() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Once requestEnd or requestFail is set, every further action counts as past the end of this
     * segment. Otherwise only a repeated dnsEnd or secureConnectEnd does. For example, with dnsEnd
     * already 100, a second dnsEnd returns true.
     */
    public boolean isEnd(String action) {
        return (("dnsEnd".equals(action) && dnsEnd > 0)
                || ("secureConnectEnd".equals(action) && secureConnectEnd > 0)
                || (requestEnd > 0) || (requestFail > 0)
        );
    }

    /**
     * Actions this method does not recognize are ignored, leaving every timestamp unchanged.
     */
    public void addAction(String action, long occurTimestamp, Map<String, Object> extra) {

        if ("requestStart".equals(action)) {
            if (requestStart <= 0)
                requestStart = occurTimestamp;

            // The url comes from the first Request seen; later requestStart events do not replace
            // a non-empty url.
            if (extra != null && extra.containsKey("request") && TextUtils.isEmpty(url)) {
                Object o = extra.get("request");
                if (o instanceof Request) {
                    url = ((Request) o).url().toString();
                }
            }
        } else if ("requestEnd".equals(action)) {
            requestEnd = occurTimestamp;
        } else if ("requestFail".equals(action)) {
            requestFail = occurTimestamp;
        } else if ("dnsStart".equals(action)) {
            dnsStart = occurTimestamp;
        } else if ("dnsEnd".equals(action)) {
            dnsEnd = occurTimestamp;
        } else if ("secureConnectStart".equals(action)) {
            secureConnectStart = occurTimestamp;
        } else if ("secureConnectEnd".equals(action)) {
            secureConnectEnd = occurTimestamp;
        } else if ("responseHeaderStart".equals(action)) {
            if (responseHeaderStart <= 0)
                responseHeaderStart = occurTimestamp;
        } else if ("responseHeaderEnd".equals(action)) {

            if(responseHeaderEnd<=0)
                responseHeaderEnd = occurTimestamp;

        } else if ("responseFirstArrival".equals(action)) {

            if(firstArrival<=0)
                firstArrival = occurTimestamp;
        }
    }

    public long getAllElapsed() {
        // Sums the five phase durations, e.g. 5 + 20 + 30 + 10 + 15 = 80 ms.
        return clientBlock() + dnsCost() + tsslCost() + firstCost() + endCost();
    }

    /**
     * The JSON omits clientBlock, although getAllElapsed includes it.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("dnsCost", dnsCost());
            object.put("tsslCost", tsslCost());
            object.put("firstCost", firstCost());
            object.put("endCost", endCost());

            object.put("url", url);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return object;
    }

    /**
     * dns查询所用时间
     */
    public int dnsCost() {

        // Returns dnsEnd - dnsStart when both are set, e.g. 140 - 100 = 40; otherwise it returns
        // 0.
        long dnsCost = 0;
        if (dnsEnd > 0 && dnsStart > 0)
            return (int) (dnsEnd - dnsStart);

        return dnsCost <= 0 ? 0 : (int) dnsCost;
    }

    /**
     * ssl连接时间
     */
    public int tsslCost() {
        // Both ends must be positive, and a difference that is not positive becomes 0; for
        // example, 250 - 200 gives 50.
        long tsslCost = 0;
        if (secureConnectEnd > 0 && secureConnectStart > 0)
            tsslCost = secureConnectEnd - secureConnectStart;

        return tsslCost <= 0 ? 0 : (int) tsslCost;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 首包时间： firstArrival - responseHeaderStart
     * <p>
     * 接收到首包的时间减去接收到Header的时间
     */
    public int firstCost() {
        //首包收到时间减去开始接收header的时间
        int firstCost = 0;
        // Without a header start the cost is 0. If firstArrival is missing but the header start is
        // set, the cost is also 0.
        if (responseHeaderStart <= 0) {
            // A missing header start is logged, not thrown, and the cost stays 0.
            MafLog.error("firstCost responseHeaderEnd = " + responseHeaderEnd + " , responseHeaderStart = " + responseHeaderStart);
        } else if (firstArrival > 0) {
            firstCost = (int) (firstArrival - responseHeaderStart);
        }
        return firstCost;
    }

    /**
     * 结束时间: responseHeaderEnd - firstArrival
     */
    public int endCost() {
        int endCost = 0;
        if (responseHeaderEnd <= 0) {
            MafLog.error("endCost requestEnd = " + requestEnd + " , responseHeaderEnd = " + responseHeaderEnd);
        } else if (firstArrival != 0) {
            // Only a positive difference counts; for example, a header end of 500 and a first
            // arrival of 450 give 50.
            long diff = responseHeaderEnd - firstArrival;
            if (diff > 0)
                endCost = (int) diff;
        }
        return endCost;
    }

    /**
     * 通信耗时(dnsStart-requestStart)
     */
    public int clientBlock() {
        int clientBlock = 0;
        //dns开始时间减去请求开始时间
        long diff = dnsStart - requestStart;
        // If requestStart was never recorded it is 0, so diff equals dnsStart. If dnsStart was
        // never recorded, diff is negative or 0; it is then logged and counted as 0.
        if (diff > 0) {
            clientBlock = (int) diff;
        } else {
            MafLog.error("clientBlock dnsStart = " + dnsStart + " , requestStart = " + requestStart);
        }

        return clientBlock;
    }

}
