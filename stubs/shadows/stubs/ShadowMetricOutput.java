package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.MetricOutput;

/** Native-core stand-in: the MetricOutput struct keeps the values set on it (the fields the SDK uses). */
@Implements(MetricOutput.class)
public class ShadowMetricOutput extends StructShadow {
    @Implementation protected long getIfType() { return get("IfType", 0L); }
    @Implementation protected void setIfType(long v) { put("IfType", v); }
    @Implementation protected long getRtt() { return get("Rtt", 0L); }
    @Implementation protected void setRtt(long v) { put("Rtt", v); }
    /**
     * Unset string fields read as null here; bound Go strings read as empty.
     */
    @Implementation protected String getLocalAddr() { return get("LocalAddr", null); }
    @Implementation protected void setLocalAddr(String v) { put("LocalAddr", v); }
    @Implementation protected String getPublicAddr() { return get("PublicAddr", null); }
    @Implementation protected void setPublicAddr(String v) { put("PublicAddr", v); }
    @Implementation protected String getRemoteAddr() { return get("RemoteAddr", null); }
    @Implementation protected void setRemoteAddr(String v) { put("RemoteAddr", v); }
    @Implementation protected long getTimestamp() { return get("Timestamp", 0L); }
    @Implementation protected void setTimestamp(long v) { put("Timestamp", v); }
}
