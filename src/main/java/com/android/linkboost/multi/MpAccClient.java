package com.android.linkboost.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.android.linkboost.multi.exception.MpAccSDKException;

/**
 * The MpAccClient class contains multiple acceleration core APIs.
 */
public class MpAccClient {
    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    private final MpAccService mpAccService;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MpAccClient mpAccClient;

    private MpAccClient(Context context) {
        mpAccService = new MpAccService(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static MpAccClient getInstance(Context context) {
        if (null == mpAccClient) {
            synchronized (MpAccClient.class) {
                if (null == mpAccClient) {
                    mpAccClient = new MpAccClient(context);
                }
            }
        }
        return mpAccClient;
    }

    /**
     * The current version of the sdk is 2.9.8.
     *
     * @return current version
     */
    public static String getSdkVersion() {
        return "2.9.8";
    }

    /**
     * The current version of the so library is 2.9.8.
     *
     * @return so library's current version
     */
    public static String getSoVersion() {
        return "2.9.8";
    }

    /**
     * Prepare vpn authorization.
     *
     * @param activity Activity instance
     * @return An Intent to start vpn authorization, or null if the application has already been prepared.
     */
    public static Intent prepare(Activity activity) {
        // Returns null when consent is already granted; otherwise the caller must start the
        // returned Intent and wait for the result before starting acceleration.
        return VpnService.prepare(activity);
    }

    /**
     * Set the connect timeout.
     *
     * @param timeout Timeout period
     */
    public static void setConnectTimeout(long timeout) {
        // Static setters write shared state, so they apply to every client and can be called
        // before getInstance.
        MpAccService.setConnectTimeout(timeout);
    }

    /**
     * Set whether to turn on regional acceleration.
     *
     * @param enable Yes means that regional acceleration is turned on, and no means that it is not enabled.
     */
    public static void setRegionalAccess(boolean enable) {
        MpAccService.setRegionalAccess(enable);
    }

    /**
     * Set the current user information.
     *
     * @param dataKey key information of the user
     * @param data    the user's user information
     */
    public static void setDataKey(String dataKey, String data) {
        MpAccService.setDataKey(dataKey, data);
    }

    /**
     * Set the gateway ID.
     *
     * @param gatewayId gateway ID
     */
    public static void setGatewayId(String gatewayId) {
        MpAccService.setGatewayId(gatewayId);
    }

    /**
     * Set the signature information.
     *
     * @param sign    authentication information key
     * @param sendSig authentication information value
     */
    public static void setSign(String sign, String sendSig) {
        MpAccService.setSign(sign, sendSig);
    }

    /**
     * Set the callback that receives log information.
     *
     * @param callback log info callback
     */
    public static void setLogInfoCallback(LogInfoCallback callback) {
        MpAccService.setLogInfoCallback(callback);
    }

    /**
     * Set the log level and whether logging is enabled.
     *
     * @param level  log capture level
     * @param enable enable logging or not
     */
    public static void setLogLevel(int level, boolean enable) {
        MpAccService.setLogLevel(level, enable);
    }

    /**
     * Activate device authorization.
     *
     * @param key    authorize the key
     * @param secret authorize the secret
     */
    public void activateDevice(String key, String secret) {
        mpAccService.activateDevice(key, secret);
    }

    /**
     * Register with the server.
     *
     * @param sync handle is sync
     * @param mode register mode
     */
    public void register(boolean sync, int mode, RegisterCallback registerCallback) {
        mpAccService.register(sync, mode, registerCallback);
    }

    /**
     * Register callbacks for acceleration state changes.
     *
     * @param accCallback Send the callback that receives the acceleration status
     */
    public void registerAccCallback(AccCallback accCallback) throws MpAccSDKException {
        // Any exception from the service layer, unchecked ones included, is rethrown as
        // MpAccSDKException carrying only the message; the original cause is not attached.
        try {
            mpAccService.registerAccCallback(accCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Register a measurement callback.
     *
     * @param measureCallback Send the measured callback
     */
    public void registerMeasureCallback(MeasureCallback measureCallback) throws MpAccSDKException {
        try {
            mpAccService.registerMeasureCallback(measureCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Release a network that was requested before.
     *
     * @param network network type
     */
    public void releaseNetwork(int network) {
        mpAccService.releaseNetwork(network);
    }

    /**
     * Inform the service that the corresponding network is occupied by other applications.
     *
     * @param network network type
     */
    public void requestNetwork(int network) {
        mpAccService.requestNetwork(network);
    }

    /**
     * Send event information
     *
     * @param eventType event type
     * @param eventInfo event info
     */
    public void setEventInfo(int eventType, String eventInfo) {
        mpAccService.setEventInfo(eventType, eventInfo);
    }

    /**
     * Start acceleration.
     *
     * @param config AccConfig parameters required by the call
     */
    public void startAcc(AccConfig config) throws MpAccSDKException {
        try {
            mpAccService.startAcc(config);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * start ping server
     *
     * @param config MeasureConfig parameters required by the call
     */
    public void startMeasure(MeasureConfig config) throws MpAccSDKException {
        try {
            mpAccService.startMeasure(config);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Stop acceleration.
     *
     * @return Result of stopping acceleration
     */
    public boolean stopAcc() throws MpAccSDKException {
        // A false result is returned as is; only an exception becomes MpAccSDKException.
        try {
            return mpAccService.stopAcc();
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Stop ping server
     */
    public void stopMeasure() throws MpAccSDKException {
        try {
            mpAccService.stopMeasure();
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Unregister callback
     */
    public void unregisterAccCallback(AccCallback callback) throws MpAccSDKException {
        try {
            mpAccService.unregisterAccCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Unregister ping callback
     */
    public void unregisterMeasureCallback(MeasureCallback callback) throws MpAccSDKException {
        try {
            mpAccService.unregisterMeasureCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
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
        // Unlike the start and stop calls, this one is not wrapped, so runtime exceptions reach
        // the caller unchanged.
        return mpAccService.updateTCPDirect(enable, ipType, port);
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
        return mpAccService.updateUDPDirect(enable, ipType, port);
    }
}
