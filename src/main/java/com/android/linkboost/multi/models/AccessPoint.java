/*
 * Gson model of an access-point response, holding a registration flag, IP library data, a real
 * address, two arrays of DetailInfo, a code and a token. Each field is filled from the JSON key
 * named in its SerializedName. Every field except IpLibrary has a getter, and the toString methods
 * print the fields for logging.
 */
package com.android.linkboost.multi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AccessPoint {

    @Expose
    @SerializedName("IsRegistered")
    boolean IsRegistered;
    @Expose
    @SerializedName("IpLibrary")
    String IpLibrary;
    @Expose
    @SerializedName("IpLibraryExpireTime")
    long IpLibraryExpireTime;
    @Expose
    @SerializedName("RealAddr")
    String realAddr;
    /**
     * Either array is null when its key is absent, and Arrays.toString in toString then prints
     * null rather than throwing.
     */
    @Expose
    @SerializedName("DetectInfos")
    DetailInfo[] DetectInfos;
    @Expose
    @SerializedName("PublicInfos")
    DetailInfo[] PublicInfos;
    @Expose
    @SerializedName("Code")
    int code;

    @Expose
    @SerializedName("Token")
    String Token;



    public boolean isRegistered() {
        return IsRegistered;
    }

    public int getCode() {
        return code;
    }

    public long getIpLibraryExpireTime() {
        return IpLibraryExpireTime;
    }

    public String getRealAddr() {
        return realAddr;
    }

    public DetailInfo[] getDetectInfos() {
        return DetectInfos;
    }

    public DetailInfo[] getPublicInfos() {
        return PublicInfos;
    }

    public String getToken() {
        return Token;
    }

    /**
     * One entry of DetectInfos or PublicInfos. Its JSON keys are snake case, e.g. line_type fills
     * lineType.
     */
    public static class DetailInfo {
        @Expose
        @SerializedName("region")
        String region;
        @Expose
        @SerializedName("az")
        String az;
        @Expose
        @SerializedName("public_addr")
        String public_addr;
        @Expose
        @SerializedName("detect_addr")
        String detect_addr;
        @Expose
        @SerializedName("cluster_id")
        String cluster_id;
        @Expose
        @SerializedName("weight")
        int weight;
        @Expose
        @SerializedName("vendor")
        int vendor;
        @Expose
        @SerializedName("line_type")
        int lineType;

        /**
         * Only the detect address, public address, weight and line type have getters. Region, az,
         * cluster_id and vendor are reachable only through toString.
         */
        public String getDetectAddr() {
            return detect_addr;
        }

        public int getLineType() {
            return lineType;
        }

        public String getPublicAddr() {
            return public_addr;
        }

        public int getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            return "DetailInfo{" +
                    "region='" + region + '\'' +
                    ", az='" + az + '\'' +
                    ", public_addr='" + public_addr + '\'' +
                    ", detect_addr='" + detect_addr + '\'' +
                    ", cluster_id='" + cluster_id + '\'' +
                    ", weight=" + weight +
                    ", vendor=" + vendor +
                    ", lineType=" + lineType +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Token is left out of this string, so logging an AccessPoint does not print it.
        return "AccessPoint{" +
                "IsRegistered=" + IsRegistered +
                ", IpLibrary='" + IpLibrary + '\'' +
                ", IpLibraryExpireTime=" + IpLibraryExpireTime +
                ", RealAddr='" + realAddr + '\'' +
                ", DetectInfos=" + Arrays.toString(DetectInfos) +
                ", PublicInfos=" + Arrays.toString(PublicInfos) +
                ", code=" + code +
                '}';
    }
}
