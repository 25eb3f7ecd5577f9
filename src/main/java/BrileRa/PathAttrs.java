/*
 * Wraps a native object with a single long priority, read and written through native calls keyed
 * by refnum. It is created either by __New or by adopting a refnum, and both paths register it
 * with Seq.trackGoRef.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class PathAttrs implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public PathAttrs(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public PathAttrs() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getPriority();

    public final native void setPriority(long v);

    /**
     * Equality depends only on the current priority, so two separate native objects with priority
     * 5 are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PathAttrs)) {
            return false;
        }
        PathAttrs that = (PathAttrs)o;
        return this.getPriority() == that.getPriority();
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getPriority()});
    }

    /**
     * Yields e.g. PathAttrs{Priority:5,} with a trailing comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PathAttrs").append("{");
        b.append("Priority:").append(this.getPriority()).append(",");
        return b.append("}").toString();
    }
}
