/*
 * Shows the acceleration client's log in an on-screen list and runs the client's features from
 * buttons, reading every parameter from SettingSp at the moment of the press. Acceleration follows
 * a chain: prepareAcc, then the VPN permission result in onActivityResult if the system asks for
 * it, then registerAndStart, then the register callback calls startAcc(accConfig()), and finally
 * accCallback.onAccSuccess marks the state as running. The static fields mIsStartVpn, measuring,
 * probing, appliedLanguage and logPlugin outlive a single activity instance, so onCreate restores
 * the button labels from them after a language switch recreates the screen. Callbacks registered
 * in onCreate are unregistered in onDestroy.
 */
package com.android.tencentvpn.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.accplugin.TRTCAccPlugin;
import com.android.linkboost.multi.AccCallback;
import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.LogPlugin;
import com.android.linkboost.multi.MeasureCallback;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.RegisterCallback;
import com.android.linkboost.multi.exception.MpAccSDKException;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.models.PreRegisterInfo;
import com.android.logupload.TXLogPlugin;
import com.android.tencentvpn.R;
import com.android.tencentvpn.file.FileHandle;
import com.android.tencentvpn.plugin.MobileNetworkPluginImpl;
import com.android.tencentvpn.stats.UdpBuild;
import com.android.tencentvpn.stats.UdpingMonitor;
import com.android.tencentvpn.util.Constants;
import com.android.tencentvpn.util.LanguageUtil;
import com.android.tencentvpn.util.LogInfoAdapter;
import com.android.tencentvpn.util.LogInfoHandle;
import com.android.tencentvpn.util.NetworkUtil;
import com.android.tencentvpn.util.SettingSp;
import com.android.tencentvpn.util.SignGenerate;
import com.android.tencentvpn.util.SocksTest;
import com.android.tencentvpn.util.SpUserUtils;
import com.android.tencentvpn.util.T2AccRulerEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: a log list fed by the SDK's log lines and callbacks (kept in a file too when the
 * settings say so), a button to the settings screen, buttons that start and stop acceleration,
 * measurement and link probes with the stored settings, SOCKS5 tests and a language switch.
 */
public class MpAccActivity extends AppCompatActivity {
    private static final String TAG = "MpAccActivity";
    /**
     * Request codes that tell the two activity results apart in onActivityResult.
     */
    private static final int REQUEST_SETTINGS = 1;
    private static final int REQUEST_VPN = 2;

    /** 1 while acceleration runs, 0 otherwise. */
    public static int mIsStartVpn = 0;

