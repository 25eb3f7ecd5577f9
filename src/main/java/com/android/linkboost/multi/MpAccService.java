package com.android.linkboost.multi;

import android.content.Context;

import com.android.linkboost.multi.acc.LinkBoostClient;
import com.android.linkboost.multi.callback.CallbackManager;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.MeasureClient;
import com.android.linkboost.multi.models.SummaryInfo;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.register.PreRegisterClient;
import com.android.linkboost.multi.report.SummaryInfoController;
import com.android.linkboost.multi.util.MpAccSp;

/**
 * The MpAccService class contains a number of interfaces for the services module.
 */
class MpAccService {

    /**
     * Acceleration, measurement and report clients are shared singletons, so state is common to
     * every MpAccService built with the same application.
     */
    public LinkBoostClient linkBoostClient;

    public PreRegisterClient preRegisterClient;

    public MeasureClient measureClient;

    public SummaryInfoController summaryInfoController;

    public Context context;

    /**
     * Crash reporting and shared preferences are set up before the clients are created, so those
     * clients can use them while they are built.
     */
    public MpAccService(Context context) {
        this.context = context;
        MpAccLog.initCrashReport();
        MpAccSp.setContext(context);
        preRegisterClient = new PreRegisterClient(context);
        linkBoostClient = LinkBoostClient.getInstance(context);
        measureClient = MeasureClient.getInstance(context);
        summaryInfoController = SummaryInfoController.getInstance(context);
    }

    /**
     * Set whether to turn on regional acceleration.
     *
     * @param enable Yes means that regional acceleration is turned on, and no means that it is not enabled.
     */
    public static void setRegionalAccess(boolean enable) {
        MpAccRegister.regionalAccess = enable;
    }

    /**
     * Set the current user information.
     *
     * @param dataKey key information of the user
     * @param data    the user's user information
     */
    public static void setDataKey(String dataKey, String data) {
        // Both fields are assigned before refreshAuthInfo, so the refresh sees the new key and
        // data together.
        MpAccRegister.dataKey = dataKey;
        MpAccRegister.data = data;
        MpAccRegister.refreshAuthInfo();
    }

    /**
     * Set the signature information.
     *
     * @param sign    authentication information key
     * @param sendSig authentication information value
     */
    public static void setSign(String sign, String sendSig) {
        // Same order as setDataKey: store both values first, then refresh the auth info.
        MpAccRegister.sign = sign;
        MpAccRegister.sendSig = sendSig;
        MpAccRegister.refreshAuthInfo();
    }

    /**
     * Set the callback that receives log information.
     *
     * @param callback log info callback
     */
    public static void setLogInfoCallback(LogInfoCallback callback) {
        MpAccLog.setLogInfoCallback(callback);
    }

    /**
     * Set the log level and whether logging is enabled.
     */
    public static void setLogLevel(int level, boolean enable) {
        // The enable flag and the level are set independently; disabling keeps the stored level
        // for a later re-enable.
        MpAccLog.setLogEnable(enable);
        MpAccLog.setLogLevel(level);
    }

    /**
     * Set the gateway ID.
     *
     * @param gatewayId gateway ID
     */
    public static void setGatewayId(String gatewayId) {
        MpAccRegister.gatewayId = gatewayId;
    }

    /**
     * Set the connect timeout.
     *
     * @param timeout Timeout period
     */
    public static void setConnectTimeout(long timeout) {
        // Stored only; it affects registration connections made after this call.
        MpAccRegister.connectTimeout = timeout;
    }

    /**
     * Activate device authorization.
     *
     * @param key    authorize the key
     * @param secret authorize the secret
     */
    public void activateDevice(String key, String secret) {
        MpAccRegister.activateDevice(key, secret);
    }

    /**
     * Register with the server.
     *
     * @param sync            is synchronous
     * @param mode            register mode
     * @param registerCallback call back
     */
    public void register(boolean sync, int mode, RegisterCallback registerCallback) {
        preRegisterClient.register(sync, mode, registerCallback);
    }

    /**
     * Start acceleration.
     *
     * @param accConfig acceleration parameter instance
     */
    public void startAcc(AccConfig accConfig) {
        linkBoostClient.startAcc(accConfig);
    }

    /**
     * Stop acceleration.
     *
     * @return Result of stopping acceleration
     */
    public boolean stopAcc() {
        return linkBoostClient.stopAcc();
    }

    /**
     * Register callbacks for acceleration state changes.
     *
     * @param accCallback Send the callback that receives the acceleration status
     */
    public void registerAccCallback(AccCallback accCallback) {
        CallbackManager.addAccCallback(accCallback);
    }

    /**
     * Register a measurement callback.
     *
     * @param measureCallback Send the measured callback
     */
    public void registerMeasureCallback(MeasureCallback measureCallback) {
        CallbackManager.addMeasureCallback(measureCallback);
    }

    /**
     * start ping server
     *
     * @param config ping config info
     */
    public void startMeasure(MeasureConfig config) {
        measureClient.startMeasure(config);
    }

    /**
     * Release a network that was requested before.
     *
     * @param network network type
     */
    public void releaseNetwork(int network) {
        linkBoostClient.releaseNetwork(network);
    }

    /**
     * Inform the service that the corresponding network is occupied by other applications.
     *
     * @param network network type
     */
    public void requestNetwork(int network) {
        linkBoostClient.requestNetwork(network);
    }

    /**
     * Wraps the event in a SummaryInfo.EventInfo and queues it with the summary controller for
     * reporting.
     */
    public void setEventInfo(int eventType, String eventInfo) {
        SummaryInfo.EventInfo info = new SummaryInfo.EventInfo();
        info.setEventType(eventType);
        info.setEventInfo(eventInfo);
        summaryInfoController.addEventInfo(info);
    }

    /**
     * Change whether TCP goes through the acceleration line.
     *
     * @param enable whether TCP goes through the acceleration line
     * @param ipType TCP ip type
     * @param port   TCP port
     * @return Return to the update result
     */
    public boolean updateTCPDirect(boolean enable, int ipType, int port) {
        return linkBoostClient.updateTCPDirect(enable, ipType, port);
    }

    /**
     * Change whether UDP goes through the acceleration line.
     *
     * @param enable whether UDP goes through the acceleration line
     * @param ipType UDP ip type
     * @param port   UDP port
     * @return Return to the update result
     */
    public boolean updateUDPDirect(boolean enable, int ipType, int port) {
        return linkBoostClient.updateUDPDirect(enable, ipType, port);
    }

    /**
     * Unregister callback
     *
     * @param callback callback
     */
    public void unregisterAccCallback(AccCallback callback) {
        CallbackManager.removeAccCallback(callback);
    }

    /**
     * Unregister ping callback
     */
    public void unregisterMeasureCallback(MeasureCallback callback) {
        CallbackManager.removeMeasureCallback(callback);
    }

    /**
     * Stop ping server
     */
    public void stopMeasure() {
        measureClient.stopMeasure();
    }
}
