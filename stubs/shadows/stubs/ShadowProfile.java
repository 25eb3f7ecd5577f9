package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.Profile;

/** Native-core stand-in: the Profile struct keeps the values set on it (the fields the SDK uses). */
@Implements(Profile.class)
public class ShadowProfile extends StructShadow {
    @Implementation protected long getServiceMode() { return get("ServiceMode", 0L); }
    @Implementation protected void setServiceMode(long v) { put("ServiceMode", v); }
    /**
     * Unset string fields read as null in this stub, while a bound Go string field reads as empty.
     */
    @Implementation protected String getRemoteAddr() { return get("RemoteAddr", null); }
    @Implementation protected void setRemoteAddr(String v) { put("RemoteAddr", v); }
    @Implementation protected long getPort() { return get("Port", 0L); }
    @Implementation protected void setPort(long v) { put("Port", v); }
    @Implementation protected long getMode() { return get("Mode", 0L); }
    @Implementation protected void setMode(long v) { put("Mode", v); }
    @Implementation protected String getToken() { return get("Token", null); }
    @Implementation protected void setToken(String v) { put("Token", v); }
    @Implementation protected long getSessionNum() { return get("SessionNum", 0L); }
    @Implementation protected void setSessionNum(long v) { put("SessionNum", v); }
    @Implementation protected boolean getTcpDirect() { return get("TcpDirect", false); }
    @Implementation protected void setTcpDirect(boolean v) { put("TcpDirect", v); }
    @Implementation protected boolean getAllowPrivate() { return get("AllowPrivate", false); }
    @Implementation protected void setAllowPrivate(boolean v) { put("AllowPrivate", v); }
    @Implementation protected long getMaxReconnectTimeout() { return get("MaxReconnectTimeout", 0L); }
    @Implementation protected void setMaxReconnectTimeout(long v) { put("MaxReconnectTimeout", v); }
    @Implementation protected boolean getEnableMultipathHandshake() { return get("EnableMultipathHandshake", false); }
    @Implementation protected void setEnableMultipathHandshake(boolean v) { put("EnableMultipathHandshake", v); }
}
