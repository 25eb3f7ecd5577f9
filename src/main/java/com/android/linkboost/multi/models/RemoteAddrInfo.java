/*
 * Describes one remote address with its line type, ip, port and weight, and can be both parsed
 * from JSON through Gson and passed through a Parcel.
 */
package com.android.linkboost.multi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoteAddrInfo implements Parcelable {
    @Expose
    @SerializedName("lineType")
    public int lineType;

    @Expose
    @SerializedName("ip")
    public String ip;

    @Expose
    @SerializedName("port")
    public int port;

    @Expose
    @SerializedName("weight")
    public int weight;

    public RemoteAddrInfo() {
    }

    @Override
    public String toString() {
        return "RemoteAddrInfo{" +
                "lineType=" + lineType +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", weight=" + weight +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order lineType, ip, port, weight must match the constructor below; swapping
        // two int fields would still read without error but put each value in the wrong field.
        dest.writeInt(lineType);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(weight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RemoteAddrInfo(Parcel in) {
        lineType = in.readInt();
        ip = in.readString();
        port = in.readInt();
        weight = in.readInt();
    }

    /**
     * PreRegisterInfo passes this to createTypedArray to rebuild each array element.
     */
    public static final Creator<RemoteAddrInfo> CREATOR = new Creator<RemoteAddrInfo>() {
        @Override
        public RemoteAddrInfo createFromParcel(Parcel in) {
            return new RemoteAddrInfo(in);
        }

        @Override
        public RemoteAddrInfo[] newArray(int size) {
            return new RemoteAddrInfo[size];
        }
    };
}
