/*
 * Keeps a large set of connection settings (timeouts, factors, switches and string fields) in a
 * native object reached through go.Seq, with this Java wrapper holding only the integer handle
 * refnum. An instance either allocates a fresh native object through __New or wraps a handle it is
 * given, and both constructors register the wrapper with go.Seq.trackGoRef. Every getter and
 * setter is a native call on that object. equals, hashCode and toString are built only from those
 * getter calls, in one shared field order, so they see the values current when they run.
 */
package BrileRa;

// ExtendConfig struct
public final class ExtendConfig implements go.Seq.Proxy {
    static {
        // Calling a static method of BrileRa forces that class to initialize before this class's
        // own initialization finishes, so its setup is done before any constructor or native
        // accessor here runs.
        BrileRa.touch();
    }
    
    /**
     * The only state kept on the Java side, fixed at construction. equals and hashCode never look
     * at it, so two wrappers on different handles compare equal when all their field values match.
     */
    private final int refnum;
    
    /**
     * Records one more go.Seq reference for refnum, tied to this wrapper, and then hands the
     * handle out. Each call adds another reference, so it is not a plain getter.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a handle that already exists instead of allocating one. trackGoRef ties that handle to
     * this wrapper in go.Seq, just as the no-argument constructor does for a new handle.
     */
    public ExtendConfig(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * __New creates the native object and returns its handle. The starting field values are
     * whatever the native side gives a new object, since no setter is called here.
     */
    public ExtendConfig() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    static private native int __New();
    
    
    // int64
    public final native long getHandshakeTimeout();
    /**
     * Like every accessor pair in this class, the setter writes straight to the native object and
     * the getter reads it back on each call with no Java-side cache. The int64 and float64 tags
     * map to Java long and double.
     */
    public final native void setHandshakeTimeout(long v);
    
    // int64
    public final native long getIdleTimeout();
    /**
     * Long fields reach hashCode boxed as Long, whose hash XORs the high and low 32 bits. For
     * example 5 hashes to 5, and -1 hashes to 0 because both halves are all ones.
     */
    public final native void setIdleTimeout(long v);
    
    // int64
    public final native long getMaxRttThreshold();
    public final native void setMaxRttThreshold(long v);
    
    // float64
    public final native double getMinRttFactor();
    /**
     * float64 fields arrive as Java double. equals compares the primitive values with !=, while
     * hashCode boxes them to Double, whose hash mixes the two halves of the bit pattern.
     */
    public final native void setMinRttFactor(double v);
    
    // float64
    public final native double getLatestRttFactor();
    public final native void setLatestRttFactor(double v);
    
    // int64
    public final native long getMinWaitingWhenPathFailed();
    public final native void setMinWaitingWhenPathFailed(long v);
    
    // int64
    public final native long getMinSwitchRTT();
    public final native void setMinSwitchRTT(long v);
    
    // float64
    public final native double getSwitchTolerance();
    public final native void setSwitchTolerance(double v);
    
    // bool
    public final native boolean getDisableAutoSwitch();
    /**
     * Go bool maps to Java boolean. In hashCode the boxed Boolean contributes 1231 for true and
     * 1237 for false.
     */
    public final native void setDisableAutoSwitch(boolean v);
    
    // int64
    public final native long getMinDelayUntilLost();
    public final native void setMinDelayUntilLost(long v);
    
    // int64
    public final native long getMaxDelayUntilFailed();
    public final native void setMaxDelayUntilFailed(long v);
    
    // float64
    public final native double getTimeReorderingFraction();
    public final native void setTimeReorderingFraction(double v);
    
    // int64
    public final native long getMaxRttDisableAggregation();
    public final native void setMaxRttDisableAggregation(long v);
    
    // int64
    public final native long getJitterDelay();
    public final native void setJitterDelay(long v);
    
    // int64
    public final native long getPathIdleTimeout();
    public final native void setPathIdleTimeout(long v);
    
    // bool
    public final native boolean getEnableSinglePathSmoothing();
    public final native void setEnableSinglePathSmoothing(boolean v);
    
    // float64
    public final native double getDelayFactor();
    public final native void setDelayFactor(double v);
    
    // int64
    public final native long getMaxRetryTimes();
    public final native void setMaxRetryTimes(long v);
    
    // float64
    public final native double getOuterCwndGain();
    public final native void setOuterCwndGain(double v);
    
    // bool
    public final native boolean getIgnorePotentiallyFailed();
    public final native void setIgnorePotentiallyFailed(boolean v);
    
    // bool
    public final native boolean getEnableT2ACC();
    public final native void setEnableT2ACC(boolean v);
    
    // string
    public final native String getT2Out();
    /**
     * String fields cross the bridge as Java String and may come back null. equals handles null
     * explicitly, hashCode counts a null as 0, and toString prints it as the text null.
     */
    public final native void setT2Out(String v);
    
    // string
    public final native String getT2AccIPPrefixBlacklist();
    /**
     * Each list field is held as one String. This class does no splitting, trimming or validation
     * of its own, so whatever is set is stored and compared as a whole.
     */
    public final native void setT2AccIPPrefixBlacklist(String v);
    
    // string
    public final native String getT2AccIPPrefixWhitelist();
    public final native void setT2AccIPPrefixWhitelist(String v);
    
    // string
    public final native String getT2AccDomainBlacklist();
    public final native void setT2AccDomainBlacklist(String v);
    
    // string
    public final native String getT2AccDomainWhitelist();
    public final native void setT2AccDomainWhitelist(String v);
    
    // string
    public final native String getT2AccDomainSuffixBlacklist();
    public final native void setT2AccDomainSuffixBlacklist(String v);
    
    // string
    public final native String getT2AccDomainSuffixWhitelist();
    public final native void setT2AccDomainSuffixWhitelist(String v);
    
    // bool
    public final native boolean getEnableEdgeOne();
    public final native void setEnableEdgeOne(boolean v);
    
    // string
    public final native String getEdgeOneGW();
    public final native void setEdgeOneGW(String v);
    
    // string
    public final native String getEdgeOneToken();
    /**
     * Stored like any other String field and written in full by toString, so the output of
     * toString carries this value.
     */
    public final native void setEdgeOneToken(String v);
    
    // bool
    public final native boolean getEnableEoSch();
    public final native void setEnableEoSch(boolean v);
    
    // bool
    public final native boolean getEnableObfuscated();
    public final native void setEnableObfuscated(boolean v);
    
    // string
    public final native String getEncryptSign();
    public final native void setEncryptSign(String v);
    
    // bool
    public final native boolean getPPv2();
    public final native void setPPv2(boolean v);
    
    // bool
    public final native boolean getTOA();
    public final native void setTOA(boolean v);
    
    // string
    public final native String getRealAddr();
    /**
     * The last field. equals, hashCode and toString all end with it, and the three methods keep
     * the same field order as the accessor pairs above.
     */
    public final native void setRealAddr(String v);
    
    /**
     * Compares field by field through the getters and returns false at the first difference, so
     * later native getters are not called once a mismatch is found. There is no shortcut for this
     * == o, so a self-comparison still reads every field twice.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ExtendConfig)) {
            return false;
        }
        ExtendConfig that = (ExtendConfig)o;
        // Numeric and boolean fields are compared as primitives with !=, one native getter call
        // per side.
        if (this.getHandshakeTimeout() != that.getHandshakeTimeout()) {
            return false;
        }
        if (this.getIdleTimeout() != that.getIdleTimeout()) {
            return false;
        }
        if (this.getMaxRttThreshold() != that.getMaxRttThreshold()) {
            return false;
        }
        if (this.getMinRttFactor() != that.getMinRttFactor()) {
            return false;
        }
        if (this.getLatestRttFactor() != that.getLatestRttFactor()) {
            return false;
        }
        if (this.getMinWaitingWhenPathFailed() != that.getMinWaitingWhenPathFailed()) {
            return false;
        }
        if (this.getMinSwitchRTT() != that.getMinSwitchRTT()) {
            return false;
        }
        if (this.getSwitchTolerance() != that.getSwitchTolerance()) {
            return false;
        }
        if (this.getDisableAutoSwitch() != that.getDisableAutoSwitch()) {
            return false;
        }
        if (this.getMinDelayUntilLost() != that.getMinDelayUntilLost()) {
            return false;
        }
        if (this.getMaxDelayUntilFailed() != that.getMaxDelayUntilFailed()) {
            return false;
        }
        if (this.getTimeReorderingFraction() != that.getTimeReorderingFraction()) {
            return false;
        }
        if (this.getMaxRttDisableAggregation() != that.getMaxRttDisableAggregation()) {
            return false;
        }
        if (this.getJitterDelay() != that.getJitterDelay()) {
            return false;
        }
        if (this.getPathIdleTimeout() != that.getPathIdleTimeout()) {
            return false;
        }
        if (this.getEnableSinglePathSmoothing() != that.getEnableSinglePathSmoothing()) {
            return false;
        }
        if (this.getDelayFactor() != that.getDelayFactor()) {
            return false;
        }
        if (this.getMaxRetryTimes() != that.getMaxRetryTimes()) {
            return false;
        }
        if (this.getOuterCwndGain() != that.getOuterCwndGain()) {
            return false;
        }
        if (this.getIgnorePotentiallyFailed() != that.getIgnorePotentiallyFailed()) {
            return false;
        }
        if (this.getEnableT2ACC() != that.getEnableT2ACC()) {
            return false;
        }
        // A null on this side matches only a null on the other. Otherwise String.equals decides,
        // and it returns false when s2 is null. For example, null against "" differs, and "a"
        // against "a" matches.
        String s1 = this.getT2Out();
        String s2 = that.getT2Out();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        // s1 and s2 are reused for each String field, and the same null rule is applied again.
        s1 = this.getT2AccIPPrefixBlacklist();
        s2 = that.getT2AccIPPrefixBlacklist();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getT2AccIPPrefixWhitelist();
        s2 = that.getT2AccIPPrefixWhitelist();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getT2AccDomainBlacklist();
        s2 = that.getT2AccDomainBlacklist();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getT2AccDomainWhitelist();
        s2 = that.getT2AccDomainWhitelist();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getT2AccDomainSuffixBlacklist();
        s2 = that.getT2AccDomainSuffixBlacklist();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getT2AccDomainSuffixWhitelist();
        s2 = that.getT2AccDomainSuffixWhitelist();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        // Boolean and String checks are interleaved to follow the declaration order, the same
        // order hashCode and toString use.
        if (this.getEnableEdgeOne() != that.getEnableEdgeOne()) {
            return false;
        }
        s1 = this.getEdgeOneGW();
        s2 = that.getEdgeOneGW();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        s1 = this.getEdgeOneToken();
        s2 = that.getEdgeOneToken();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        if (this.getEnableEoSch() != that.getEnableEoSch()) {
            return false;
        }
        if (this.getEnableObfuscated() != that.getEnableObfuscated()) {
            return false;
        }
        s1 = this.getEncryptSign();
        s2 = that.getEncryptSign();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        if (this.getPPv2() != that.getPPv2()) {
            return false;
        }
        if (this.getTOA() != that.getTOA()) {
            return false;
        }
        s1 = this.getRealAddr();
        s2 = that.getRealAddr();
        if (s1 == null) {
            if (s2 != null) {
                return false;
            }
        } else if (!s1.equals(s2)) {
            return false;
        }
        // Reached only when all 37 fields have matched.
        return true;
    }
    
    /**
     * Boxes all 37 getter results into an Object array and folds them with Arrays.hashCode. It
     * starts from 1 and for each element computes 31 * result + that element's hash, using 0 for
     * null. For example, a HandshakeTimeout of 5 gives 31 * 1 + 5 = 36 after the first step. Any
     * field added to equals has to be added here too, so that objects equals accepts still hash
     * alike.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { getHandshakeTimeout(), getIdleTimeout(), getMaxRttThreshold(), getMinRttFactor(), getLatestRttFactor(), getMinWaitingWhenPathFailed(), getMinSwitchRTT(), getSwitchTolerance(), getDisableAutoSwitch(), getMinDelayUntilLost(), getMaxDelayUntilFailed(), getTimeReorderingFraction(), getMaxRttDisableAggregation(), getJitterDelay(), getPathIdleTimeout(), getEnableSinglePathSmoothing(), getDelayFactor(), getMaxRetryTimes(), getOuterCwndGain(), getIgnorePotentiallyFailed(), getEnableT2ACC(), getT2Out(), getT2AccIPPrefixBlacklist(), getT2AccIPPrefixWhitelist(), getT2AccDomainBlacklist(), getT2AccDomainWhitelist(), getT2AccDomainSuffixBlacklist(), getT2AccDomainSuffixWhitelist(), getEnableEdgeOne(), getEdgeOneGW(), getEdgeOneToken(), getEnableEoSch(), getEnableObfuscated(), getEncryptSign(), getPPv2(), getTOA(), getRealAddr() });
    }
    
    /**
     * Produces text like ExtendConfig{HandshakeTimeout:0,IdleTimeout:0,...,RealAddr:null,}. Every
     * field is followed by a comma, including the last one.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // The class name is a literal string, so renaming the class does not change this prefix.
        b.append("ExtendConfig").append("{");
        b.append("HandshakeTimeout:").append(getHandshakeTimeout()).append(",");
        b.append("IdleTimeout:").append(getIdleTimeout()).append(",");
        b.append("MaxRttThreshold:").append(getMaxRttThreshold()).append(",");
        b.append("MinRttFactor:").append(getMinRttFactor()).append(",");
        b.append("LatestRttFactor:").append(getLatestRttFactor()).append(",");
        b.append("MinWaitingWhenPathFailed:").append(getMinWaitingWhenPathFailed()).append(",");
        b.append("MinSwitchRTT:").append(getMinSwitchRTT()).append(",");
        b.append("SwitchTolerance:").append(getSwitchTolerance()).append(",");
        b.append("DisableAutoSwitch:").append(getDisableAutoSwitch()).append(",");
        b.append("MinDelayUntilLost:").append(getMinDelayUntilLost()).append(",");
        b.append("MaxDelayUntilFailed:").append(getMaxDelayUntilFailed()).append(",");
        b.append("TimeReorderingFraction:").append(getTimeReorderingFraction()).append(",");
        b.append("MaxRttDisableAggregation:").append(getMaxRttDisableAggregation()).append(",");
        b.append("JitterDelay:").append(getJitterDelay()).append(",");
        b.append("PathIdleTimeout:").append(getPathIdleTimeout()).append(",");
        b.append("EnableSinglePathSmoothing:").append(getEnableSinglePathSmoothing()).append(",");
        b.append("DelayFactor:").append(getDelayFactor()).append(",");
        b.append("MaxRetryTimes:").append(getMaxRetryTimes()).append(",");
        b.append("OuterCwndGain:").append(getOuterCwndGain()).append(",");
        b.append("IgnorePotentiallyFailed:").append(getIgnorePotentiallyFailed()).append(",");
        b.append("EnableT2ACC:").append(getEnableT2ACC()).append(",");
        b.append("T2Out:").append(getT2Out()).append(",");
        b.append("T2AccIPPrefixBlacklist:").append(getT2AccIPPrefixBlacklist()).append(",");
        b.append("T2AccIPPrefixWhitelist:").append(getT2AccIPPrefixWhitelist()).append(",");
        b.append("T2AccDomainBlacklist:").append(getT2AccDomainBlacklist()).append(",");
        b.append("T2AccDomainWhitelist:").append(getT2AccDomainWhitelist()).append(",");
        b.append("T2AccDomainSuffixBlacklist:").append(getT2AccDomainSuffixBlacklist()).append(",");
        b.append("T2AccDomainSuffixWhitelist:").append(getT2AccDomainSuffixWhitelist()).append(",");
        b.append("EnableEdgeOne:").append(getEnableEdgeOne()).append(",");
        b.append("EdgeOneGW:").append(getEdgeOneGW()).append(",");
        b.append("EdgeOneToken:").append(getEdgeOneToken()).append(",");
        b.append("EnableEoSch:").append(getEnableEoSch()).append(",");
        b.append("EnableObfuscated:").append(getEnableObfuscated()).append(",");
        b.append("EncryptSign:").append(getEncryptSign()).append(",");
        b.append("PPv2:").append(getPPv2()).append(",");
        b.append("TOA:").append(getTOA()).append(",");
        b.append("RealAddr:").append(getRealAddr()).append(",");
        // The brace comes right after the last field's comma, so the text ends in ",}" rather than
        // "}".
        b.append("}");
        return b.toString();
    }
    
}
