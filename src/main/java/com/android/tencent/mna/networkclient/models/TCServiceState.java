/*
 * Plain holder for a snapshot of device, app and radio state: vendor, device ID, brand, model, app
 * name, system version, RSRP and SINR readings, network type, an int provider code, operator
 * strings and a list of Android CellInfo entries. It is neither a Gson model nor an AbstractModel
 * and has no serialization of its own. Callers read and write it through getters and setters.
 */
package com.android.tencent.mna.networkclient.models;

import android.telephony.CellInfo;

import java.util.List;

public class TCServiceState {
    private String vendor;
    private String deviceID;
    private String deviceBrand;
    private String systemModel;
    private String appName;
    private String SDKVersion;
    /**
     * rsrp and sinr default to 0, whereas BSRegionInfo's RSSI and SINR start at Integer.MAX_VALUE.
     * Copying an unset value from here into BSRegionInfo therefore turns it into 0.
     */
    private int rsrp;
    private int sinr;
    private int networkType;
    private String networkOperator;
    private String simOperator;
    private List<CellInfo> cellInfos;

    public String getAppName() {
        return appName;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    /**
     * providersName is declared at the end of the class; Java lets the setter and getter use it
     * before that declaration.
     */
    public void setProvidersName(int providersName) {
        this.providersName = providersName;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public int getProvidersName() {
        return providersName;
    }

    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }

    public int getRsrp() {
        return rsrp;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public int getSinr() {
        return sinr;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getSystemModel() {
        return systemModel;
    }

    /**
     * An int code, unlike the String vendor and operator fields; it is 0 until setProvidersName is
     * called.
     */
    private int providersName;
}
