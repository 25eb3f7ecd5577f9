/*
 * Mirrors a native event record with an acc mode, a mandatory flag, a numeric code and a reason
 * text. Instances are built empty through __New or wrapped around an existing refnum, and in both
 * cases registered with Seq. Equality checks the three primitive fields by value before the
 * reason, which is compared null-safely so two null reasons count as equal.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class DisableAccEvent implements Seq.Proxy {
    static {
        BrileRa.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DisableAccEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public DisableAccEvent() {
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

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DisableAccEvent)) {
            return false;
        }
        DisableAccEvent that = (DisableAccEvent) o;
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

        return true;
    }

    @Override public int hashCode() {
        // The flag boxes to Boolean, hashing to 1231 for true and 1237 for false, so events that
        // differ only in the flag still hash differently.
        return Arrays.hashCode(new Object[] {getAccMode(), getMandatory(), getCode(), getReason()});
    }

    @Override public String toString() {
        // Every field is followed by a comma, so the text ends with ",}", and a null reason prints
        // as null.
        StringBuilder b = new StringBuilder();
        b.append("DisableAccEvent").append("{");
        b.append("AccMode:").append(getAccMode()).append(",");
        b.append("Mandatory:").append(getMandatory()).append(",");
        b.append("Code:").append(getCode()).append(",");
        b.append("Reason:").append(getReason()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
