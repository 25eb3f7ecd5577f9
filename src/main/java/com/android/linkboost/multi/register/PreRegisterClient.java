/*
 * Registers the device with the native core and hands the callback a PreRegisterInfo built from
 * the core's answer. register runs inline or on one background thread. Each run makes sure the
 * native library is loaded and fills in the credentials that MpAccRegister keeps. It then pins the
 * core to Wi-Fi or mobile, asks it to register and then for the config, saves that config and
 * publishes the access point. A failure at any of these steps goes to onRegisterFail with a code
 * and a message.
 */
package com.android.linkboost.multi.register;

import android.content.Context;
import android.text.TextUtils;

import com.android.linkboost.multi.DynamicSoPlugin;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.RegisterCallback;
import com.android.linkboost.multi.acc.MpNativeInterface;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.models.AccessPoint;
import com.android.linkboost.multi.models.GetConfigResponse;
import com.android.linkboost.multi.models.PreRegisterInfo;
import com.android.linkboost.multi.models.RemoteAddrInfo;
import com.android.linkboost.multi.util.MpAccSp;
import com.android.linkboost.multi.util.ReflectUtil;
import com.android.linkboost.multi.util.SystemUtil;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Registers the device through the core, fetches and saves its config, and answers the callback.
 * The core's library is fetched and loaded first when the app includes the so plugin.
 */
public class PreRegisterClient {
    private static final String TAG = "PreRegisterClient";
    private final Context context;
    private final Gson gson = new Gson();
    /**
     * One thread, so asynchronous registrations run one at a time, in the order they were asked
     * for.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /** The plugin that downloads the native core library, when the app includes it. */
    private static final String SO_PLUGIN = "com.tencent.dynamicso.TXDynamicSoPlugin";
    /**
     * Static, so it is shared by every client in the process; once it is true, later registrations
     * skip the plugin entirely.
     */
    private static volatile boolean nativeCoreLoaded;

    public PreRegisterClient(Context context) {
        this.context = context;
    }

    /** sync runs on the caller's thread; otherwise on the client's own thread. */
    public void register(boolean sync, int mode, RegisterCallback callback) {
        if (sync) {
            register(mode, callback);
        } else {
            executor.execute(() -> register(mode, callback));
        }
    }

