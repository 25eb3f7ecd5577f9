package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.DebugProfile;

/** Native-core stand-in: the DebugProfile struct keeps the values set on it (the fields the SDK uses). */
@Implements(DebugProfile.class)
public class ShadowDebugProfile extends StructShadow {
    @Implementation protected long getLatestRttSampleInterval() { return get("LatestRttSampleInterval", 0L); }
    @Implementation protected void setLatestRttSampleInterval(long v) { put("LatestRttSampleInterval", v); }
    @Implementation protected String getExtendConfig() { return get("ExtendConfig", null); }
    @Implementation protected void setExtendConfig(String v) { put("ExtendConfig", v); }
}
