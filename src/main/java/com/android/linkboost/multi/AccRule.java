/*
 * An immutable value object that says which traffic a rule matches and how that traffic is
 * handled. Every field is final and set once by the constructor, and the getters only return those
 * fields, so one rule can be shared between threads without locking.
 */
package com.android.linkboost.multi;

/**
 * Which traffic goes which way: source and destination CIDR and port ranges, protocol, the
 * acceleration mode for it and the rule's priority.
 */
public class AccRule {
    private final String srcIPCIDR;
    private final String dstIPCIDR;
    private final String srcPortRange;
    private final String dstPortRange;
    private final String proto;
    private final long mode;
    private final long priority;

    /**
     * Nothing is checked here: null strings and any mode or priority number are stored as given,
     * so any validation is left to whoever reads the rule.
     */
    public AccRule(String srcIPCIDR, String dstIPCIDR, String srcPortRange, String dstPortRange,
                   String proto, long mode, long priority) {
        this.srcIPCIDR = srcIPCIDR;
        this.dstIPCIDR = dstIPCIDR;
        this.srcPortRange = srcPortRange;
        this.dstPortRange = dstPortRange;
        this.proto = proto;
        this.mode = mode;
        this.priority = priority;
    }

    public String getSrcIPCIDR() {
        return srcIPCIDR;
    }

    public String getDstIPCIDR() {
        return dstIPCIDR;
    }

    public String getSrcPortRange() {
        return srcPortRange;
    }

    public String getDstPortRange() {
        return dstPortRange;
    }

    public String getProto() {
        return proto;
    }

    public long getMode() {
        return mode;
    }

    public long getPriority() {
        return priority;
    }
}