    /** Fetches and loads the native core library through the so plugin, once. */
    private boolean loadNativeCore() {
        if (nativeCoreLoaded) {
            return true;
        }
        DynamicSoPlugin plugin = ReflectUtil.createDynamicSoPlugin(context, SO_PLUGIN);
        // No plugin object could be made, so the library is taken to be packaged with the app and
        // counted as loaded.
        if (plugin == null) {
            MpAccLog.i(TAG, "no so plugin: the native core ships with the app");
            nativeCoreLoaded = true;
            return true;
        }
        // The plugin answers through a listener, and the latch turns that into a blocking wait;
        // failure only releases the latch and leaves nativeCoreLoaded false.
        CountDownLatch done = new CountDownLatch(1);
        plugin.init(new DynamicSoPlugin.LoadListener() {
            @Override
            public void success() {
                nativeCoreLoaded = true;
                done.countDown();
            }

            @Override
            public void failure(String msg) {
                done.countDown();
            }
        });
        try {
            // Waits at most twice the connect timeout, 20000 ms with the default 10000. On a
            // timeout or an interrupt the answer is whatever the listener has set so far, so a
            // success that arrives late still counts on the next call.
            done.await(2 * MpAccRegister.connectTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees it.
            Thread.currentThread().interrupt();
        }
        return nativeCoreLoaded;
    }

    private void register(int mode, RegisterCallback callback) {
        if (!loadNativeCore()) {
            fail(callback, MpAccErrorCode.REGISTER_FAILED.getValue(), "the native core library is not loaded");
            return;
        }
        // The stored data key is loaded only when neither a data key nor a sign is set in memory;
        // when a sign is set it wins in refreshAuthInfo anyway.
        if (TextUtils.isEmpty(MpAccRegister.dataKey) && TextUtils.isEmpty(MpAccRegister.sign)) {
            MpAccRegister.dataKey = MpAccSp.getDataKey();
        }
        // metricParam must be rebuilt before registerDevice, which sends it to the core.
        MpAccRegister.refreshAuthInfo();
        AccessPoint accessPoint;
        try {
            // registration goes out over Wi-Fi when it is connected, else over the mobile network
            MpNativeInterface.setAndroidNetwork(SystemUtil.isWifiConnected(context) ? 1 : 0);
            String reply = MpNativeInterface.registerDevice(context, MpAccRegister.metricParam,
                    MpAccRegister.connectTimeout, MpAccRegister.useConfigApi);
            accessPoint = gson.fromJson(reply, AccessPoint.class);
            // Gson turns a null or empty reply into null, which fails with the generic register
            // code; a parsed answer that is not registered keeps the core's own code.
            if (accessPoint == null || !accessPoint.isRegistered()) {
                fail(callback, accessPoint == null ? MpAccErrorCode.REGISTER_FAILED.getValue() : accessPoint.getCode(),
                        "not registered: " + reply);
                return;
            }
            // The config is fetched with this registration's token, so this call must come after a
            // successful registerDevice.
            GetConfigResponse config = gson.fromJson(
                    MpNativeInterface.getConfig(accessPoint.getToken(), MpAccRegister.connectTimeout), GetConfigResponse.class);
            MpAccSp.saveConfig(config, mode);
        } catch (Exception e) {
            fail(callback, MpAccErrorCode.REGISTER_FAILED.getValue(), String.valueOf(e.getMessage()));
            return;
        } finally {
            // Runs on every path, the early returns included, so the network pin never outlives
            // this attempt.
            MpNativeInterface.clearAndroidNetwork();
        }
        // Published only after the config is saved, so anyone who reads MpAccRegister.accessPoint
        // finds its config already stored.
        MpAccRegister.accessPoint = accessPoint;
        PreRegisterInfo info = toInfo(accessPoint);
        MpAccLog.i(TAG, "registered: " + info);
        callback.onRegisterSuccess(info);
    }

    private void fail(RegisterCallback callback, int code, String msg) {
        MpAccLog.e(TAG, "register failed: " + code + " " + msg);
        callback.onRegisterFail(code, msg);
    }

    private static PreRegisterInfo toInfo(AccessPoint accessPoint) {
        PreRegisterInfo info = new PreRegisterInfo();
        info.name = MpAccSp.getDeviceId();
        info.realAddr = accessPoint.getRealAddr();
        String[] hostPort = accessPoint.getRealAddr().split(":");
        info.ip = hostPort[0];
        info.port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 0;
        AccessPoint.DetailInfo[] detect = accessPoint.getDetectInfos();
        // Only the first detect address is used; a missing or empty list gives an empty string.
        info.detectAddr = detect != null && detect.length > 0 ? detect[0].getDetectAddr() : "";
        AccessPoint.DetailInfo[] publicInfos = accessPoint.getPublicInfos();
        // A null public list gives an empty array, not null.
        info.remoteAddrInfoArray = new RemoteAddrInfo[publicInfos == null ? 0 : publicInfos.length];
        for (int i = 0; i < info.remoteAddrInfoArray.length; i++) {
            RemoteAddrInfo remote = new RemoteAddrInfo();
            String[] addr = publicInfos[i].getPublicAddr().split(":");
            remote.ip = addr[0];
            remote.port = addr.length > 1 ? Integer.parseInt(addr[1]) : 0;
            remote.weight = publicInfos[i].getWeight();
            remote.lineType = publicInfos[i].getLineType();
            info.remoteAddrInfoArray[i] = remote;
        }
        return info;
    }
}
