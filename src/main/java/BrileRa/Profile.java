/*
 * Holds a record of twenty-two numbers, strings and flags that live on the Go side and are reached
 * only through the int reference number in refnum. Every getter and setter is a native call, so
 * the Java object keeps no copy of the data, and equals, hashCode and toString read the current
 * values each time they run. An instance either asks native code for a fresh record or wraps a
 * number passed in from Go. Both paths register the proxy with Seq so the record stays tracked
 * while the proxy lives.
 */
package BrileRa;

import go.Seq;

import java.util.Arrays;

public final class Profile implements Seq.Proxy {
	static {
		// Runs once before any constructor or native method of the class, so BrileRa.touch()
		// always comes before the first native call made here.
		BrileRa.touch();
	}

	/**
	 * Reference number of the Go-side record. It is final, so one proxy points at the same record
	 * for its whole life.
	 */
	private final int refnum;

	/**
	 * Raises the Go-side reference count for this record and returns the number, so the record is
	 * not released while Go still holds it after being passed there.
	 */
	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps a record that already exists on the Go side. The number must come from the bridge,
	 * since nothing here checks it.
	 */
	public Profile(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	/**
	 * Creates a fresh record through the native __New call, then registers the proxy the same way
	 * the wrapping constructor does.
	 */
	public Profile() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	/**
	 * Compares all twenty-two values through the native getters and stops at the first difference.
	 * Two proxies with different reference numbers are equal when their current values match, and
	 * each comparison costs two native calls.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Profile)) {
			return false;
		}
		Profile that = (Profile)o;
		if (this.getServiceMode() != that.getServiceMode())
			return false;
		// String values use a null-safe check: two nulls count as equal, a null and a non-null do
		// not, and otherwise String.equals decides.
		if (this.getRemoteAddr() == null) {
			if (that.getRemoteAddr() != null)
				return false;
		} else if (!this.getRemoteAddr().equals(that.getRemoteAddr()))
			return false;
		if (this.getPort() != that.getPort())
			return false;
		if (this.getMode() != that.getMode())
			return false;
		if (this.getAggregatedIfaces() == null) {
			if (that.getAggregatedIfaces() != null)
				return false;
		} else if (!this.getAggregatedIfaces().equals(that.getAggregatedIfaces()))
			return false;
		if (this.getCongestionMode() != that.getCongestionMode())
			return false;
		if (this.getEncryptionMode() != that.getEncryptionMode())
			return false;
		if (this.getToken() == null) {
			if (that.getToken() != null)
				return false;
		} else if (!this.getToken().equals(that.getToken()))
			return false;
		if (this.getSessionNum() != that.getSessionNum())
			return false;
		if (this.getKeyID() == null) {
			if (that.getKeyID() != null)
				return false;
		} else if (!this.getKeyID().equals(that.getKeyID()))
			return false;
		if (this.getCipherText() == null) {
			if (that.getCipherText() != null)
				return false;
		} else if (!this.getCipherText().equals(that.getCipherText()))
			return false;
		if (this.getSignature() == null) {
			if (that.getSignature() != null)
				return false;
		} else if (!this.getSignature().equals(that.getSignature()))
			return false;
		if (this.getTcpDirect() != that.getTcpDirect())
			return false;
		if (this.getUdpDirect() != that.getUdpDirect())
			return false;
		if (this.getDnsDirect() != that.getDnsDirect())
			return false;
		if (this.getMaxReconnectTimeout() != that.getMaxReconnectTimeout())
			return false;
		if (this.getUdpTimeout() != that.getUdpTimeout())
			return false;
		if (this.getTcpWaitTimeout() != that.getTcpWaitTimeout())
			return false;
		if (this.getMpm() != that.getMpm())
			return false;
		if (this.getAllowPrivate() != that.getAllowPrivate())
			return false;
		if (this.getServerName() == null) {
			if (that.getServerName() != null)
				return false;
		} else if (!this.getServerName().equals(that.getServerName()))
			return false;
		if (this.getEnableMultipathHandshake() != that.getEnableMultipathHandshake())
			return false;
		return true;
	}

	/**
	 * Boxes the same values in the same order as equals, so the hash follows the current Go-side
	 * state. Calling a setter on a Profile stored as a HashMap key or in a HashSet changes its
	 * hash, and the entry can no longer be found.
	 */
	public int hashCode() {
		return Arrays.hashCode(new Object[] {getServiceMode(), getRemoteAddr(), getPort(), getMode(), getAggregatedIfaces(), getCongestionMode(), getEncryptionMode(), getToken(), getSessionNum(), getKeyID(), getCipherText(), getSignature(), getTcpDirect(), getUdpDirect(), getDnsDirect(), getMaxReconnectTimeout(), getUdpTimeout(), getTcpWaitTimeout(), getMpm(), getAllowPrivate(), getServerName(), getEnableMultipathHandshake()});
	}

	/**
	 * Writes each value as Name:value followed by a comma, including after the last one, so the
	 * output ends like EnableMultipathHandshake:false,} and a null string prints as null.
	 */
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Profile").append("{");
		b.append("ServiceMode:").append(getServiceMode()).append(",");
		b.append("RemoteAddr:").append(getRemoteAddr()).append(",");
		b.append("Port:").append(getPort()).append(",");
		b.append("Mode:").append(getMode()).append(",");
		b.append("AggregatedIfaces:").append(getAggregatedIfaces()).append(",");
		b.append("CongestionMode:").append(getCongestionMode()).append(",");
		b.append("EncryptionMode:").append(getEncryptionMode()).append(",");
		b.append("Token:").append(getToken()).append(",");
		b.append("SessionNum:").append(getSessionNum()).append(",");
		b.append("KeyID:").append(getKeyID()).append(",");
		b.append("CipherText:").append(getCipherText()).append(",");
		b.append("Signature:").append(getSignature()).append(",");
		b.append("TcpDirect:").append(getTcpDirect()).append(",");
		b.append("UdpDirect:").append(getUdpDirect()).append(",");
		b.append("DnsDirect:").append(getDnsDirect()).append(",");
		b.append("MaxReconnectTimeout:").append(getMaxReconnectTimeout()).append(",");
		b.append("UdpTimeout:").append(getUdpTimeout()).append(",");
		b.append("TcpWaitTimeout:").append(getTcpWaitTimeout()).append(",");
		b.append("Mpm:").append(getMpm()).append(",");
		b.append("AllowPrivate:").append(getAllowPrivate()).append(",");
		b.append("ServerName:").append(getServerName()).append(",");
		b.append("EnableMultipathHandshake:").append(getEnableMultipathHandshake()).append(",");
		return b.append("}").toString();
	}

	/**
	 * Allocates a new record on the Go side and returns its reference number. Only the no-argument
	 * constructor calls it.
	 */
	private static native int __New();

	public final native long getServiceMode();
	public final native void setServiceMode(long v);

	public final native String getRemoteAddr();
	public final native void setRemoteAddr(String v);

	public final native long getPort();
	public final native void setPort(long v);

	public final native long getMode();
	public final native void setMode(long v);

	public final native String getAggregatedIfaces();
	public final native void setAggregatedIfaces(String v);

	public final native long getCongestionMode();
	public final native void setCongestionMode(long v);

	public final native long getEncryptionMode();
	public final native void setEncryptionMode(long v);

	public final native String getToken();
	public final native void setToken(String v);

	public final native long getSessionNum();
	public final native void setSessionNum(long v);

	public final native String getKeyID();
	public final native void setKeyID(String v);

	public final native String getCipherText();
	public final native void setCipherText(String v);

	public final native String getSignature();
	public final native void setSignature(String v);

	public final native boolean getTcpDirect();
	public final native void setTcpDirect(boolean v);

	public final native boolean getUdpDirect();
	public final native void setUdpDirect(boolean v);

	public final native boolean getDnsDirect();
	public final native void setDnsDirect(boolean v);

	public final native long getMaxReconnectTimeout();
	public final native void setMaxReconnectTimeout(long v);

	public final native long getUdpTimeout();
	public final native void setUdpTimeout(long v);

	public final native long getTcpWaitTimeout();
	public final native void setTcpWaitTimeout(long v);

	public final native boolean getMpm();
	public final native void setMpm(boolean v);

	public final native boolean getAllowPrivate();
	public final native void setAllowPrivate(boolean v);

	public final native String getServerName();
	public final native void setServerName(String v);

	public final native boolean getEnableMultipathHandshake();
	public final native void setEnableMultipathHandshake(boolean v);

}
