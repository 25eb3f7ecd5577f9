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

/**
 * Tracks telephony and connectivity state, reports to a NetworkStatusListener, and exchanges node
 * and speed-test data over signed HTTP posts.
 */
public class NetworkMonitor2 {
    public final Context context;
    public final Gson gson;
    public final TCServiceState tcServiceState = new TCServiceState();
    public TelephonyManager telephonyManager;
    public DelegatingTelephonyInfo telephonyHelper;
    public final ConnectivityManager connectivityManager;
    public NetworkInfo activeNetworkInfo;
    public final PhoneStateMonitor phoneListener;
    public final NetworkReceiver receiver;
    public NetworkStatusListener listener;

    public final QosStatusManager prefsConfig;

    public int currentSubId;
    public int lastSubId;
    public boolean isRegisterReceiver = false;

    public final HttpConnection httpConnection;

    public NetworkMonitor2(Context context) {
        this.context = context;
        this.gson = new Gson();
        this.telephonyHelper = new DelegatingTelephonyInfo(new TelephonyInfo(context));
        this.telephonyManager = telephonyHelper.getTelephonyManager();
        this.connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is a snapshot taken once. Only the connectivity broadcast refreshes it, so it goes
        // stale until the receiver is registered by start().
        this.activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        this.phoneListener = new PhoneStateMonitor();
        this.receiver = new NetworkReceiver();
        this.prefsConfig = QosStatusManager.getInstance();
        this.httpConnection = new HttpConnection(10, 0, 0);

    }

