/*
 * Describes a path by two integer codes, its line type and its link type, and carries them through
 * a Parcel or through Gson JSON under the keys lineType and linkType. writeToParcel and the Parcel
 * constructor both handle lineType first and linkType second.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathInfo implements Parcelable {
    @Expose
    @SerializedName("lineType")
    private int lineType;
    @Expose
    @SerializedName("linkType")
    private int linkType;

    /**
     * Both fields default to 0, so a new PathInfo reports LINE_TYPE_DIRECT and LINK_TYPE_MOBILE
     * until a setter changes them.
     */
    public static final int LINE_TYPE_DIRECT = 0;

    public static final int LINE_TYPE_EO = 1;

    public static final int LINK_TYPE_MOBILE = 0;

    public static final int LINK_TYPE_WIFI = 1;

    public static final int LINK_TYPE_DEFAULT = 99;

    public PathInfo() {
    }

    public int getLineType() {
        return lineType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * The parameter name pathType and the toString label pathType both refer to linkType.
     */
    public void setLinkType(int pathType) {
        this.linkType = pathType;
    }

    @Override
    public String toString() {
        return "PathInfo{" +
                "lineType=" + lineType +
                ", pathType=" + linkType +
                '}';
    }

    public static final Creator<PathInfo> CREATOR = new Creator<PathInfo>() {
        @Override
        public PathInfo createFromParcel(Parcel in) {
            return new PathInfo(in);
        }

        @Override
        public PathInfo[] newArray(int size) {
            return new PathInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lineType);
        dest.writeInt(linkType);
    }

    public PathInfo(Parcel in) {
        lineType = in.readInt();
        linkType = in.readInt();
    }
}