    /**
     * Backing list of the adapter; lines reach it only through logInfoHandle's listener, which
     * appends and refreshes in one step.
     */
    private final ArrayList<String> logInfoList = new ArrayList<>();
    private LogInfoAdapter logInfoAdapter;
    private final LogInfoHandle logInfoHandle = new LogInfoHandle();
    private MpAccClient mpAccClient;
    private Button accButton;
    private Button measureButton;
    /**
     * Static, so the label set in onCreate matches a measurement started by an earlier instance;
     * it flips only when the start or stop call did not throw.
     */
    private static boolean measuring;
    private static boolean probing;
    /** The language the resources were last switched to in this process. */
    private static String appliedLanguage = "";
    private Button probeButton;
    private static final String LANGUAGE = "language";
    private static final String LOG_FILE = "mpacc_log";
    /** Writes the SDK's log lines to log files and uploads them. */
    private static TXLogPlugin logPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_acc);
        logInfoAdapter = new LogInfoAdapter(this, logInfoList);
        ListView logList = findViewById(R.id.log_list);
        logList.setAdapter(logInfoAdapter);
        // Each line is appended and shown, and also appended to the log file with a trailing
        // newline when the store-log setting is on.
        logInfoHandle.setListInfoChangeListener(content -> {
            logInfoList.add(content);
            logInfoAdapter.notifyDataSetChanged();
            if (SettingSp.getLogEnable(this)) {
                FileHandle.saveLogFile(this, LOG_FILE, content + "\n");
            }
        });
        String language = SpUserUtils.getString(this, LANGUAGE);
        // An empty stored value or one already applied falls through; otherwise this instance
        // hands over to changeAppLanguage and stops here, leaving mpAccClient null for onDestroy.
        if (!language.isEmpty() && !language.equals(appliedLanguage)) {
            appliedLanguage = language;
            LanguageUtil.changeAppLanguage(this, language, MpAccActivity.class);
            return;
        }
        // Only the first instance in the process builds the log plugin and installs the proxy
        // plugin, so the manager gets a single proxy plugin however often the screen is recreated.
        if (logPlugin == null) {
            logPlugin = new TXLogPlugin(getApplicationContext());
            AccPluginManager.getInstance().setAccProxyPlugin(new TRTCAccPlugin(getApplicationContext()));
        }
        // Re-attached on every onCreate because the listener is a field of the current instance.
        logPlugin.setUploadStatsListener(uploadStatusListener);
        // Each SDK log line goes two ways: raw to the log plugin, and prefixed with the current
        // time to the list through a message on logInfoHandle.
        MpAccClient.setLogInfoCallback((tag, info) -> {
            logPlugin.writeLog(tag, info);
            logInfoHandle.obtainMessage(LogInfoHandle.LOG_INFO_RESULT, FileHandle.getCurrentTime() + " " + info).sendToTarget();
        });
        // Also reapplied after the settings screen returns OK, so a changed level takes effect
        // without restarting.
        MpAccClient.setLogLevel(SettingSp.getLogLevel(this), true);
        mpAccClient = MpAccClient.getInstance(this);
        try {
            mpAccClient.registerAccCallback(accCallback);
            mpAccClient.registerMeasureCallback(measureCallback);
        } catch (MpAccSDKException e) {
            MpAccLog.e(TAG, "register callbacks: " + e.getMessage());
        }
        findViewById(R.id.settings_button).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS));
        accButton = findViewById(R.id.acc_button);
        accButton.setOnClickListener(v -> {
            // mIsStartVpn becomes 1 only in onAccSuccess and returns to 0 in stopAcc, so a press
            // made while registration is still pending starts another registration.
            if (mIsStartVpn == 1) {
                stopAcc();
            } else {
                prepareAcc();
            }
        });
        measureButton = findViewById(R.id.measure_button);
        measureButton.setText(measuring ? R.string.stop_measure : R.string.start_measure);
        measureButton.setOnClickListener(v -> toggleMeasure());
        probeButton = findViewById(R.id.probe_button);
        probeButton.setText(probing ? R.string.stop_probe : R.string.start_probe);
        probeButton.setOnClickListener(v -> toggleProbes());
        // For the "MOBILE" probe type, the line also carries the local mobile address, which lets
        // the public address be compared with it.
        UdpBuild.setPublicIpCallback((type, ip) -> MpAccLog.i(TAG, "probe " + type + " " + ip
                + ("MOBILE".equals(type) ? ", mobile address " + NetworkUtil.getMobileIP(this) : "")));
        // Both SOCKS tests do network I/O, which Android forbids on the main thread, so each press
        // runs on a fresh thread.
        findViewById(R.id.socks_udp_button).setOnClickListener(v -> new Thread(SocksTest::sendUdpRequest).start());
        findViewById(R.id.socks_tcp_button).setOnClickListener(v -> new Thread(SocksTest::sendTcpRequest).start());
        findViewById(R.id.language_button).setOnClickListener(v -> switchLanguage());
        showAccState();
    }

    /** English and Chinese in turn; the choice is kept for the next start. */
    private void switchLanguage() {
        // Only a stored "ch" leads to "en"; anything else, including no stored choice, leads to
        // "ch".
        String language = "ch".equals(SpUserUtils.getString(this, LANGUAGE)) ? "en" : "ch";
        SpUserUtils.putString(this, LANGUAGE, language);
        LanguageUtil.changeAppLanguage(this, language, MpAccActivity.class);
    }

    /** Probes each configured link and the accelerated path with the test address, every log period. */
    private void toggleProbes() {
        // The flag flips whatever happens, and the timer is started with the log frequency as its
        // period, the test address and port, and the configured links.
        if (probing) {
            UdpingMonitor.getSingleInstance().stopSpeedTimer();
        } else {
            UdpingMonitor.getSingleInstance().startStatsTimer(this, SettingSp.getLogFrequency(this),
                    SettingSp.getTestIp(this), SettingSp.getTestPort(this), SettingSp.getAccLinks(this));
        }
        probing = !probing;
        probeButton.setText(probing ? R.string.stop_probe : R.string.start_probe);
    }

    @Override
    protected void onDestroy() {
        // mpAccClient is null when onCreate returned early for a language switch, so no callbacks
        // were registered.
        if (mpAccClient == null) {
            super.onDestroy();
            return;
        }
        try {
            mpAccClient.unregisterAccCallback(accCallback);
            mpAccClient.unregisterMeasureCallback(measureCallback);
        } catch (MpAccSDKException e) {
            MpAccLog.e(TAG, "unregister callbacks: " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from settings is acted on here; every other setting is read again at
        // the next button press.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) {
            logSettings();
            MpAccClient.setLogLevel(SettingSp.getLogLevel(this), true);
        } else if (requestCode == REQUEST_VPN) {
            // Result of the system VPN permission screen started by prepareAcc; anything but OK
            // leaves acceleration off.
            if (resultCode == RESULT_OK) {
                registerAndStart();
            } else {
                MpAccLog.e(TAG, "VPN permission denied");
            }
        }
    }

    private void showAccState() {
        // Posted to the UI thread so the method can be called from the SDK's acceleration callback
        // as well as from a click.
        runOnUiThread(() -> accButton.setText(mIsStartVpn == 1 ? R.string.stop_acc : R.string.start_acc));
    }

    /** Asks for the VPN permission first when the system wants it. */
    private void prepareAcc() {
        Intent prepare = MpAccClient.prepare(this);
        // A non-null intent opens the permission screen, and registration then continues from
        // onActivityResult with REQUEST_VPN; null goes straight to registration.
        if (prepare != null) {
            startActivityForResult(prepare, REQUEST_VPN);
        } else {
            registerAndStart();
        }
    }

    /** Hands over the stored credentials, registers, and starts acceleration once registered. */
    private void registerAndStart() {
        // With app access, the signature is built from the device name and the application key and
        // passed to both the client and the log plugin; otherwise the signature is cleared and the
        // data key is used, with the phone model as the device name.
        if (SettingSp.getAuth(this) == Constants.AuthMethod.APP_ACCESS) {
            String sign = SignGenerate.generateSign(SettingSp.getDeviceName(this), SettingSp.getApplicationKey(this));
            MpAccClient.setSign(SettingSp.getAppId(this), sign);
            logPlugin.setSign(SettingSp.getAppId(this), SettingSp.getDeviceName(this), sign);
        } else {
            MpAccClient.setSign("", "");
            MpAccClient.setDataKey(SettingSp.getDatakey(this), Build.MODEL);
            logPlugin.setDataKey(Build.MODEL, SettingSp.getDatakey(this));
        }
        // environment 0 release, 1 test, 2 pre-release: log targets 0, -1, -2
        int target = -SettingSp.getEnv(this);
        // Log plugin setup runs on its own thread, and registration below does not wait for it.
        new Thread(() -> logPlugin.init(target)).start();
        MpAccClient.setGatewayId(SettingSp.getGatewayId(this));
        // Access mode 0 turns regional access on; any other value turns it off.
        MpAccClient.setRegionalAccess(SettingSp.getGwAccessMode(this) == 0);
        MpAccLog.i(TAG, "registering");
        // Registration is asynchronous: acceleration starts only from onRegisterSuccess, and a
        // failure is only logged, so the button stays on start.
        mpAccClient.register(false, SettingSp.getMode(this), new RegisterCallback() {
            @Override
            public void onRegisterSuccess(PreRegisterInfo info) {
                MpAccLog.i(TAG, "registered, access point " + info.realAddr);
                try {
                    // The config is built now, from the settings as they are when registration
                    // succeeds, not as they were at the press.
                    mpAccClient.startAcc(accConfig());
                } catch (MpAccSDKException e) {
                    MpAccLog.e(TAG, "startAcc: " + e.getMessage());
                }
            }

            @Override
            public void onRegisterFail(int code, String msg) {
                MpAccLog.e(TAG, "registration failed: " + code + " " + msg);
            }
        });
    }

    /**
     * Builds a fresh config from every stored acceleration setting and adds the mobile network
     * plugin by class name.
     */
    private AccConfig accConfig() {
        AccConfig config = new AccConfig()
                .setNode(SettingSp.getNodeIp(this), SettingSp.getNodePort(this))
                .setMode(SettingSp.getMode(this))
                .setAccLinks(SettingSp.getAccLinks(this))
                .setAccApp(SettingSp.getAccApp(this))
                .setTcpDirect(SettingSp.getTcpDirect(this))
                .setAllowBypass(SettingSp.getAllowBypass(this))
                .setEscape(SettingSp.getEscapeEnable(this))
                .setMaxRttDisableAggregation(SettingSp.getMaxRttDisable(this))
                .setMinSwitchRtt(SettingSp.getMinSwitchRtt(this))
                .setMaxDelayUntilFailed(SettingSp.getMaxDelayUntilFailed(this))
                .setMaxRttThreshold(SettingSp.getMaxRttThreshold(this))
                .setDelayFactor(SettingSp.getDelayFactor(this))
                .setEnableT2Acc(SettingSp.getT2AccEnable(this))
                .addNetworkPlugin(MobileNetworkPluginImpl.class.getName());
        // The priority is a JSON object of link to weight: {"1":10,"2":5} becomes the map 1→10,
        // 2→5, with Gson turning the string keys into Integer. An empty value leaves the default
        // priority. Malformed JSON makes Gson throw an unchecked exception, which the
        // MpAccSDKException catch around startAcc does not handle.
        String priority = SettingSp.getPriority(this);
        if (!TextUtils.isEmpty(priority)) {
            Map<Integer, Integer> weights = new Gson().fromJson(priority, new TypeToken<HashMap<Integer, Integer>>() {
            }.getType());
            config.setLinkPriority(weights);
        }
        // When the rules toggle is on, the app id of every T2AccRulerEnum constant is added.
        if (SettingSp.getT2AccRuler(this)) {
            for (T2AccRulerEnum rule : T2AccRulerEnum.values()) {
                config.addT2AccAppId(rule.appId);
            }
        }
        return config;
    }

    private void stopAcc() {
        try {
            MpAccLog.i(TAG, "stopAcc: " + mpAccClient.stopAcc());
        } catch (MpAccSDKException e) {
            MpAccLog.e(TAG, "stopAcc: " + e.getMessage());
        }
        // The state and the button are reset even when stopAcc threw, so the next press always
        // tries to start again.
        mIsStartVpn = 0;
        showAccState();
        logPlugin.checkConfig(0);
    }

    private final LogPlugin.UploadStatusListener uploadStatusListener = new LogPlugin.UploadStatusListener() {
        @Override
        public void onUploadProgress(long cur, long total) {
            // Only the last progress call is logged, for example cur 4096 of total 4096.
            if (cur == total) {
                MpAccLog.i(TAG, "log file sent: " + total + " bytes");
            }
        }

        @Override
        public void onUploadSuccess() {
            MpAccLog.i(TAG, "log file uploaded");
        }

        @Override
        public void onUploadFailed(String msg) {
            MpAccLog.e(TAG, "log upload failed: " + msg);
        }
    };

    private void toggleMeasure() {
        try {
            if (measuring) {
                mpAccClient.stopMeasure();
            } else {
                // The measurement target is the node IP combined with the test port, not the node
                // port; the T2 probe address is added only when T2 is enabled.
                MeasureConfig config = new MeasureConfig().setMode(SettingSp.getMode(this))
                        .setRTT(SettingSp.getMaxRttThreshold(this))
                        .setQuickRtt(SettingSp.getMaxRttDisable(this))
                        .setPingTimeout(SettingSp.getMaxDelayUntilFailed(this))
                        .setAddr(SettingSp.getNodeIp(this) + ":" + SettingSp.getTestPort(this));
                if (SettingSp.getT2AccEnable(this)) {
                    config.setT2AccProbeAddr(SettingSp.getTestIp(this) + ":" + SettingSp.getTestPort(this));
                }
                mpAccClient.startMeasure(config);
            }
            // Reached only when neither the start nor the stop call threw, so the flag and the
            // label follow the client.
            measuring = !measuring;
            measureButton.setText(measuring ? R.string.stop_measure : R.string.start_measure);
        } catch (MpAccSDKException e) {
            MpAccLog.e(TAG, "measure: " + e.getMessage());
        }
    }

    private final AccCallback accCallback = new AccCallback() {
        @Override
        public void onAccSuccess(ArrayList<String> allInfc, String outputInfc, int channelNum) {
            // The only place that marks acceleration as running; the button label follows through
            // showAccState.
            mIsStartVpn = 1;
            showAccState();
            MpAccLog.i(TAG, "acceleration on over " + allInfc + " (" + channelNum + " channels) via " + outputInfc);
        }

        @Override
        public void onAccFail(ArrayList<String> allInfc, int reason) {
            MpAccLog.e(TAG, "acceleration failed: " + reason + " " + allInfc);
        }

        @Override
        public void onAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails) {
            // Each path is appended as " [wlan0 rtt 35 ms lost 0%]", after the total received and
            // sent counters.
            StringBuilder paths = new StringBuilder();
            for (PathDetail path : pathDetails) {
                paths.append(" [").append(path.getIfName()).append(" rtt ").append(path.getRTT())
                        .append(" ms lost ").append(path.getLost()).append("%]");
            }
            MpAccLog.i(TAG, "data rx " + tRx + " tx " + tTx + paths);
        }

        @Override
        public void onSummaryInfoUpdate(String summaryInfo) {
            MpAccLog.i(TAG, "summary " + summaryInfo);
        }

        @Override
        public void onNetworkStateChanged(int type, boolean isAvailable, String ipAddress) {
            MpAccLog.i(TAG, "network " + type + (isAvailable ? " up " + ipAddress : " down"));
        }
    };

    private final MeasureCallback measureCallback = new MeasureCallback() {
        @Override
        public void onStartQos(int taskId) {
            MpAccLog.i(TAG, "measure: start QoS on link " + taskId);
        }

        @Override
        public void onStartMpAcc(int taskId) {
            MpAccLog.i(TAG, "measure: start acceleration, mode " + taskId);
        }

        @Override
        public void onStopMpAcc(int reason) {
            MpAccLog.i(TAG, "measure: stop acceleration, " + reason);
        }

        @Override
        public void onRttChanged(int networkType, int rtt) {
            MpAccLog.i(TAG, "measure: link " + networkType + " rtt " + rtt + " ms");
        }

        @Override
        public void onNoPolicy(int taskId) {
            MpAccLog.i(TAG, "measure: no policy " + taskId);
        }

        @Override
        public void onAccException(int reason) {
            MpAccLog.e(TAG, "measure: exception " + reason);
        }

        @Override
        public void onAccStateChanged(int state, int code) {
            MpAccLog.i(TAG, "measure: acceleration state " + state + " code " + code);
        }

        @Override
        public void onDetectServerUpdate(int taskId, String ip, int timeoutMs) {
            MpAccLog.i(TAG, "measure: probe server " + ip + " timeout " + timeoutMs + " ms");
        }
    };

    /**
     * Writes every stored setting to the log in four lines after the settings screen returns OK,
     * including the data key, app id and device name.
     */
    private void logSettings() {
        MpAccLog.i(TAG, "node " + SettingSp.getNodeIp(this) + ":" + SettingSp.getNodePort(this)
                + ", test " + SettingSp.getTestIp(this) + ":" + SettingSp.getTestPort(this)
                + ", mode " + SettingSp.getMode(this) + ", links " + SettingSp.getAccLinks(this)
                + ", priority " + SettingSp.getPriority(this) + ", app " + SettingSp.getAccApp(this));
        MpAccLog.i(TAG, "auth " + SettingSp.getAuth(this) + ", data key " + SettingSp.getDatakey(this)
                + ", app id " + SettingSp.getAppId(this) + ", device " + SettingSp.getDeviceName(this)
                + ", env " + SettingSp.getEnv(this) + ", access mode " + SettingSp.getGwAccessMode(this));
        MpAccLog.i(TAG, "max rtt disable " + SettingSp.getMaxRttDisable(this) + ", min switch rtt "
                + SettingSp.getMinSwitchRtt(this) + ", max delay until failed " + SettingSp.getMaxDelayUntilFailed(this)
                + ", max rtt threshold " + SettingSp.getMaxRttThreshold(this) + ", delay factor " + SettingSp.getDelayFactor(this));
        MpAccLog.i(TAG, "tcp direct " + SettingSp.getTcpDirect(this) + ", bypass " + SettingSp.getAllowBypass(this)
                + ", escape " + SettingSp.getEscapeEnable(this) + ", t2 " + SettingSp.getT2AccEnable(this)
                + ", t2 rules " + SettingSp.getT2AccRuler(this) + ", log level " + SettingSp.getLogLevel(this)
                + ", log frequency " + SettingSp.getLogFrequency(this) + ", store log " + SettingSp.getLogEnable(this));
    }
}
