/*
 * Holds seven check settings: three detect times, an IQR alpha, a minimum detect count, a maximum
 * detect RTT and a detect timeout. All are stored natively under refnum and read or written only
 * through native getters and setters. Instances are created with __New or wrap an existing refnum,
 * and either way are tracked by Seq.trackGoRef. Equality, hashing and toString all read the live
 * native values.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class MsgCheckConfig implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public MsgCheckConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public MsgCheckConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getQuicDetectTime();

    public final native void setQuicDetectTime(long v);

    public final native long getPrimaryDetectTime();

    public final native void setPrimaryDetectTime(long v);

    public final native long getSecondaryDetectTime();

    public final native void setSecondaryDetectTime(long v);

    /**
     * The only floating-point setting in this class; all the others are longs.
     */
    public final native double getIQRAlpha();

    public final native void setIQRAlpha(double v);

    public final native long getMinDetectCount();

    public final native void setMinDetectCount(long v);

    public final native long getMaxDetectRTT();

    public final native void setMaxDetectRTT(long v);

    public final native long getDetectTimeout();

    public final native void setDetectTimeout(long v);

    /**
     * Compares all seven values, not refnums, returning false at the first mismatch in declaration
     * order.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MsgCheckConfig)) {
            return false;
        }
        MsgCheckConfig that = (MsgCheckConfig)o;
        if (this.getQuicDetectTime() != that.getQuicDetectTime()) {
            return false;
        }

        if (this.getPrimaryDetectTime() != that.getPrimaryDetectTime()) {
            return false;
        }

        if (this.getSecondaryDetectTime() != that.getSecondaryDetectTime()) {
            return false;
        }

        // A primitive double comparison: a NaN alpha never matches, even itself, and 0.0 matches
        // -0.0.
        if (this.getIQRAlpha() != that.getIQRAlpha()) {
            return false;
        }

        if (this.getMinDetectCount() != that.getMinDetectCount()) {
            return false;
        }

        if (this.getMaxDetectRTT() != that.getMaxDetectRTT()) {
            return false;
        }

        return this.getDetectTimeout() == that.getDetectTimeout();
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getQuicDetectTime(), this.getPrimaryDetectTime(), this.getSecondaryDetectTime(), this.getIQRAlpha(), this.getMinDetectCount(), this.getMaxDetectRTT(), this.getDetectTimeout()});
    }

    /**
     * Prints each setting with a trailing comma before the closing brace, in the same order as
     * equals.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MsgCheckConfig").append("{");
        b.append("QuicDetectTime:").append(this.getQuicDetectTime()).append(",");
        b.append("PrimaryDetectTime:").append(this.getPrimaryDetectTime()).append(",");
        b.append("SecondaryDetectTime:").append(this.getSecondaryDetectTime()).append(",");
        b.append("IQRAlpha:").append(this.getIQRAlpha()).append(",");
        b.append("MinDetectCount:").append(this.getMinDetectCount()).append(",");
        b.append("MaxDetectRTT:").append(this.getMaxDetectRTT()).append(",");
        b.append("DetectTimeout:").append(this.getDetectTimeout()).append(",");
        return b.append("}").toString();
    }
}
