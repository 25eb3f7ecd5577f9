/*
 * Wraps a Go-side record holding one float, Opt, behind the reference number in refnum. The value
 * is read through a native call each time equals, hashCode or toString runs.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class Stat implements Seq.Proxy {
	static {
		BrileRa.touch();
	}

	private final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public Stat(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public Stat() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof Stat)) {
			return false;
		}
		Stat that = (Stat)o;
		// Because the float is compared with !=, a NaN Opt is never equal, not even to the same
		// object.
		if (this.getOpt() != that.getOpt())
			return false;
		return true;
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] {getOpt()});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Stat").append("{");
		b.append("Opt:").append(getOpt()).append(",");
		return b.append("}").toString();
	}

	private static native int __New();

	public final native float getOpt();
	public final native void setOpt(float v);

}
