package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.MetricAccEvent;

/** Native-core stand-in: the MetricAccEvent struct keeps the values set on it (the fields the SDK uses). */
@Implements(MetricAccEvent.class)
public class ShadowMetricAccEvent extends StructShadow {
    @Implementation protected long getMode() { return get("Mode", 0L); }
    @Implementation protected void setMode(long v) { put("Mode", v); }
    @Implementation protected boolean getStatus() { return get("Status", false); }
    @Implementation protected void setStatus(boolean v) { put("Status", v); }
    @Implementation protected long getNetworkType() { return get("NetworkType", 0L); }
    @Implementation protected void setNetworkType(long v) { put("NetworkType", v); }
    @Implementation protected boolean getEnableSocksProxy() { return get("EnableSocksProxy", false); }
    @Implementation protected void setEnableSocksProxy(boolean v) { put("EnableSocksProxy", v); }
    /**
     * Unset string fields read as null here, while bound Go string fields read as empty.
     */
    @Implementation protected String getSocksProxyServer() { return get("SocksProxyServer", null); }
    @Implementation protected void setSocksProxyServer(String v) { put("SocksProxyServer", v); }
    @Implementation protected String getSocksUser() { return get("SocksUser", null); }
    @Implementation protected void setSocksUser(String v) { put("SocksUser", v); }
    @Implementation protected String getSocksPass() { return get("SocksPass", null); }
    @Implementation protected void setSocksPass(String v) { put("SocksPass", v); }
}
