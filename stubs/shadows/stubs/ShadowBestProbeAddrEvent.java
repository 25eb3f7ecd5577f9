package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.BestProbeAddrEvent;

/** Native-core stand-in: the BestProbeAddrEvent struct keeps the values set on it (the fields the SDK uses). */
@Implements(BestProbeAddrEvent.class)
public class ShadowBestProbeAddrEvent extends StructShadow {
    @Implementation protected String getProbeAddr() { return get("ProbeAddr", null); }
    @Implementation protected void setProbeAddr(String v) { put("ProbeAddr", v); }
    @Implementation protected String getMetricObject() { return get("MetricObject", null); }
    @Implementation protected void setMetricObject(String v) { put("MetricObject", v); }
}
