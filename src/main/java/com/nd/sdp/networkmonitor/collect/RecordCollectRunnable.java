/*
 * Applies one queued network event to the in-progress record for its session. When that event
 * finishes the call, it converts the record into a NetworkMonitorCell and saves it. A record is
 * created only by a callStart, and events for an unknown session are dropped. Saving needs the
 * plugin's context and must pass WhiteAccess for the record's URL and status code. It stores the
 * cost details of each segment together with their totals.
 */
package com.nd.sdp.networkmonitor.collect;

import android.content.Context;

import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.WhiteAccess;
import com.nd.sdp.networkmonitor.greendao.CostDetail;
import com.nd.sdp.networkmonitor.greendao.CostTotal;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttpNetworkMonitorPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordCollectRunnable implements Runnable {
    final String sessionID;
    final String action;
    final long millis;
    final Map<String, Object> extra;

    public RecordCollectRunnable(String sessionID, String action, long millis, Map<String, Object> extra) {
        this.sessionID = sessionID;
        this.action = action;
        this.millis = millis;
        this.extra = extra;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        clearOutDataCache();

        NetworkRecord record = null;
        // Events that arrive before callStart, or after the record has been removed, are
        // discarded.
        if (NetworkRecordCollector.containsKey(this.sessionID)) {
            record = NetworkRecordCollector.get(this.sessionID);
        } else {
            if ("callStart".equals(this.action)) {
                record = new NetworkRecord();
            } else {
                return;
            }
        }

        record.addAction(this.action, this.millis, this.extra);
        // A finished record is saved and removed from the map. Otherwise it is stored back, which
        // also registers a record that was just created.
        if (record.isFinish()) {
            saveInDatabase(record);
            NetworkRecordCollector.remove(this.sessionID);
        } else {
            NetworkRecordCollector.put(this.sessionID, record);
        }

    }

    private static void saveInDatabase(NetworkRecord networkRecord) {
        Context context = ApmOkHttpNetworkMonitorPlugin.getContext();
        if (context == null) {
            MafLog.error("saveInDatabase occur context is null");
            return;
        }

        PlutoApmConfig config = ApmOkHttpNetworkMonitorPlugin.getConfig();
        // uid falls back to "-1" when there is no config, and the null config is still passed to
        // WhiteAccess.
        String uid = "-1";
        if (config == null) {
            MafLog.error("saveInDatabase occur config is null");
        } else {
            uid = config.getUid();
        }

        //白名单过滤
        if (!WhiteAccess.pass(context, config, networkRecord.getUrl(), networkRecord.getStatus_code())) {
            MafLog.log("saveInDatabase ignore save");
            return;
        }

        CostTotal costTotal;
        List<CostDetail> costDetails;
        NetworkMonitorCell cell = new NetworkMonitorCell();
        cell.setSystem_version(AppUtils.getSystemVersion());
        cell.setApp_version(AppUtils.getAppVersionName(context));
        cell.setBuild_version(AppUtils.getAppVersion(context));
        cell.setUid(uid);
        cell.setMethod(networkRecord.getMethod());
        cell.setHeaders(networkRecord.getHeaders());
        cell.setSize(networkRecord.getSize());
        cell.setHostname(networkRecord.getHostname());
        cell.setNetwork_type(networkRecord.getNetwork_type());
        cell.setTimestamp(networkRecord.getTimestamp());
        // Elapsed is the sum of segment timings from getElapsed, not callEnd minus callStart.
        cell.setElapsed(networkRecord.getElapsed());
        cell.setStatus_code(networkRecord.getStatus_code());
        cell.setUrl(networkRecord.getUrl());
        cell.setStack(networkRecord.getStack());
        cell.setNetwork_info(Utils.getOperators(context));

        costTotal = new CostTotal();
        costDetails = new ArrayList<>();
        List<NetworkRecordIndex> indexs = networkRecord.getIndexList();
        // The index list is non-null here, because every record reaches this point through
        // addAction, which creates the list.
        for (NetworkRecordIndex index : indexs) {
            if (index != null) {
                CostDetail costDetail = new CostDetail();

                costDetail.setClient_block(index.clientBlock());
                costDetail.setDns(index.dnsCost());
                costDetail.setTssl(index.tsslCost());
                costDetail.setUrl(index.getUrl());
                costDetail.setFirst(index.firstCost());
                costDetail.setEnd(index.endCost());
                costDetails.add(costDetail);

                // Totals accumulate the same per-segment values that go into the detail entries.
                costTotal.addBlock(index.clientBlock());
                costTotal.addDns(index.dnsCost());
                costTotal.addTssl(index.tsslCost());
                costTotal.addFirst(index.firstCost());
                costTotal.addEnd(index.endCost());
            }
        }

        // An empty total and an empty detail list are stored as null, not as empty values.
        if (costTotal.isEmpty())
            costTotal = null;
        cell.setCost_total(costTotal);

        cell.setCost_detail(costDetails.size() != 0 ? costDetails : null);

        NetMonitorCache.save(context, cell);
    }

    public static void clearOutDataCache() {
        int maxSize = NetworkRecordCollector.MAX_SIZE_CACHE;
        int queue_size = NetworkRecordCollector.size();

        if (queue_size > maxSize) {
        }

    }
}
