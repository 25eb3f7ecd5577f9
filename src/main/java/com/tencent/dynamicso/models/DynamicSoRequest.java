package com.tencent.dynamicso.models;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the native core library of this SDK version, built for this CPU.
 */
public class DynamicSoRequest {
    /**
     * These strings are the JSON field names on the wire, so the Java fields can be renamed but
     * these names cannot.
     */
    @SerializedName("cpu_arch")
    private String cpuArch;
    @SerializedName("sdk_version")
    private String sdkVersion;

    public void setCpuArch(String cpuArch) {
        this.cpuArch = cpuArch;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        return "DynamicSoRequest{cpuArch=" + cpuArch + ", sdkVersion=" + sdkVersion + "}";
    }
}
