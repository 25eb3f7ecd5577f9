/*
 * Native-backed object with no readable fields. Java holds only a refnum, either allocated by
 * __New or adopted from the caller, and tracks it with Seq.trackGoRef.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class MetricUserConfig implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public MetricUserConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public MetricUserConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * There are no fields to compare, so any two MetricUserConfig instances are equal whatever
     * their refnums.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MetricUserConfig)) {
            return false;
        }
        MetricUserConfig that = (MetricUserConfig)o;
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every instance hashes to 1, which agrees with
        // equals.
        return Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MetricUserConfig").append("{");
        return b.append("}").toString();
    }
}
