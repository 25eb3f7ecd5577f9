/*
 * Pairs an address string with a float loss value, both held natively under refnum and reached
 * through native getters and setters. The object is created by __New or wraps an existing refnum,
 * and is tracked with Seq.trackGoRef either way. equals and hashCode use the address and the loss
 * value, read live.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class Plost implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Plost(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Plost() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native float getLost();

    public final native void setLost(float v);

    public final native String getAddr();

    public final native void setAddr(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Plost)) {
            return false;
        }
        Plost that = (Plost)o;
        // A null address equals only another null address; otherwise the strings are compared with
        // String.equals.
        if (this.getAddr() == null) {
            if (that.getAddr() != null) {
                return false;
            }
        } else if (!this.getAddr().equals(that.getAddr())) {
            return false;
        }

        // A primitive float comparison: NaN never matches, even itself, and 0.0f matches -0.0f.
        return this.getLost() == that.getLost();
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getAddr(), this.getLost()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Plost").append("{");
        b.append("Addr:").append(this.getAddr()).append(",");
        b.append("Lost:").append(this.getLost()).append(",");
        return b.append("}").toString();
    }
}
