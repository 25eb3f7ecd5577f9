/*
 * Turns each JSON stats sample from the native layer into a list of per-path details and one pair
 * of overall byte totals. It then hands them to the VPN service callbacks. Gson parses the string
 * into a DataSimple. Each usable path becomes a PathDetail whose network type and interface name
 * come from NetworkMonitor, based on the path's source IP. Any exception while parsing or building
 * is logged, and no update is sent for that sample.
 */
package com.android.linkboost.multi.acc.stats;

import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.callback.IAccServiceCbManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.models.DataSimple;
import com.android.linkboost.multi.network.NetworkMonitor;
import com.android.linkboost.multi.util.NumUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class DataProcessor {
    public final Gson gson = new Gson();
    /**
     * The byte counts are divided by tcpNumber, so callers must pass a non-zero value;
     * NetStatsMonitor clamps it to at least 1 before wiring this in.
     */
    public void processStatsJson(String statsJson, int tcpNumber) {
        try {
            DataSimple statsData = gson.fromJson(statsJson, DataSimple.class);
            // Gson returns null when the input is empty, so an empty sample ends here without
            // notifying anyone.
            if (statsData == null) {
                return;
            }
            HashMap<Integer, DataSimple.PathSimple> pathSamples = statsData.getPathSamples();
            if (pathSamples == null) {
                return;
            }
            ArrayList<PathDetail> pathDetails = new ArrayList<>();

            // The map key is ignored. Each entry's own getPathId() decides both the skip rule
            // below and the id that is reported.
            pathSamples.forEach((pathId, pathSimple) -> {
                // skip paths without an id and paths in state -2
                if (pathSimple.getPathId() == 0 || pathSimple.getState() == -2) {
                    return;
                }
                PathDetail pathDetail = new PathDetail();
                pathDetail.setRTT(pathSimple.getRtt());
                // The loss value goes through NumUtil.toFloat and is then scaled by 100, so a loss
                // of 0.05 is reported as 5.0.
                pathDetail.setLost(NumUtil.toFloat(pathSimple.getLost()) * 100);
                // The byte counts are spread evenly across tcpNumber connections; for example,
                // 3000 rx bytes over 3 connections reports 1000. The packet counts and total
                // counts below are passed through unscaled.
                pathDetail.setRxBytes(pathSimple.getRxBytes() / tcpNumber);
                pathDetail.setTxBytes(pathSimple.getTxBytes() / tcpNumber);
                pathDetail.setRxPackets(pathSimple.getRxPackets());
                pathDetail.setTxPackets(pathSimple.getTxPackets());
                pathDetail.setTotalRxBytes(pathSimple.getTotalRxBytes());
                pathDetail.setTotalTxBytes(pathSimple.getTotalTxBytes());
                // A path without a source or destination address gets "" for it.
                int pathType = NetworkMonitor.getInstance().getNetworkTypeByIp(pathSimple.getSrc() == null ? "" : pathSimple.getSrc().getIp());
                pathDetail.setType(pathType);
                pathDetail.setLineType(pathSimple.getLineType());
                // The interface name is looked up from the type that was resolved from the source
                // IP. Both values therefore depend on NetworkMonitor recognising that address.
                pathDetail.setIfName(NetworkMonitor.getInstance().getIfNameByType(pathType));
                pathDetail.setDstIp(pathSimple.getDst() == null ? "" : pathSimple.getDst().getIp());
                pathDetail.setPathID(pathSimple.getPathId());
                pathDetails.add(pathDetail);
            });
            // The totals come from the top-level sample. The list is sent even when every path was
            // skipped and it is empty.
            IAccServiceCbManager.notifyAccDataUpdate(statsData.getTotalRxBytes(), statsData.getTotalTxBytes(),
                    pathDetails);
        } catch (Exception e) {
            MpAccLog.e("DataProcessor", e.getMessage());
            e.printStackTrace();
        }
    }
}
