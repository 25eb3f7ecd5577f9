/*
 * Wraps a Go-side record of nine statistics: long counters Tx and Rx, a double loss rate and six
 * long round-trip figures. The values live only on the Go side behind refnum. equals, hashCode and
 * toString fetch them through native getters each time they run, so results reflect any setter
 * called in between.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class ReportSummaryStats implements Seq.Proxy {
	static {
		BrileRa.touch();
	}

	private final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public ReportSummaryStats(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public ReportSummaryStats() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof ReportSummaryStats)) {
			return false;
		}
		ReportSummaryStats that = (ReportSummaryStats)o;
		// All nine values are compared with !=. For the double loss rate a NaN never matches, so a
		// record holding NaN there is not equal even to itself.
		if (this.getTx() != that.getTx())
			return false;
		if (this.getRx() != that.getRx())
			return false;
		if (this.getLossRate() != that.getLossRate())
			return false;
		if (this.getMinRTT() != that.getMinRTT())
			return false;
		if (this.getMaxRTT() != that.getMaxRTT())
			return false;
		if (this.getAvgRTT() != that.getAvgRTT())
			return false;
		if (this.getSrtt() != that.getSrtt())
			return false;
		if (this.getMdevRTT() != that.getMdevRTT())
			return false;
		if (this.getMedianRTT() != that.getMedianRTT())
			return false;
		return true;
	}

	public int hashCode() {
		// Autoboxes the longs to Long and the loss rate to Double before hashing, in the same
		// order as equals. Equal records hash alike as long as no setter runs between the two
		// calls.
		return Arrays.hashCode(new Object[] {getTx(), getRx(), getLossRate(), getMinRTT(), getMaxRTT(), getAvgRTT(), getSrtt(), getMdevRTT(), getMedianRTT()});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ReportSummaryStats").append("{");
		b.append("Tx:").append(getTx()).append(",");
		b.append("Rx:").append(getRx()).append(",");
		b.append("LossRate:").append(getLossRate()).append(",");
		b.append("MinRTT:").append(getMinRTT()).append(",");
		b.append("MaxRTT:").append(getMaxRTT()).append(",");
		b.append("AvgRTT:").append(getAvgRTT()).append(",");
		b.append("Srtt:").append(getSrtt()).append(",");
		b.append("MdevRTT:").append(getMdevRTT()).append(",");
		b.append("MedianRTT:").append(getMedianRTT()).append(",");
		return b.append("}").toString();
	}

	private static native int __New();

	public final native long getTx();
	public final native void setTx(long v);

	public final native long getRx();
	public final native void setRx(long v);

	/**
	 * The loss rate is the only double in the record; every other statistic here is a long.
	 */
	public final native double getLossRate();
	public final native void setLossRate(double v);

	public final native long getMinRTT();
	public final native void setMinRTT(long v);

	public final native long getMaxRTT();
	public final native void setMaxRTT(long v);

	public final native long getAvgRTT();
	public final native void setAvgRTT(long v);

	public final native long getSrtt();
	public final native void setSrtt(long v);

	public final native long getMdevRTT();
	public final native void setMdevRTT(long v);

	public final native long getMedianRTT();
	public final native void setMedianRTT(long v);

}
