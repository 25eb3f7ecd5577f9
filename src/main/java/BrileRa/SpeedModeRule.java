package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class SpeedModeRule implements Seq.Proxy {
	static {
		BrileRa.touch();
	}

	private final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public SpeedModeRule(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public SpeedModeRule() {
		// Takes a fresh record from native __New. Its starting values are whatever the Go side
		// assigns.
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof SpeedModeRule)) {
			return false;
		}
		SpeedModeRule that = (SpeedModeRule)o;
		// Priority is checked first, then the five strings with a null-safe comparison, then type
		// and mode. The first mismatch returns false.
		if (this.getPriority() != that.getPriority())
			return false;
		if (this.getSrcIPCIDR() == null) {
			if (that.getSrcIPCIDR() != null)
				return false;
		} else if (!this.getSrcIPCIDR().equals(that.getSrcIPCIDR()))
			return false;
		if (this.getDstIPCIDR() == null) {
			if (that.getDstIPCIDR() != null)
				return false;
		} else if (!this.getDstIPCIDR().equals(that.getDstIPCIDR()))
			return false;
		if (this.getSrcPortRange() == null) {
			if (that.getSrcPortRange() != null)
				return false;
		} else if (!this.getSrcPortRange().equals(that.getSrcPortRange()))
			return false;
		if (this.getDstPortRange() == null) {
			if (that.getDstPortRange() != null)
				return false;
		} else if (!this.getDstPortRange().equals(that.getDstPortRange()))
			return false;
		if (this.getProto() == null) {
			if (that.getProto() != null)
				return false;
		} else if (!this.getProto().equals(that.getProto()))
			return false;
		if (this.getType() != that.getType())
			return false;
		if (this.getMode() != that.getMode())
			return false;
		return true;
	}

	public int hashCode() {
		// Hashes the eight values in the same order as equals. A rule stored as a map key must not
		// be changed through its setters while it is stored.
		return Arrays.hashCode(new Object[] {getPriority(), getSrcIPCIDR(), getDstIPCIDR(), getSrcPortRange(), getDstPortRange(), getProto(), getType(), getMode()});
	}

	/**
	 * Output follows declaration order with a comma after every value, for example
	 * SpeedModeRule{Priority:1,SrcIPCIDR:null,DstIPCIDR:null,SrcPortRange:null,DstPortRange:null,Proto:null,Type:0,Mode:0,}.
	 */
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("SpeedModeRule").append("{");
		b.append("Priority:").append(getPriority()).append(",");
		b.append("SrcIPCIDR:").append(getSrcIPCIDR()).append(",");
		b.append("DstIPCIDR:").append(getDstIPCIDR()).append(",");
		b.append("SrcPortRange:").append(getSrcPortRange()).append(",");
		b.append("DstPortRange:").append(getDstPortRange()).append(",");
		b.append("Proto:").append(getProto()).append(",");
		b.append("Type:").append(getType()).append(",");
		b.append("Mode:").append(getMode()).append(",");
		return b.append("}").toString();
	}

	private static native int __New();

	public final native long getPriority();
	public final native void setPriority(long v);

	public final native String getSrcIPCIDR();
	public final native void setSrcIPCIDR(String v);

	public final native String getDstIPCIDR();
	public final native void setDstIPCIDR(String v);

	public final native String getSrcPortRange();
	public final native void setSrcPortRange(String v);

	public final native String getDstPortRange();
	public final native void setDstPortRange(String v);

	public final native String getProto();
	public final native void setProto(String v);

	public final native long getType();
	public final native void setType(long v);

	public final native long getMode();
	public final native void setMode(long v);

}
