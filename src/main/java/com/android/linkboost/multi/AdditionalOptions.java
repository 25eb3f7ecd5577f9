/*
 * A Parcelable pair of measurement thresholds with setters that chain. Both values start at -1,
 * which means keep the saved config's value. The object crosses a Parcel boundary: writeToParcel
 * writes it, and CREATOR rebuilds it through the protected constructor.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Change thresholds for the measurement; -1 keeps the value of the saved config.
 */
public class AdditionalOptions implements Parcelable {
    private int rttDiffThreshold = -1;
    private int jitterDiffThreshold = -1;

    public AdditionalOptions() {
    }

    /**
     * Reads the values in the same order that writeToParcel writes them, rtt first and then
     * jitter. A new field must be added at the same position in both methods, or the values come
     * back swapped or shifted.
     */
    protected AdditionalOptions(Parcel in) {
        rttDiffThreshold = in.readInt();
        jitterDiffThreshold = in.readInt();
    }

    public static final Creator<AdditionalOptions> CREATOR = new Creator<AdditionalOptions>() {
        @Override
        public AdditionalOptions createFromParcel(Parcel in) {
            return new AdditionalOptions(in);
        }

        @Override
        public AdditionalOptions[] newArray(int size) {
            return new AdditionalOptions[size];
        }
    };

    public int getRttDiffThreshold() {
        return rttDiffThreshold;
    }

    /**
     * Returns this so that calls can chain, as in new
     * AdditionalOptions().setRttDiffThreshold(30).setJitterDiffThreshold(10), which leaves no
     * field at -1.
     */
    public AdditionalOptions setRttDiffThreshold(int rttDiffThreshold) {
        this.rttDiffThreshold = rttDiffThreshold;
        return this;
    }

    public int getJitterDiffThreshold() {
        return jitterDiffThreshold;
    }

    public AdditionalOptions setJitterDiffThreshold(int jitterDiffThreshold) {
        this.jitterDiffThreshold = jitterDiffThreshold;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rttDiffThreshold);
        dest.writeInt(jitterDiffThreshold);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
