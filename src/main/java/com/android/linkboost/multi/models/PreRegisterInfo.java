/*
 * Carries one pre-registration entry across an Android Parcel: a name, an ip and port, two address
 * strings and an array of RemoteAddrInfo. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel holds values by position and not by name.
 */
package com.android.linkboost.multi.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PreRegisterInfo implements Parcelable {
    public String name;
    public String ip;
    public int port;
    public String detectAddr;
    public String realAddr;
    public RemoteAddrInfo[] remoteAddrInfoArray;

    public PreRegisterInfo() {
    }

    @Override
    public String toString() {
        return "PreRegisterInfo{, ip='" + ip + "', port=" + port + ", detectAddr='" + detectAddr + "', realAddr='"
                + realAddr + "', remoteAddrInfoArray=" + Arrays.toString(remoteAddrInfoArray) + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(detectAddr);
        dest.writeString(realAddr);
        // Each array element is flattened by RemoteAddrInfo.writeToParcel; a null array is written
        // as length -1 and comes back as null from createTypedArray.
        dest.writeTypedArray(remoteAddrInfoArray, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PreRegisterInfo(Parcel in) {
        name = in.readString();
        ip = in.readString();
        port = in.readInt();
        detectAddr = in.readString();
        realAddr = in.readString();
        remoteAddrInfoArray = in.createTypedArray(RemoteAddrInfo.CREATOR);
    }

    public static final Creator<PreRegisterInfo> CREATOR = new Creator<PreRegisterInfo>() {
        @Override
        public PreRegisterInfo createFromParcel(Parcel in) {
            return new PreRegisterInfo(in);
        }

        @Override
        public PreRegisterInfo[] newArray(int size) {
            return new PreRegisterInfo[size];
        }
    };
}
