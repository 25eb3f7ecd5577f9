/*
 * Wraps a Go-side record with a single string, Addr, reached through the reference number in
 * refnum. Equality, hashing and printing all read it through the native getAddr.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class Prtt implements Seq.Proxy {
	static {
		BrileRa.touch();
	}

	private final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public Prtt(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public Prtt() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof Prtt)) {
			return false;
		}
		Prtt that = (Prtt)o;
		if (this.getAddr() == null) {
			if (that.getAddr() != null)
				return false;
		} else if (!this.getAddr().equals(that.getAddr()))
			return false;
		return true;
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] {getAddr()});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Prtt").append("{");
		// Keeps the trailing comma, so an address of x prints as Prtt{Addr:x,} and a null address
		// prints as Prtt{Addr:null,}.
		b.append("Addr:").append(getAddr()).append(",");
		return b.append("}").toString();
	}

	private static native int __New();

	public final native String getAddr();
	public final native void setAddr(String v);

}
