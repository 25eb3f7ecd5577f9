package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import BrileRa.EnableAccEvent;

/** Native-core stand-in: the EnableAccEvent struct keeps the values set on it (the fields the SDK uses). */
@Implements(EnableAccEvent.class)
public class ShadowEnableAccEvent extends StructShadow {
    @Implementation protected long getAccMode() { return get("AccMode", 0L); }
    @Implementation protected void setAccMode(long v) { put("AccMode", v); }
    @Implementation protected long getCode() { return get("Code", 0L); }
    @Implementation protected void setCode(long v) { put("Code", v); }
    /**
     * An unset string reads as null in this stub, while a bound Go string field reads as empty.
     */
    @Implementation protected String getReason() { return get("Reason", null); }
    @Implementation protected void setReason(String v) { put("Reason", v); }
}
