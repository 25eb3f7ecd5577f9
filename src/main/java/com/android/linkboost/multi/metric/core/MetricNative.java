/*
 * Passes measurement configuration, probe addresses, link and proxy events to BrileRa and fetches
 * per-network summaries from it. It also serves BrileRa as its AndroidNetworkService, so native
 * sockets can be bound to an Android Network. The static methods are one-way calls into BrileRa,
 * while initNetworkService registers an instance so BrileRa can call bindNetwork and protect back.
 * bindNetwork reads MetricManagerBasic and MpAccStatusMonitor to decide whether a socket needs
 * binding at all, then takes the Network from NetworkMonitor. Starting and stopping the
 * measurement service each run on a new thread, so the caller returns before BrileRa finishes.
 */
package com.android.linkboost.multi.metric.core;

import BrileRa.AccNotifyService;
import BrileRa.AndroidNetworkService;
import BrileRa.MetricAccEvent;
import BrileRa.MetricPhyEvent;
import BrileRa.BrileRa;

import android.net.Network;
import android.os.ParcelFileDescriptor;

import com.android.linkboost.multi.acc.MpAccStatusMonitor;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.Metric;
import com.android.linkboost.multi.metric.MetricManagerBasic;
import com.android.linkboost.multi.models.MetricConfig;
import com.android.linkboost.multi.network.NetworkMonitor;
import com.android.linkboost.multi.register.MpAccRegister;
import com.google.gson.Gson;

import java.io.FileDescriptor;

/**
 * @brief : 测量服务JNI接口
 * @details : 向底层测量服务传递必要的测量数据
 */
public class MetricNative implements AndroidNetworkService {

    /**
     * @brief : 设置测量配置
     * @details : 将配置序列化为JSON后传给底层测量服务
     */
    public static void setMetricConfig(long sessionId, MetricConfig metricConfig, boolean log) {
        // Serialization uses a plain Gson instance. Any exception from it or from BrileRa is
        // printed and swallowed, so the caller never learns that the config was not applied.
        try {
            MpAccLog.i("MetricNative", "setMetricConfig:" + metricConfig);
            BrileRa.setMetricConfig(sessionId, new Gson().toJson(metricConfig), log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setT2AccProbeAddr(String probeAddr) {
        BrileRa.setT2AccProbeAddr(probeAddr);
    }

    public static void stopMetricService() {
        // Runs on a fresh thread so the caller returns without waiting for BrileRa to stop.
        new Thread(() -> BrileRa.stopMpMetricService()).start();
    }

    /**
     * @brief : Init network service.
     */
    public void initNetworkService() {
        // Hands this instance to BrileRa, which can then call bindNetwork and protect on it.
        BrileRa.initNetworkService(this);
    }

    /**
     * @brief : Protect fd
     * @param fd : socket fd
     * @return false : not handled here
     */
    @Override
    public boolean protect(long fd) {
        return false;
    }

    /**
     * @brief : 向Android提供选择Android系统的Network的方式
     * @details : bindNetwork
     */
    @Override
    public boolean bindNetwork(long fd, long netType) {

        try {
           Metric metric = MetricManagerBasic.getInstance().getMetric((int) netType);
            int accStatus = MpAccStatusMonitor.getInstance().getMetricStatus();
            // Binding is skipped, and true is returned, when the status from MpAccStatusMonitor is
            // 0 and there is either no metric for this type or one not marked running. For
            // example, status 0 with a running metric for type 1 still goes on to bind.
            if(metric== null) {
                if(accStatus == 0){
                    return true;
                }
            }else{
                if(accStatus == 0 && !metric.isRunning()){
                    return true;
                }
            }
            MpAccLog.d("MetricNative", "bindNetwork type:" + netType + " fd:" + fd);
            Network network;
            // Types -1 and 1000 both map to the primary network, and any other type is cast to int
            // and looked up in NetworkMonitor. If that lookup yields null, the getNetwork call
            // throws and the catch below returns false.
            if (netType == -1L || netType == 1000L) {
                network = NetworkMonitor.getInstance().getPrimaryNetwork();
            } else {
                network = NetworkMonitor.getInstance().getBasicNetwork((int) netType).getNetwork();
            }
            if (network == null) {
                MpAccLog.e("MetricNative", "bindNetwork: network is null");
                return false;
            }
            // fromFd duplicates the descriptor; binding the copy binds the native socket, and the
            // copy is closed once it is bound.
            try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.fromFd((int) fd)) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                network.bindSocket(fileDescriptor);
            }
            return true;
        } catch (Exception e) {
            MpAccLog.e("MetricNative", "bindNetwork: " + e);
            e.printStackTrace();
        }
        // Reached only after an exception, so the native side gets false.
        return false;
    }

    public static void startMetricService(AccNotifyService accNotifyService,
                                          long linkType) {
        // MpAccRegister.metricParam is read when the lambda runs on the new thread, not at call
        // time.
        new Thread(() -> BrileRa.startMpMetricService(accNotifyService,
                linkType,
                MpAccRegister.metricParam)).start();
    }

    public static void sendMetricAccEvent(int socksPort ,boolean open) {
        MetricAccEvent metricAccEvent = new MetricAccEvent();
        metricAccEvent.setStatus(open);
        // Network type is always 2, and the socks port argument is passed as the mode; it does not
        // feed the proxy address below.
        metricAccEvent.setNetworkType(2L);
        metricAccEvent.setMode(socksPort);
        MpAccStatusMonitor mpAccStatusMonitor = MpAccStatusMonitor.getInstance();
        if (mpAccStatusMonitor.isRunning()) {
            metricAccEvent.setEnableSocksProxy(true);
            metricAccEvent.setSocksUser(mpAccStatusMonitor.getNetworkInfo());
            metricAccEvent.setSocksPass(mpAccStatusMonitor.getConnectionId());
            metricAccEvent.setSocksProxyServer("127.0.0.1:" + mpAccStatusMonitor.getSocksPort());
        }
        BrileRa.sendMpMetricAccEvent(metricAccEvent);
    }

    public static void addProbeAddrs(String addrs) {
        MpAccLog.i("MetricNative", "addProbeAddrs:" + addrs);
        BrileRa.addProbeAddrs(addrs);
    }

    public static byte[] getMetricSummary(int network) {
        try {
            // Returns null when BrileRa throws, and MetricService.getSummary checks for that null.
            return BrileRa.getMpMetricSummary(network);
        } catch (Exception e) {
            MpAccLog.w("MetricNative", e.getMessage());
        }
        return null;
    }

    public static void sendMetricPhyEvent(MetricPhyEvent metricPhyEvent) {
        MpAccLog.i("MetricNative", "sendMpMetricPhyEvent:" + metricPhyEvent);
        BrileRa.sendMpMetricPhyEvent(metricPhyEvent);
    }
}
