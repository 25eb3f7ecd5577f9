/*
 * Wraps a native-side record holding a probe address string and a metric object string, exposed
 * only through native getters and setters. The no-argument constructor asks native code for a
 * fresh object through __New, while the int constructor adopts an existing one, and both register
 * the proxy with Seq under its refnum. Equality, hashing and printing read the fields live through
 * the getters, so their results follow whatever was last set.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class BestProbeAddrEvent implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    /**
     * Identifies the native object behind this proxy; it is final, so it never changes after
     * construction.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public BestProbeAddrEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BestProbeAddrEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public final native String getProbeAddr();
    public final native void setProbeAddr(String v);

    public final native String getMetricObject();
    public final native void setMetricObject(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BestProbeAddrEvent)) {
            return false;
        }
        BestProbeAddrEvent that = (BestProbeAddrEvent) o;
        String thisProbeAddr = this.getProbeAddr();
        String thatProbeAddr = that.getProbeAddr();
        if (thisProbeAddr == null) {
            if (thatProbeAddr != null)
                return false;
        } else if (!thisProbeAddr.equals(thatProbeAddr)) {
            return false;
        }

        String thisMetricObject = this.getMetricObject();
        String thatMetricObject = that.getMetricObject();
        if (thisMetricObject == null) {
            if (thatMetricObject != null)
                return false;
        } else if (!thisMetricObject.equals(thatMetricObject)) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // A null element hashes to 0, so a record with both strings null hashes to 31*31 = 961.
        return Arrays.hashCode(new Object[] {getProbeAddr(), getMetricObject()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BestProbeAddrEvent").append("{");
        b.append("ProbeAddr:").append(getProbeAddr()).append(",");
        b.append("MetricObject:").append(getMetricObject()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
