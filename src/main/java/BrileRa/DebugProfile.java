/*
 * Proxies a native record that pairs a long sample interval with an extension config string, read
 * and written only through native accessors. Construction either allocates a fresh native object
 * via __New or adopts a given refnum, and either way registers it with Seq. The long field is
 * compared by value and the string null-safely.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class DebugProfile implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    /**
     * Raises the Seq reference count for refnum before handing the number out.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DebugProfile(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public DebugProfile() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public final native long getLatestRttSampleInterval();
    public final native void setLatestRttSampleInterval(long v);

    public final native String getExtendConfig();
    public final native void setExtendConfig(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DebugProfile)) {
            return false;
        }
        DebugProfile that = (DebugProfile) o;
        if (this.getLatestRttSampleInterval() != that.getLatestRttSampleInterval())  {
            return false;
        }

        String thisExtendConfig = this.getExtendConfig();
        String thatExtendConfig = that.getExtendConfig();
        if (thisExtendConfig == null) {
            if (thatExtendConfig != null)
                return false;
        } else if (!thisExtendConfig.equals(thatExtendConfig)) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // The long is boxed to Long, so an interval of 5 with a null config hashes to 31*(31+5)+0
        // = 1116.
        return Arrays.hashCode(new Object[] {getLatestRttSampleInterval(), getExtendConfig()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DebugProfile").append("{");
        b.append("LatestRttSampleInterval:").append(getLatestRttSampleInterval()).append(",");
        b.append("ExtendConfig:").append(getExtendConfig()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
