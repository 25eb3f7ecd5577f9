/*
 * Each SpeedModeRule accessor reads or writes its own key in the StructShadow map, and an unset
 * field reads as 0 or null.
 */
package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.SpeedModeRule;

/** Native-core stand-in: the SpeedModeRule struct keeps the values set on it (the fields the SDK uses). */
@Implements(SpeedModeRule.class)
public class ShadowSpeedModeRule extends StructShadow {
    @Implementation protected long getPriority() { return get("Priority", 0L); }
    @Implementation protected void setPriority(long v) { put("Priority", v); }
    @Implementation protected String getSrcIPCIDR() { return get("SrcIPCIDR", null); }
    @Implementation protected void setSrcIPCIDR(String v) { put("SrcIPCIDR", v); }
    @Implementation protected String getDstIPCIDR() { return get("DstIPCIDR", null); }
    @Implementation protected void setDstIPCIDR(String v) { put("DstIPCIDR", v); }
    @Implementation protected String getSrcPortRange() { return get("SrcPortRange", null); }
    @Implementation protected void setSrcPortRange(String v) { put("SrcPortRange", v); }
    @Implementation protected String getDstPortRange() { return get("DstPortRange", null); }
    @Implementation protected void setDstPortRange(String v) { put("DstPortRange", v); }
    @Implementation protected String getProto() { return get("Proto", null); }
    @Implementation protected void setProto(String v) { put("Proto", v); }
    @Implementation protected long getMode() { return get("Mode", 0L); }
    @Implementation protected void setMode(long v) { put("Mode", v); }
}