    public class PhoneStateMonitor extends PhoneStateListener {

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            try {
                QosLogger.log("NetworkMonitor", "onDataConnectionStateChanged:" + state);

                // Connected is reported only when the mobile data path is actually up.
                // Disconnected is reported on any data disconnect, with no further check.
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
                // Negative ids, such as the invalid-subscription value, never trigger a restart.
                // lastSubId starts at 0, so the first valid id other than 0 also causes one
                // restart.
                if (isSubIdInRange(currentSubId) && lastSubId != currentSubId) {
                    lastSubId = currentSubId;
                    QosLogger.log("NetworkMonitor", "default data subId switch");
                    restartPhoneListener();

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }


        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            try {
                String simCode = telephonyHelper.getSimCode();
                tcServiceState.a(telephonyHelper.getNetworkType());
                tcServiceState.h(simCode);
                tcServiceState.d(telephonyHelper.getCellId());
                tcServiceState.b(telephonyHelper.getRadioTechnology());
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {

            try {

                int level = telephonyHelper.getSignalLevel();
                int sigSnr = telephonyHelper.getSignalSnr();
                tcServiceState.c(level);
                tcServiceState.d(sigSnr);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final boolean isSubIdInRange(int subId) {
        // The valid range is 0 to Integer.MAX_VALUE - 1. Negative values are rejected, and so is
        // Integer.MAX_VALUE itself.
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
                // A SIM change refreshes all cached cell fields. A connectivity change refreshes
                // the network snapshot, notifies the listener, and updates only the network type.
                if (intent.getAction().equals(
                        "android.intent.action.SIM_STATE_CHANGED")) {
                    syncState();
                } else if (intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {

                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (listener != null) {
                        if (isMobileConnected()) {
                            listener.onConnected();
                        } else {
                            listener.onDisconnected();
                        }
                    }
                    tcServiceState.a(telephonyHelper.getNetworkType());


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //切换默认的dataSubId需要重新注册监听
    public final void restartPhoneListener() {
        // Listening stops on the old manager before the helper is replaced, so the same listener
        // is never registered on two managers at once.
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        telephonyHelper = new DelegatingTelephonyInfo(new TelephonyInfo(context));
        // syncState runs on the new helper before listening resumes, so the cached state is
        // current before the first callback arrives.
        syncState();
        telephonyManager = telephonyHelper.getTelephonyManager();
        if (telephonyManager != null && phoneListener != null) {
            try {
                telephonyManager.listen(phoneListener,
                        PhoneStateListener.LISTEN_SERVICE_STATE
                                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            } catch (SecurityException e) {
                Log.e("NetworkMonitor",
                        "startPhoneStateListener: " + e.toString());
            }
        }
    }

    public final ReportTestSpeedRequest buildReportRequest(ArrayList<Data> datas, String templateId, boolean redirect) {
        ReportTestSpeedRequest req = new ReportTestSpeedRequest();
        req.a(buildBaseHead());
        req.d(templateId);
        // The id is built from millisecond time and the MAC address. The second b() call stores
        // the saved node id, which defaults to -1 until fetchNodes saves one.
        req.b("get_node_" + System.currentTimeMillis() + "_" + getMacAddress());
        req.b(NetworkConfig.getNoteId(context));
        req.a(System.currentTimeMillis() / 1000L);
        int ucgType = 1;
        // A session id is always sent. The type is 2 only when QoS status is enabled and no
        // redirect was asked for; otherwise it stays 1.
        if (prefsConfig.isEnabled() && !redirect) {
            req.c(SessionIdProvider.getSessionId(context));
            ucgType = 2;
        } else {
            req.c(SessionIdProvider.getSessionId(context));
        }
        req.a(ucgType);
        Data[] datas_list = new Data[datas.size()];
        datas.toArray(datas_list);
        req.a(datas_list);
        req.a("tencentcloud");
        return req;
    }

    public void start() throws TencentCloudSDKException {
        try {
            restartPhoneListener();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
            // The flag makes start() safe to repeat: the receiver is registered at most once, and
            // the phone listener is simply re-attached.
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

    public void stop() throws TencentCloudSDKException {
        try {
            // The flag is cleared before unregistering, so an exception thrown here still leaves
            // the monitor marked as unregistered.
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

    public final String postSigned(String url, String params) throws TencentCloudSDKException {

        // The signature covers a fixed prefix followed by the exact body text. Any change to
        // params after signing would break the check.
        String signString = SignHelper.sign("YOUR_SIGN_SECRET" + params);
        return httpConnection.a(url, params, signString);
    }

    public void reportNodeInfo(ArrayList<Data> datas, ArrayList<Data> detectDatas, String templateId, boolean redirect) {
        String msg = null;
        try {
            if (datas != null && detectDatas != null) {
                // detectDatas are appended to the caller's own datas list, so that list is changed
                // in place.
                datas.addAll(detectDatas);
            }
            // An empty payload is logged and never sent. All failures are logged and swallowed, so
            // the caller sees no error.
            if (datas == null || datas.size() == 0) {
                msg = "datas is empty value";
            } else {
                String params = AbstractModel.b(buildReportRequest(datas, templateId, redirect));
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


    public final BaseHead buildBaseHead() {
        BaseHead baseHead = new BaseHead();
        BSRegionInfo bsRegionInfo = new BSRegionInfo();
        bsRegionInfo.a(getLac());
        bsRegionInfo.b(getSignalType());
        NetWorkInfo netWorkInfo = new NetWorkInfo();
        netWorkInfo.a(NetworkConfig.getClientIp(context));
        netWorkInfo.a(getDataSubId());
        netWorkInfo.b(getCarrierName());
        netWorkInfo.c(getIpAddress());
        netWorkInfo.b(getCellId());
        DevInfo devInfo = new DevInfo();
        devInfo.a(getDeviceModel() + " " + getOsVersion());
        devInfo.c(getMacAddress());
        devInfo.d("");
        devInfo.a(1);
        devInfo.e("");
        devInfo.f(getSimOperator());
        devInfo.b(getImei());
        baseHead.a(netWorkInfo);
        baseHead.a(devInfo);
        baseHead.a(bsRegionInfo);
        return baseHead;
    }

    /**
     * The getter names differ from what they return: the carrier and IP fields are filled from the
     * helper's IPv4 and IPv6 sources.
     */
    public final String getCarrierName() {
        return this.telephonyHelper.getSrcIpv4();
    }

    public final String getIpAddress() {
        return this.telephonyHelper.getSrcIpv6();
    }

    public final int getSignalType() {
        return this.tcServiceState.h();
    }

    public final int getLac() {
        return this.tcServiceState.f();
    }

    public final int getCellId() {
        return this.tcServiceState.e();
    }

    public final String getOsVersion() {
        // Device fields are looked up once and cached in tcServiceState. An empty result is not
        // cached, so it is looked up again on the next call.
        if (!TextUtils.isEmpty(tcServiceState.i())) {
            return tcServiceState.i();
        }
        String result = DeviceInfo.systemModel();
        tcServiceState.g(result);
        return result;
    }

    public final String getImei() {
        if (!TextUtils.isEmpty(tcServiceState.a())) {
            return tcServiceState.a();
        }
        String result = DeviceInfo.imei(context);
        tcServiceState.a(result);
        return result;
    }

    public final String getDeviceModel() {
        if (!TextUtils.isEmpty(tcServiceState.b())) {
            return tcServiceState.b();
        }
        String result = DeviceInfo.model();
        tcServiceState.b(result);
        return result;
    }

    public final String getMacAddress() {
        if (!TextUtils.isEmpty(tcServiceState.c())) {
            return tcServiceState.c();
        }
        String result = DeviceInfo.macAddress(context);
        tcServiceState.c(result);
        return result;
    }

    public final String getSimOperator() {
        if (!TextUtils.isEmpty(tcServiceState.g())) {
            return tcServiceState.g();
        }
        String result = DeviceInfo.sdkVersion();
        tcServiceState.e(result);
        return result;
    }

    public int getDataSubId() {
        return this.tcServiceState.d();
    }

    public final GetNodeRequest buildGetNodeRequest() {
        GetNodeRequest req = new GetNodeRequest();
        BaseHead baseHead = buildBaseHead();
        req.a(baseHead);
        req.a(System.currentTimeMillis() / 1000L);
        req.a("get_node_" + System.currentTimeMillis() + "_" + getMacAddress());

        return req;
    }

    public GetNodeResponse fetchNodes() {
        GetNodeResponse getNodeResponse;
        String params = AbstractModel.b(buildGetNodeRequest());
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

        // Nodes are saved only when the response has a zero status code and at least one node.
        // Only the first node is used.
        if (getNodeResponse != null
                && getNodeResponse.c() != null
                && getNodeResponse.c().length > 0
                && getNodeResponse.d() == 0
        ) {
            Node node = getNodeResponse.c()[0];
            NetworkConfig.setNote(context, node.d());
            NetworkConfig.setNote(context, node.c());
        }
        return getNodeResponse;
    }

    public boolean isMobileConnected() {

        // With multi-network tracking enabled, a tracked mobile network counts as connected even
        // when the active network is Wi-Fi.
        if (QosConfig.isEnabled() && MultiNetworkTracker.getInstance(context).getMobileNetwork() != null) {
            return true;
        }
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() ==
                ConnectivityManager.TYPE_MOBILE
                && activeNetworkInfo.isConnected();
    }

    public boolean isConnected() {
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
    }

    public final void syncState() {

        // cellId and signal SNR both go through d(), so whichever is written last overwrites the
        // other.
        tcServiceState.a(telephonyHelper.getNetworkType());
        tcServiceState.c(telephonyHelper.getSignalLevel());
        tcServiceState.d(telephonyHelper.getSignalSnr());
        tcServiceState.h(telephonyHelper.getSimCode());
        tcServiceState.f(telephonyHelper.getLocationAreaCode());
        tcServiceState.d(telephonyHelper.getCellId());
        tcServiceState.b(telephonyHelper.getRadioTechnology());

    }

    public interface NetworkStatusListener {
        void onConnected();

        void onDisconnected();
    }

}
