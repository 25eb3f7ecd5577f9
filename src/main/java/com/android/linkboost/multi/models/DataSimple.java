/*
 * Gson model of one traffic sample, holding a session id, a scheduler number, session byte totals
 * and a map of per-path samples. Each PathSimple carries packet and byte counters, loss, RTT,
 * state, line type, and a source and destination Addr. toString nests the map and every PathSimple
 * and Addr inside it, so printing a DataSimple shows the whole tree.
 */
package com.android.linkboost.multi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DataSimple {
    @Expose
    @SerializedName("SessionId")
    long SessionId;
    @Expose
    @SerializedName("Scheduler")
    int Scheduler;
    @Expose
    @SerializedName("TotalRxBytes")
    long TotalRxBytes;
    @Expose
    @SerializedName("TotalTxBytes")
    long TotalTxBytes;
    /**
     * Gson reads the JSON object keys as Integer, so the key "1" becomes 1. The map is null when
     * its key is absent.
     */
    @Expose
    @SerializedName("PathSamples")
    HashMap<Integer, PathSimple> PathSamples;

    /**
     * Per-path sample. Its TotalRxBytes and TotalTxBytes are per-path fields, separate from the
     * session totals of the outer class even though the JSON key names match.
     */
    public static class PathSimple {

        @Expose
        @SerializedName("PathID")
        short PathID;
        @Expose
        @SerializedName("RxPackets")
        long RxPackets;
        @Expose
        @SerializedName("TxPackets")
        long TxPackets;
        @Expose
        @SerializedName("RxBytes")
        long RxBytes;
        @Expose
        @SerializedName("TxBytes")
        long TxBytes;
        /**
         * Lost and RTT are read as float and int exactly as sent; no unit conversion happens here.
         */
        @Expose
        @SerializedName("Lost")
        float Lost;
        @Expose
        @SerializedName("RTT")
        int RTT;
        @Expose
        @SerializedName("TotalRxBytes")
        long TotalRxBytes;
        @Expose
        @SerializedName("TotalTxBytes")
        long TotalTxBytes;
        /**
         * Lowercase key, unlike the other keys; the field has no getter and shows only in
         * toString.
         */
        @Expose
        @SerializedName("type")
        String type;

        @Expose
        @SerializedName("Src")
        Addr Src;

        @Expose
        @SerializedName("Dst")
        Addr Dst;

        public Addr getDst() {
            return Dst;
        }

        /**
         * Returns LineType, which is declared below the getters together with State; field
         * position makes no difference to Gson.
         */
        public int getLineType() {
            return LineType;
        }

        public float getLost() {
            return Lost;
        }

        public short getPathId() {
            return PathID;
        }

        public int getRtt() {
            return RTT;
        }

        public long getRxBytes() {
            return RxBytes;
        }

        public long getRxPackets() {
            return RxPackets;
        }

        public Addr getSrc() {
            return Src;
        }

        public int getState() {
            return State;
        }

        public long getTotalRxBytes() {
            return TotalRxBytes;
        }

        public long getTotalTxBytes() {
            return TotalTxBytes;
        }

        public long getTxBytes() {
            return TxBytes;
        }

        public long getTxPackets() {
            return TxPackets;
        }

        @Expose
        @SerializedName("State")
        int State;
        @Expose
        @SerializedName("LineType")
        int LineType;

        @Override
        public String toString() {
            return "PathSimple{" +
                    "PathID=" + PathID +
                    ", RxPackets=" + RxPackets +
                    ", TxPackets=" + TxPackets +
                    ", RxBytes=" + RxBytes +
                    ", TxBytes=" + TxBytes +
                    ", Lost=" + Lost +
                    ", RTT=" + RTT +
                    ", TotalRxBytes=" + TotalRxBytes +
                    ", TotalTxBytes=" + TotalTxBytes +
                    ", type='" + type + '\'' +
                    ", Src=" + Src +
                    ", Dst=" + Dst +
                    ", State=" + State +
                    ", LineType=" + LineType +
                    '}';
        }
    }

    /**
     * Returns the map itself, so any change the caller makes also changes this sample.
     */
    public HashMap<Integer, PathSimple> getPathSamples() {
        return PathSamples;
    }

    public long getTotalRxBytes() {
        return TotalRxBytes;
    }

    public long getTotalTxBytes() {
        return TotalTxBytes;
    }

    @Override
    public String toString() {
        return "DataSimple{" +
                "SessionId=" + SessionId +
                ", Scheduler=" + Scheduler +
                ", TotalRxBytes=" + TotalRxBytes +
                ", TotalTxBytes=" + TotalTxBytes +
                ", PathSamples=" + PathSamples +
                '}';
    }

    /**
     * Endpoint address in which only IP has a getter, while Port and Zone appear only in toString.
     * Absent keys leave null strings and port 0.
     */
    public static class Addr {
        @Expose
        @SerializedName("IP")
        String IP;
        @Expose
        @SerializedName("Port")
        int Port;
        @Expose
        @SerializedName("Zone")
        String Zone;

        public String getIp() {
            return IP;
        }
        @Override
        public String toString() {
            return "Addr{" +
                    "IP='" + IP + '\'' +
                    ", Port=" + Port +
                    ", Zone='" + Zone + '\'' +
                    '}';
        }
    }
}
