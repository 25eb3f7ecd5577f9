/*
 * Tracks cellular state and connectivity on the device and reports speed-test measurements to a
 * remote service. start() registers a phone-state listener through restartPhoneListener and a
 * broadcast receiver for connectivity and SIM changes, and stop() removes both. The callbacks copy
 * telephony readings into the shared tcServiceState object and tell the NetworkStatusListener when
 * mobile data connects or disconnects. buildBaseHead turns that state and cached device details
 * into a request header. fetchNodes uses it to ask for speed-test nodes and saves the first node
 * into NetworkConfig, and reportNodeInfo uses it to post measurement data; postSigned signs both
 * JSON bodies.
 */
package app.network.probe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.tencent.mna.networkclient.models.BSRegionInfo;
import com.android.tencent.mna.networkclient.models.BaseHead;
import com.android.tencent.mna.networkclient.models.Data;
import com.android.tencent.mna.networkclient.models.DevInfo;
import com.android.tencent.mna.networkclient.models.GetNodeRequest;
import com.android.tencent.mna.networkclient.models.GetNodeResponse;
import com.android.tencent.mna.networkclient.models.NetWorkInfo;
import com.android.tencent.mna.networkclient.models.Node;
import com.android.tencent.mna.networkclient.models.ReportTestSpeedRequest;
import com.android.tencent.mna.networkclient.models.TCServiceState;
import com.google.gson.Gson;
import com.tencentcloudapi.common.AbstractModel;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.common.http.HttpConnection;

import app.network.session.SessionIdProvider;
import app.qos.QosConfig;
import app.qos.log.QosLogger;
import app.qos.network.MultiNetworkTracker;
import app.qos.network.QosStatusManager;
import app.qos.telephony.DelegatingTelephonyInfo;
import app.qos.telephony.TelephonyInfo;
import app.qos.util.DeviceInfo;
import app.qos.util.SignHelper;

import java.util.ArrayList;

public class NetworkMonitor {
    public final Context context;
    public final Gson gson;
    /**
     * A single state object holds both the live telephony readings and the lazily cached device
     * strings. The getters below read it under names that differ from its setters, so check which
     * slot a value is really stored in.
     */
    public final TCServiceState tcServiceState = new TCServiceState();
    public TelephonyManager telephonyManager;
    /**
     * The helper and the manager are not final because restartPhoneListener replaces both whenever
     * the default data SIM changes.
     */
    public DelegatingTelephonyInfo telephonyHelper;
    public final ConnectivityManager connectivityManager;
    /**
     * This is a snapshot taken in the constructor, refreshed only by CONNECTIVITY_ACTION
     * broadcasts, so it can be stale until the receiver is registered.
     */
    public NetworkInfo activeNetworkInfo;
    public final PhoneStateMonitor phoneListener;
    public final NetworkReceiver receiver;
    public NetworkStatusListener listener;

    public final QosStatusManager prefsConfig;

    public int currentSubId;
    /**
     * lastSubId starts at 0, so the first valid default data subscription id other than 0 triggers
     * a listener restart.
     */
    public int lastSubId;
    /**
     * Stops start() from registering the receiver twice and stops stop() from unregistering a
     * receiver that isn't registered, which Android rejects with an IllegalArgumentException.
     */
    public boolean isRegisterReceiver = false;

    public final HttpConnection httpConnection;

    public NetworkMonitor(Context context) {
        this.context = context;
        this.gson = new Gson();
        this.telephonyHelper = new DelegatingTelephonyInfo(new TelephonyInfo(context));
        this.telephonyManager = telephonyHelper.getTelephonyManager();
        this.connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        this.phoneListener = new PhoneStateMonitor();
        this.receiver = new NetworkReceiver();
        this.prefsConfig = QosStatusManager.getInstance();
        this.httpConnection = new HttpConnection(10, 0, 0);

    }

