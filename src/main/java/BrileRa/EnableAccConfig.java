/*
 * Holds six native-backed readings: a double loss rate plus QUIC, average, jitter, mdev and
 * maximum RTT values as longs. The proxy stores none of these itself; each getter and setter goes
 * through native code for the object tied to this proxy. equals compares all six in declaration
 * order and returns false at the first difference, and hashCode and toString read the same fields
 * in the same order.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class EnableAccConfig implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing native object by its handle instead of allocating a new one through __New.
     */
    public EnableAccConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public EnableAccConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public final native double getLossRate();
    public final native void setLossRate(double v);

    public final native long getQuicRTT();
    public final native void setQuicRTT(long v);

    public final native long getAvgRTT();
    public final native void setAvgRTT(long v);

    public final native long getJitterRTT();
    public final native void setJitterRTT(long v);

    public final native long getMdevRTT();
    public final native void setMdevRTT(long v);

    public final native long getMaxRTT();
    public final native void setMaxRTT(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EnableAccConfig)) {
            return false;
        }
        EnableAccConfig that = (EnableAccConfig) o;
        if (this.getLossRate() != that.getLossRate())  {
            return false;
        }

        if (this.getQuicRTT() != that.getQuicRTT())  {
            return false;
        }

        if (this.getAvgRTT() != that.getAvgRTT())  {
            return false;
        }

        if (this.getJitterRTT() != that.getJitterRTT())  {
            return false;
        }

        if (this.getMdevRTT() != that.getMdevRTT())  {
            return false;
        }

        if (this.getMaxRTT() != that.getMaxRTT())  {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // With a loss rate of 0.0 and every RTT at 0, each element hashes to 0, giving 31^6 =
        // 887503681.
        return Arrays.hashCode(new Object[] {getLossRate(), getQuicRTT(), getAvgRTT(), getJitterRTT(), getMdevRTT(), getMaxRTT()});
    }

    /**
     * Fields appear in declaration order, each value followed by a comma, so the text ends with
     * ",}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EnableAccConfig").append("{");
        b.append("LossRate:").append(getLossRate()).append(",");
        b.append("QuicRTT:").append(getQuicRTT()).append(",");
        b.append("AvgRTT:").append(getAvgRTT()).append(",");
        b.append("JitterRTT:").append(getJitterRTT()).append(",");
        b.append("MdevRTT:").append(getMdevRTT()).append(",");
        b.append("MaxRTT:").append(getMaxRTT()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
