/*
 * Holds three probe timing settings: fast interval, normal interval and the minimum time before a
 * probe point is chosen. All three are stored natively under refnum and accessed through native
 * getters and setters. The refnum is either allocated by __New or adopted from the caller, and is
 * tracked with Seq.trackGoRef. equals, hashCode and toString read these values live, so they
 * change whenever a setter changes the native state.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class MsgProbeConfig implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public MsgProbeConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public MsgProbeConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getFastProbeInterval();

    public final native void setFastProbeInterval(long v);

    public final native long getNormalProbeInterval();

    public final native void setNormalProbeInterval(long v);

    public final native long getMinTimeForSelectProbePoint();

    public final native void setMinTimeForSelectProbePoint(long v);

    /**
     * Value equality over the three intervals only, so two separate native objects with equal
     * settings are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MsgProbeConfig)) {
            return false;
        }
        MsgProbeConfig that = (MsgProbeConfig)o;
        if (this.getFastProbeInterval() != that.getFastProbeInterval()) {
            return false;
        }

        if (this.getNormalProbeInterval() != that.getNormalProbeInterval()) {
            return false;
        }

        return this.getMinTimeForSelectProbePoint() == that.getMinTimeForSelectProbePoint();
    }

    /**
     * Hashes the same three values in the same order as equals, keeping the two consistent.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getFastProbeInterval(), this.getNormalProbeInterval(), this.getMinTimeForSelectProbePoint()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MsgProbeConfig").append("{");
        b.append("FastProbeInterval:").append(this.getFastProbeInterval()).append(",");
        b.append("NormalProbeInterval:").append(this.getNormalProbeInterval()).append(",");
        b.append("MinTimeForSelectProbePoint:").append(this.getMinTimeForSelectProbePoint()).append(",");
        return b.append("}").toString();
    }
}
