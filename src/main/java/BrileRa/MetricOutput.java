/*
 * Wraps a native record of eight values, four int64 and four String, reached through the handle
 * refnum, using the same go.Seq construction and reference scheme as the other wrappers here. Each
 * accessor is a native call with no Java-side copy. equals, hashCode and toString each read all
 * eight values through the getters in declaration order.
 */
package BrileRa;

// MetricOutput struct
public final class MetricOutput implements go.Seq.Proxy {
    static {
        // Forces BrileRa to initialize before this class is used.
        BrileRa.touch();
    }
    
    /**
     * Handle of the native record and the only Java-side state; equals and hashCode ignore it.
     */
    private final int refnum;
    
    /**
     * Adds one go.Seq reference for this wrapper on each call before returning the handle.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public MetricOutput(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * __New creates the native record. Its fields start with whatever values the native side gives
     * them.
     */
    public MetricOutput() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    static private native int __New();
    
    
    // int64
    public final native long getAccMode();
    public final native void setAccMode(long v);
    
    // string
    public final native String getConnName();
    public final native void setConnName(String v);
    
    // int64
    public final native long getIfType();
    public final native void setIfType(long v);
    
    // int64
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    
    // string
    public final native String getLocalAddr();
    public final native void setLocalAddr(String v);
    
    // string
    public final native String getPublicAddr();
    public final native void setPublicAddr(String v);
    
    // string
    public final native String getRemoteAddr();
    public final native void setRemoteAddr(String v);
    
    // int64
    public final native long getRtt();
    public final native void setRtt(long v);
    
    /**
     * Long and String checks alternate as the fields are declared, and the first difference
     * returns. For example, a ConnName mismatch stops the scan before IfType is read.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MetricOutput)) {
            return false;
        }
        MetricOutput that = (MetricOutput)o;
        if (this.getAccMode() != that.getAccMode()) {
            return false;
        }
        // null equals only null. Otherwise String.equals decides, and it returns false for a null
        // argument.
        String s1 = this.getConnName();
        String s2 = that.getConnName();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        if (this.getIfType() != that.getIfType()) {
            return false;
        }
        if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
        s1 = this.getLocalAddr();
        s2 = that.getLocalAddr();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getPublicAddr();
        s2 = that.getPublicAddr();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getRemoteAddr();
        s2 = that.getRemoteAddr();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        // Rtt is checked last, so reaching the return means all eight values matched.
        if (this.getRtt() != that.getRtt()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode over the eight boxed values in declaration order. For example, with
        // AccMode 1 and ConnName null: 31 * 1 + 1 = 32, then 31 * 32 + 0 = 992, and so on.
        return java.util.Arrays.hashCode(new Object[] { getAccMode(), getConnName(), getIfType(), getTimestamp(), getLocalAddr(), getPublicAddr(), getRemoteAddr(), getRtt() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MetricOutput").append("{");
        b.append("AccMode:").append(getAccMode()).append(",");
        b.append("ConnName:").append(getConnName()).append(",");
        b.append("IfType:").append(getIfType()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("LocalAddr:").append(getLocalAddr()).append(",");
        b.append("PublicAddr:").append(getPublicAddr()).append(",");
        b.append("RemoteAddr:").append(getRemoteAddr()).append(",");
        // Rtt is also followed by a comma, so the text ends in ",}".
        b.append("Rtt:").append(getRtt()).append(",");
        b.append("}");
        return b.toString();
    }
    
}
