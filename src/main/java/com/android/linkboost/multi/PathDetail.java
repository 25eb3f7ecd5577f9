/*
 * Holds traffic and quality figures for one path and carries them across process boundaries as a
 * Parcelable, and to or from JSON through its Gson annotations. writeToParcel, the Parcel
 * constructor and readFromParcel each handle the same fifteen fields in the same order, with
 * longs, a float, ints and strings interleaved. Any added or reordered field must change all three
 * together, or every later value is read from the wrong slot. CREATOR routes unparceling to the
 * Parcel constructor, while readFromParcel refills an instance that already exists.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathDetail implements Parcelable {
    @Expose
    @SerializedName("rxBytes")
    long rxBytes;
    @Expose
    @SerializedName("txBytes")
    long txBytes;
    @Expose
    @SerializedName("lost")
    float lost;
    @Expose
    @SerializedName("RTT")
    int RTT;
    @Expose
    @SerializedName("type")
    int type;
    @Expose
    @SerializedName("ifName")
    String ifName;

    @Expose
    @SerializedName("rxPackets")
    long rxPackets;
    @Expose
    @SerializedName("txPackets")
    long txPackets;

    @Expose
    @SerializedName("totalRxBytes")
    long totalRxBytes;
    @Expose
    @SerializedName("totalTxBytes")
    long totalTxBytes;
    @Expose
    @SerializedName("peakRxBytes")
    long peakRxBytes;
    @Expose
    @SerializedName("peakTxBytes")
    long peakTxBytes;
    /**
     * The JSON key here is LineType with a capital L, unlike the field name, so JSON on either
     * side must use that exact spelling.
     */
    @Expose
    @SerializedName("LineType")
    int lineType;
    @Expose
    @SerializedName("dstIp")
    String dstIp;
    /**
     * Starts at -1, so an instance built with the no-arg constructor reports -1 until set. This
     * includes one Gson fills from JSON that lacks pathID. The Parcel constructor always
     * overwrites it with the parcelled value.
     */
    @Expose
    @SerializedName("pathID")
    int pathID = -1;

    public PathDetail() {
    }

    public String getDstIp() {
        return dstIp;
    }

    public String getIfName() {
        return ifName;
    }

    public int getLineType() {
        return lineType;
    }

    public float getLost() {
        return lost;
    }

    public int getPathID() {
        return pathID;
    }

    public long getPeakRxBytes() {
        return peakRxBytes;
    }

    public long getPeakTxBytes() {
        return peakTxBytes;
    }

    public int getRTT() {
        return RTT;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getRxPackets() {
        return rxPackets;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getTxPackets() {
        return txPackets;
    }

    public int getType() {
        return type;
    }


    public void setDstIp(String dstIp) {
        this.dstIp = dstIp;
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setLost(float lost) {
        this.lost = lost;
    }

    public void setPathID(int pathID) {
        this.pathID = pathID;
    }

    public void setPeakRxBytes(long peakRxBytes) {
        this.peakRxBytes = peakRxBytes;
    }

    public void setPeakTxBytes(long peakTxBytes) {
        this.peakTxBytes = peakTxBytes;
    }

    public void setRTT(int RTT) {
        this.RTT = RTT;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setRxPackets(long rxPackets) {
        this.rxPackets = rxPackets;
    }

    public void setTotalRxBytes(long totalRxBytes) {
        this.totalRxBytes = totalRxBytes;
    }


    public void setTotalTxBytes(long totalTxBytes) {
        this.totalTxBytes = totalTxBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setTxPackets(long txPackets) {
        this.txPackets = txPackets;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Refills this existing object from a Parcel in the same order writeToParcel uses. It repeats
     * the Parcel constructor's reads, so the two must stay identical.
     */
    public void readFromParcel(Parcel in) {
        rxBytes = in.readLong();
        txBytes = in.readLong();
        lost = in.readFloat();
        RTT = in.readInt();
        type = in.readInt();
        ifName = in.readString();
        rxPackets = in.readLong();
        txPackets = in.readLong();
        totalRxBytes = in.readLong();
        totalTxBytes = in.readLong();
        peakRxBytes = in.readLong();
        peakTxBytes = in.readLong();
        lineType = in.readInt();
        dstIp = in.readString();
        pathID = in.readInt();
    }

    @Override
    public String toString() {
        // Builds a one-line debug string with the two strings in single quotes, and a null ifName
        // or dstIp prints as null. It lists txPackets before rxPackets, the reverse of field
        // order.
        return "PathDetail{" +
                "rxBytes=" + rxBytes +
                ", txBytes=" + txBytes +
                ", lost=" + lost +
                ", RTT=" + RTT +
                ", type=" + type +
                ", ifName='" + ifName + '\'' +
                ", txPackets=" + txPackets +
                ", rxPackets=" + rxPackets +
                ", totalRxBytes=" + totalRxBytes +
                ", totalTxBytes=" + totalTxBytes +
                ", peakRxBytes=" + peakRxBytes +
                ", peakTxBytes=" + peakTxBytes +
                ", lineType=" + lineType +
                ", dstIp='" + dstIp + '\'' +
                ", pathID=" + pathID +
                '}';
    }

    /**
     * Android uses this to rebuild PathDetail objects and arrays from a Parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final  Creator<PathDetail> CREATOR = new Creator<PathDetail>() {
        @Override
        public PathDetail createFromParcel(Parcel in) {
            return new PathDetail(in);
        }

        @Override
        public PathDetail[] newArray(int size) {
            return new PathDetail[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor and readFromParcel read them; flags
     * goes unused, since every field is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rxBytes);
        dest.writeLong(txBytes);
        dest.writeFloat(lost);
        dest.writeInt(RTT);
        dest.writeInt(type);
        dest.writeString(ifName);
        dest.writeLong(rxPackets);
        dest.writeLong(txPackets);
        dest.writeLong(totalRxBytes);
        dest.writeLong(totalTxBytes);
        dest.writeLong(peakRxBytes);
        dest.writeLong(peakTxBytes);
        dest.writeInt(lineType);
        dest.writeString(dstIp);
        dest.writeInt(pathID);
    }

    /**
     * Reads the fifteen values in writeToParcel order. For example, the third read is a float, so
     * moving lost to another position would shift every following read.
     */
    public PathDetail(Parcel in) {
        rxBytes = in.readLong();
        txBytes = in.readLong();
        lost = in.readFloat();
        RTT = in.readInt();
        type = in.readInt();
        ifName = in.readString();
        rxPackets = in.readLong();
        txPackets = in.readLong();
        totalRxBytes = in.readLong();
        totalTxBytes = in.readLong();
        peakRxBytes = in.readLong();
        peakTxBytes = in.readLong();
        lineType = in.readInt();
        dstIp = in.readString();
        pathID = in.readInt();
    }
}
