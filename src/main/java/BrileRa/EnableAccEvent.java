/*
 * Describes a native event record with the same acc mode, mandatory flag, code and reason fields
 * as DisableAccEvent, plus a metric events string. Each property lives natively and is reached
 * only through native accessors; the two constructors either allocate via __New or wrap a given
 * refnum, and both register the proxy with Seq. equals checks the primitives by value first and
 * then both strings null-safely, and hashCode combines the same five values, so equal events hash
 * alike.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class EnableAccEvent implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    /**
     * Final, so a proxy never switches to another native object after it is constructed.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public EnableAccEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public EnableAccEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public final native long getAccMode();
    public final native void setAccMode(long v);

    public final native boolean getMandatory();
    public final native void setMandatory(boolean v);

    public final native long getCode();
    public final native void setCode(long v);

    public final native String getReason();
    public final native void setReason(String v);

    public final native String getMetricEvents();
    public final native void setMetricEvents(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EnableAccEvent)) {
            return false;
        }
        EnableAccEvent that = (EnableAccEvent) o;
        if (this.getAccMode() != that.getAccMode())  {
            return false;
        }

        if (this.getMandatory() != that.getMandatory()) {
            return false;
        }

        if (this.getCode() != that.getCode())  {
            return false;
        }

        String thisReason = this.getReason();
        String thatReason = that.getReason();
        if (thisReason == null) {
            if (thatReason != null)
                return false;
        } else if (!thisReason.equals(thatReason)) {
            return false;
        }

        // Null metric events on both sides count as a match, while null on only one side makes the
        // events unequal.
        String thisMetricEvents = this.getMetricEvents();
        String thatMetricEvents = that.getMetricEvents();
        if (thisMetricEvents == null) {
            if (thatMetricEvents != null)
                return false;
        } else if (!thisMetricEvents.equals(thatMetricEvents)) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // An event with mode 0, flag false, code 0 and both strings null hashes to 65480618, with
        // the false flag contributing 1237.
        return Arrays.hashCode(new Object[] {getAccMode(), getMandatory(), getCode(), getReason(), getMetricEvents()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EnableAccEvent").append("{");
        b.append("AccMode:").append(getAccMode()).append(",");
        b.append("Mandatory:").append(getMandatory()).append(",");
        b.append("Code:").append(getCode()).append(",");
        b.append("Reason:").append(getReason()).append(",");
        b.append("MetricEvents:").append(getMetricEvents()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
