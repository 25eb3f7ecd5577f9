/*
 * Holds one physical-interface event: network type, master flag, interface name, status and IP.
 * All five values live on the native side under refnum, and every getter and setter is a native
 * call. One constructor adopts an existing refnum; the other allocates a fresh native object with
 * __New. Both register it with Seq.trackGoRef. equals, hashCode and toString read the fields live
 * through the getters, so they reflect the current native values, not those at construction.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class MetricPhyEvent implements Seq.Proxy {
    static {
        // Forces BrileRa's static initializer so the native bridge is loaded before any native
        // method here is used.
        BrileRa.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a native object that already exists, identified by the caller's refnum.
     */
    public MetricPhyEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Allocates a new native object and tracks it like an adopted one.
     */
    public MetricPhyEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getNetworkType();

    public final native void setNetworkType(long v);

    public final native boolean getIsMaster();
    public final native void setIsMaster(boolean v);

    public final native String getIfName();
    public final native void setIfName(String v);

    public final native boolean getStatus();
    public final native void setStatus(boolean v);

    public final native String getIp();
    public final native void setIp(String v);

    /**
     * Compares the five fields, not refnums, so two distinct native objects holding equal values
     * are equal. A null IfName or Ip matches only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MetricPhyEvent)) {
            return false;
        }
        MetricPhyEvent that = (MetricPhyEvent)o;
        if (this.getIsMaster() != that.getIsMaster()) {
            return false;
        }

        if (this.getIfName() == null) {
            if (that.getIfName() != null) {
                return false;
            }
        } else if (!this.getIfName().equals(that.getIfName())) {
            return false;
        }

        if (this.getStatus() != that.getStatus()) {
            return false;
        }

        if (this.getIp() == null) {
            if (that.getIp() != null) {
                return false;
            }
        } else if (!this.getIp().equals(that.getIp())) {
            return false;
        }

        return this.getNetworkType() == that.getNetworkType();
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getIsMaster(), this.getIfName(), this.getStatus(), this.getIp(), this.getNetworkType()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MetricPhyEvent").append("{");
        b.append("IsMaster:").append(this.getIsMaster()).append(",");
        b.append("IfName:").append(this.getIfName()).append(",");
        b.append("Status:").append(this.getStatus()).append(",");
        b.append("Ip:").append(this.getIp()).append(",");
        b.append("NetworkType:").append(this.getNetworkType()).append(",");
        return b.append("}").toString();
    }
}
