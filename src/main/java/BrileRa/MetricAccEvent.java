/*
 * Holds a small event record (a mode, a status flag, a network type and proxy settings) in a
 * native object reached through the go.Seq handle refnum, using the same construction and
 * reference scheme as the other wrappers here. Each accessor is a native call. equals, hashCode
 * and toString read all seven values through those getters in declaration order.
 */
package BrileRa;

// MetricAccEvent struct
public final class MetricAccEvent implements go.Seq.Proxy {
    static {
        // Forces BrileRa to initialize before any constructor or accessor of this class runs.
        BrileRa.touch();
    }
    
    /**
     * The only Java-side state. equality ignores it and compares field values only.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public MetricAccEvent(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public MetricAccEvent() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    static private native int __New();
    
    
    // int64
    public final native long getMode();
    public final native void setMode(long v);
    
    // bool
    public final native boolean getStatus();
    public final native void setStatus(boolean v);
    
    // int64
    public final native long getNetworkType();
    public final native void setNetworkType(long v);
    
    // bool
    public final native boolean getEnableSocksProxy();
    public final native void setEnableSocksProxy(boolean v);
    
    // string
    public final native String getSocksProxyServer();
    public final native void setSocksProxyServer(String v);
    
    // string
    public final native String getSocksUser();
    public final native void setSocksUser(String v);
    
    // string
    public final native String getSocksPass();
    public final native void setSocksPass(String v);
    
    /**
     * Checks the four primitive fields first, then the three strings, and stops at the first
     * mismatch. refnum is never compared.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MetricAccEvent)) {
            return false;
        }
        MetricAccEvent that = (MetricAccEvent)o;
        if (this.getMode() != that.getMode()) {
            return false;
        }
        if (this.getStatus() != that.getStatus()) {
            return false;
        }
        if (this.getNetworkType() != that.getNetworkType()) {
            return false;
        }
        if (this.getEnableSocksProxy() != that.getEnableSocksProxy()) {
            return false;
        }
        // null matches only null. Otherwise String.equals decides, so a non-null user name against
        // a null one differs.
        String s1 = this.getSocksProxyServer();
        String s2 = that.getSocksProxyServer();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getSocksUser();
        s2 = that.getSocksUser();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getSocksPass();
        s2 = that.getSocksPass();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode over the seven boxed values. For example, with Mode 0 and Status true:
        // 31 * 1 + 0 = 31, then 31 * 31 + 1231 = 2192, and so on for the other five.
        return java.util.Arrays.hashCode(new Object[] { getMode(), getStatus(), getNetworkType(), getEnableSocksProxy(), getSocksProxyServer(), getSocksUser(), getSocksPass() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MetricAccEvent").append("{");
        b.append("Mode:").append(getMode()).append(",");
        b.append("Status:").append(getStatus()).append(",");
        b.append("NetworkType:").append(getNetworkType()).append(",");
        b.append("EnableSocksProxy:").append(getEnableSocksProxy()).append(",");
        b.append("SocksProxyServer:").append(getSocksProxyServer()).append(",");
        b.append("SocksUser:").append(getSocksUser()).append(",");
        // SocksUser and SocksPass are written out like any other field, and the text ends with a
        // trailing comma before the brace.
        b.append("SocksPass:").append(getSocksPass()).append(",");
        b.append("}");
        return b.toString();
    }
    
}