    /**
     * Runs as the telephony listener. Each callback catches its own exceptions, so a failing
     * helper call doesn't end the listening.
     */
    public class PhoneStateMonitor extends PhoneStateListener {

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            try {
                QosLogger.log("NetworkMonitor", "onDataConnectionStateChanged:" + state);

                // A connect is reported only when isMobileConnected agrees, while a disconnect is
                // reported with no check on the network type.
                if (state == TelephonyManager.DATA_CONNECTED
                        && listener != null
                        && isMobileConnected()) {
                    listener.onConnected();
                }
                if (state == TelephonyManager.DATA_DISCONNECTED
                        && listener != null) {
                    listener.onDisconnected();
                }
                /* 进行sim卡间的切换 */
                currentSubId = SubscriptionManager.getDefaultDataSubscriptionId();
                // Example: lastSubId 0 and a new default data id 2 gives a restart that follows
                // the new SIM. An id of -1, which Android uses for an invalid subscription, fails
                // isSubIdInRange and is ignored.
                if (isSubIdInRange(currentSubId) && lastSubId != currentSubId) {
                    lastSubId = currentSubId;
                    QosLogger.log("NetworkMonitor", "default data subId switch");
                    // This unregisters and re-registers this same listener object from inside its
                    // own callback.
                    restartPhoneListener();

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }


        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            try {
                // The ServiceState argument isn't used. All values are read again through
                // telephonyHelper, with the cell id stored through setSinr and the radio
                // technology through setProvidersName.
                String simCode = telephonyHelper.getSimCode();
                tcServiceState.setNetworkType(telephonyHelper.getNetworkType());
                tcServiceState.setSimOperator(simCode);
                tcServiceState.setSinr(telephonyHelper.getCellId());
                tcServiceState.setProvidersName(telephonyHelper.getRadioTechnology());
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {

            try {

                // The SignalStrength argument isn't used either: the level and the SNR are read
                // fresh from the helper and overwrite the rsrp and sinr slots.
                int level = telephonyHelper.getSignalLevel();
                int sigSnr = telephonyHelper.getSignalSnr();
                tcServiceState.setRsrp(level);
                tcServiceState.setSinr(sigSnr);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Accepts 0 to 2147483646 inclusive, which is every non-negative int except Integer.MAX_VALUE;
     * for example -1 gives false and 5 gives true.
     */
    public final boolean isSubIdInRange(int subId) {
        if (subId < 0 ||
                subId > 2147483646) {
            return false;
        }
        return true;
    }


    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                if (intent.getAction().equals(
                        "android.intent.action.SIM_STATE_CHANGED")) {
                    // A SIM change re-reads every telephony field into tcServiceState without
                    // notifying the listener.
                    syncState();
                } else if (intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {

                    // This must run before isMobileConnected below, because that check reads
                    // activeNetworkInfo; otherwise the listener would be told about the previous
                    // network.
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (listener != null) {
                        if (isMobileConnected()) {
                            listener.onConnected();
                        } else {
                            listener.onDisconnected();
                        }
                    }
                    tcServiceState.setNetworkType(telephonyHelper.getNetworkType());


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //切换默认的dataSubId需要重新注册监听
    public final void restartPhoneListener() {
        // The old subscription's listener is removed before the helper is replaced, so callbacks
        // never arrive from two managers at once.
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        telephonyHelper = new DelegatingTelephonyInfo(new TelephonyInfo(context));
        // syncState runs with the new helper before listening starts, so tcServiceState holds
        // current values even if no callback ever fires.
        syncState();
        telephonyManager = telephonyHelper.getTelephonyManager();
        if (telephonyManager != null && phoneListener != null) {
            try {
                telephonyManager.listen(phoneListener,
                        PhoneStateListener.LISTEN_SERVICE_STATE
                                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            } catch (SecurityException e) {
                // If the app lacks the needed telephony permission, only the error is logged and
                // the monitor goes on without phone-state callbacks.
                Log.e("NetworkMonitor",
                        "startPhoneStateListener: " + e.toString());
            }
        }
    }

    /**
     * The request carries the base header, the time in milliseconds for the id and in seconds for
     * the timestamp, and the list converted to an array.
     */
    public final ReportTestSpeedRequest buildReportRequest(ArrayList<Data> datas, String templateId, boolean redirect) {
        ReportTestSpeedRequest req = new ReportTestSpeedRequest();
        req.setBaseHead(buildBaseHead());
        req.setTemplId(templateId);
        // The id is built from millisecond time and the MAC address. The speed test server id is
        // the saved node id, which defaults to -1 until fetchNodes saves one.
        req.setRequestID("get_node_" + System.currentTimeMillis() + "_" + getMacAddress());
        req.setSpeedTestServerID(NetworkConfig.getNodeId(context));
        req.setTimestamp(System.currentTimeMillis() / 1000L);
        int ucgType = 1;
        // The SDK QoS flag is 2 only when prefsConfig reports QoS enabled and this isn't a
        // redirect; otherwise it is 1. Both branches set the same session id. Example: enabled
        // with redirect false gives 2, and enabled with redirect true gives 1.
        if (prefsConfig.isEnabled() && !redirect) {
            req.setSpeedSessionId(SessionIdProvider.getSessionId(context));
            ucgType = 2;
        } else {
            req.setSpeedSessionId(SessionIdProvider.getSessionId(context));
        }
        req.setSDKQosOpen(ucgType);
        Data[] dataArray = new Data[datas.size()];
        datas.toArray(dataArray);
        req.setData(dataArray);
        req.setAppName("tencentcloud");
        return req;
    }

    /**
     * Any failure, including one from restartPhoneListener, is rethrown as a
     * TencentCloudSDKException that carries only the message text. The flag is set before
     * registerReceiver, so it reads true even if that call throws.
     */
    public void start() throws TencentCloudSDKException {
        try {
            restartPhoneListener();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
            if (receiver != null && !isRegisterReceiver) {
                isRegisterReceiver = true;
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception e) {
            throw new TencentCloudSDKException(e.toString());
        }
    }

    public void setListener(NetworkStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the flag first, then unregisters the receiver and stops the telephony listener;
     * calling this twice is harmless because of the flag.
     */
    public void stop() throws TencentCloudSDKException {
        try {
            if (receiver != null && isRegisterReceiver) {
                isRegisterReceiver = false;
                context.unregisterReceiver(receiver);
            }
            if (phoneListener != null && telephonyManager != null) {
                telephonyManager.listen(phoneListener,
                        PhoneStateListener.LISTEN_NONE);
            }

        } catch (Exception e) {
            throw new TencentCloudSDKException(e.toString());
        }
    }

    /**
     * The signature covers a fixed prefix joined to the exact params string, so the body must be
     * posted unchanged after signing or the signature won't match it.
     */
    public final String postSigned(String url, String params) throws TencentCloudSDKException {

        String signString = SignHelper.sign("YOUR_SIGN_SECRET" + params);
        return httpConnection.post(url, params, signString);
    }

    /**
     * The caller's datas list is changed in place, because detectDatas is appended to it. If only
     * detectDatas is null, datas alone is reported. Network and serialization errors are logged,
     * never thrown.
     */
    public void reportNodeInfo(ArrayList<Data> datas, ArrayList<Data> detectDatas, String templateId, boolean redirect) {
        String msg = null;
        try {
            if (datas != null && detectDatas != null) {
                datas.addAll(detectDatas);
            }
            // A null or empty combined list skips the request and only logs the message below.
            if (datas == null || datas.size() == 0) {
                msg = "datas is empty value";
            } else {
                String params = AbstractModel.toJsonString(buildReportRequest(datas, templateId, redirect));
                QosLogger.log("NetworkMonitor", "startReportNodeInfo: " + params);
                String resp = postSigned("https://qos.qcloud.com/reportTestSpeedWithSessionID", params);
                msg = "ReportTestSpeedResponse: " + resp;
            }
            QosLogger.log("NetworkMonitor", msg);
        } catch (Exception e) {
            msg = "startReportNodeInfo: " + e.toString();
            Log.e("NetworkMonitor", msg);
        }

    }


    /**
     * RSSI comes from the rsrp slot through getLac, SINR from the providersName slot through
     * getSignalType, the network type through getDataSubId and the vendor from the sinr slot
     * through getCellId.
     */
    public final BaseHead buildBaseHead() {
        BaseHead baseHead = new BaseHead();
        BSRegionInfo bsRegionInfo = new BSRegionInfo();
        bsRegionInfo.setRSSI(getLac());
        bsRegionInfo.setSINR(getSignalType());
        NetWorkInfo netWorkInfo = new NetWorkInfo();
        netWorkInfo.setPublicIpv4(NetworkConfig.getClientIp(context));
        netWorkInfo.setNetwrokType(getDataSubId());
        netWorkInfo.setSrcIpv4(getSrcIpv4());
        netWorkInfo.setSrcIpv6(getSrcIpv6());
        netWorkInfo.setVendor(getCellId());
        DevInfo devInfo = new DevInfo();
        // Brand is the device model and the system model string joined by a space; both are cached
        // in tcServiceState after the first lookup.
        devInfo.setBrand(getDeviceModel() + " " + getOsVersion());
        devInfo.setMacAddr(getMacAddress());
        devInfo.setMISDN("");
        devInfo.setOS(1);
        devInfo.setClientApkName("");
        devInfo.setSDKVersion(getSdkVersion());
        devInfo.setDeviceId(getImei());
        baseHead.setNetWorkInfo(netWorkInfo);
        baseHead.setDevInfo(devInfo);
        baseHead.setBSRegionInfo(bsRegionInfo);
        return baseHead;
    }

    public final String getSrcIpv4() {
        return this.telephonyHelper.getSrcIpv4();
    }

    public final String getSrcIpv6() {
        return this.telephonyHelper.getSrcIpv6();
    }

    public final int getSignalType() {
        return this.tcServiceState.getProvidersName();
    }

    public final int getLac() {
        return this.tcServiceState.getRsrp();
    }

    public final int getCellId() {
        return this.tcServiceState.getSinr();
    }

    /**
     * Each getter here reads through a cache: the first call fetches from DeviceInfo and stores
     * the result in tcServiceState. A null or empty result isn't cached, so the lookup runs again
     * on every call.
     */
    public final String getOsVersion() {
        if (!TextUtils.isEmpty(tcServiceState.getSystemModel())) {
            return tcServiceState.getSystemModel();
        }
        String result = DeviceInfo.systemModel();
        tcServiceState.setSystemModel(result);
        return result;
    }

    public final String getImei() {
        if (!TextUtils.isEmpty(tcServiceState.getDeviceID())) {
            return tcServiceState.getDeviceID();
        }
        String result = DeviceInfo.imei(context);
        tcServiceState.setDeviceID(result);
        return result;
    }

    public final String getDeviceModel() {
        if (!TextUtils.isEmpty(tcServiceState.getDeviceBrand())) {
            return tcServiceState.getDeviceBrand();
        }
        String result = DeviceInfo.model();
        tcServiceState.setDeviceBrand(result);
        return result;
    }

    /**
     * The MAC address is cached in the appName slot of tcServiceState.
     */
    public final String getMacAddress() {
        if (!TextUtils.isEmpty(tcServiceState.getAppName())) {
            return tcServiceState.getAppName();
        }
        String result = DeviceInfo.macAddress(context);
        tcServiceState.setAppName(result);
        return result;
    }

    public final String getSdkVersion() {
        if (!TextUtils.isEmpty(tcServiceState.getSDKVersion())) {
            return tcServiceState.getSDKVersion();
        }
        String result = DeviceInfo.sdkVersion();
        tcServiceState.setSDKVersion(result);
        return result;
    }

    public int getDataSubId() {
        return this.tcServiceState.getNetworkType();
    }

    public final GetNodeRequest buildGetNodeRequest() {
        GetNodeRequest req = new GetNodeRequest();
        BaseHead baseHead = buildBaseHead();
        req.setBaseHead(baseHead);
        req.setTimestamp(System.currentTimeMillis() / 1000L);
        // The id takes the form "get_node_", then the current milliseconds, then the cached MAC
        // address, the same scheme buildReportRequest uses.
        req.setRequestID("get_node_" + System.currentTimeMillis() + "_" + getMacAddress());

        return req;
    }

    /**
     * Returns null when the post or the JSON parse fails. Otherwise it returns the parsed
     * response, which may be an error, and saves nothing unless the result code is 0 and at least
     * one node came back.
     */
    public GetNodeResponse fetchNodes() {
        GetNodeResponse getNodeResponse;
        String params = AbstractModel.toJsonString(buildGetNodeRequest());
        QosLogger.log("NetworkMonitor", "GetNodeRequest: " + params);
        try {
            String resp = postSigned("https://qos.qcloud.com/getNode", params);
            QosLogger.log("NetworkMonitor", "GetNodeResponse: " + resp);
            getNodeResponse = gson.fromJson(resp, GetNodeResponse.class);
        } catch (Exception e) {
            String msg = "getNodeResponse: " + e.toString();
            Log.e("NetworkMonitor", msg);
            return null;
        }

        if (getNodeResponse != null
                && getNodeResponse.getNodes() != null
                && getNodeResponse.getNodes().length > 0
                && getNodeResponse.getResultCode() == 0
        ) {
            // Only the first node is kept; its id becomes the speed-test server id in later
            // reports.
            Node node = getNodeResponse.getNodes()[0];
            NetworkConfig.setNodeId(context, node.getID());
            NetworkConfig.setNodeIp(context, node.getSpeedTestIp());
        }
        return getNodeResponse;
    }

    public boolean isMobileConnected() {

        // With QoS enabled and a mobile network tracked by MultiNetworkTracker, this counts as
        // connected even when the active network is Wi-Fi.
        if (QosConfig.isEnabled() && MultiNetworkTracker.getInstance(context).getMobileNetwork() != null) {
            return true;
        }
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() ==
                ConnectivityManager.TYPE_MOBILE
                && activeNetworkInfo.isConnected();
    }

    /**
     * Unlike isMobileConnected, any connected network type counts here.
     */
    public boolean isConnected() {
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
    }

    public final void syncState() {

        // cellId and signal SNR both go through setSinr, and signal level and area code both
        // through setRsrp, so whichever is written last overwrites the other.
        tcServiceState.setNetworkType(telephonyHelper.getNetworkType());
        tcServiceState.setRsrp(telephonyHelper.getSignalLevel());
        tcServiceState.setSinr(telephonyHelper.getSignalSnr());
        tcServiceState.setSimOperator(telephonyHelper.getSimCode());
        tcServiceState.setRsrp(telephonyHelper.getLocationAreaCode());
        tcServiceState.setSinr(telephonyHelper.getCellId());
        tcServiceState.setProvidersName(telephonyHelper.getRadioTechnology());

    }

    public interface NetworkStatusListener {
        void onConnected();

        void onDisconnected();
    }

}
