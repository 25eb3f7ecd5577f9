package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.MetricPhyEvent;

/** Native-core stand-in: the MetricPhyEvent struct keeps the values set on it (the fields the SDK uses). */
@Implements(MetricPhyEvent.class)
public class ShadowMetricPhyEvent extends StructShadow {
    @Implementation protected long getNetworkType() { return get("NetworkType", 0L); }
    @Implementation protected void setNetworkType(long v) { put("NetworkType", v); }
    @Implementation protected boolean getIsMaster() { return get("IsMaster", false); }
    @Implementation protected void setIsMaster(boolean v) { put("IsMaster", v); }
    /**
     * Unset, this reads null; a bound Go string reads empty.
     */
    @Implementation protected String getIfName() { return get("IfName", null); }
    @Implementation protected void setIfName(String v) { put("IfName", v); }
    @Implementation protected boolean getStatus() { return get("Status", false); }
    @Implementation protected void setStatus(boolean v) { put("Status", v); }
}
