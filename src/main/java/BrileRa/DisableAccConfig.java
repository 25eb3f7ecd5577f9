/*
 * Carries five native-backed thresholds: loss count, max RTT count, average RTT and minimum
 * average RTT as longs, plus a double tolerance rate. Each accessor crosses into native code, so
 * equals and hashCode fetch every field afresh on each call, and equals compares them in
 * declaration order, stopping at the first mismatch. Because the setters change the native object,
 * setting a field after storing the proxy in a hash-based collection changes its hash.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class DisableAccConfig implements Seq.Proxy {
    static {
        // Calling a static method here forces the BrileRa class to initialize before any native
        // method of this class runs.
        BrileRa.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DisableAccConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public DisableAccConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public final native long getLossCount();
    public final native void setLossCount(long v);

    public final native long getMaxRTTCount();
    public final native void setMaxRTTCount(long v);

    public final native long getAvgRTT();
    public final native void setAvgRTT(long v);

    public final native double getToleranceRate();
    public final native void setToleranceRate(double v);

    public final native long getMinAvgRTT();
    public final native void setMinAvgRTT(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DisableAccConfig)) {
            return false;
        }
        DisableAccConfig that = (DisableAccConfig) o;
        if (this.getLossCount() != that.getLossCount())  {
            return false;
        }

        if (this.getMaxRTTCount() != that.getMaxRTTCount())  {
            return false;
        }

        if (this.getAvgRTT() != that.getAvgRTT())  {
            return false;
        }

        if (this.getToleranceRate() != that.getToleranceRate())  {
            return false;
        }

        if (this.getMinAvgRTT() != that.getMinAvgRTT())  {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // Longs are boxed to Long and the tolerance to Double, so hashing follows each wrapper's
        // hashCode; a config with every field zero hashes to 31^5 = 28629151.
        return Arrays.hashCode(new Object[] {getLossCount(), getMaxRTTCount(), getAvgRTT(), getToleranceRate(), getMinAvgRTT()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DisableAccConfig").append("{");
        b.append("LossCount:").append(getLossCount()).append(",");
        b.append("MaxRTTCount:").append(getMaxRTTCount()).append(",");
        b.append("AvgRTT:").append(getAvgRTT()).append(",");
        b.append("ToleranceRate:").append(getToleranceRate()).append(",");
        b.append("MinAvgRTT:").append(getMinAvgRTT()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
