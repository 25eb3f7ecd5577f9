/*
 * A fluent builder in which every setter returns this, so calls can be chained. Defaults are mode
 * 1, links 3, all apps and -1 thresholds. The collections are final and created once. getRules
 * returns a copy, but the other collection getters return the live objects, so edits made through
 * them change this config.
 */
package com.android.linkboost.multi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What to accelerate and how: the node, the mode, the links (bit flags: 1 mobile, 2 Wi-Fi,
 * 4 Ethernet, 8 dongle) and their priority weights, the app, direct TCP, thresholds (-1 keeps
 * the registered config's), T2 acceleration, rules and the app's network plugins.
 */
public class AccConfig {
    /**
     * This is also accApp's default, so accelerating all apps needs no call.
     */
    public static final String ALL_APPS = "All APP";

    private String nodeIp;
    private int nodePort;
    private int mode = 1;
    /**
     * 3 is 1|2, meaning mobile plus Wi-Fi; 7 would add Ethernet.
     */
    private int accLinks = 3;
    /**
     * The keys use different numbers from the accLinks flags: Wi-Fi is 1 here but 2 in accLinks.
     */
    private final Map<Integer, Integer> linkPriority = new HashMap<>();
    private String accApp = ALL_APPS;
    private boolean tcpDirect;
    private boolean allowBypass;
    private boolean escape;
    private int maxRttDisableAggregation = -1;
    private int minSwitchRtt = -1;
    private int maxDelayUntilFailed = -1;
    private int maxRttThreshold = -1;
    /**
     * A float, unlike the int thresholds, but -1 still means it is unset.
     */
    private float delayFactor = -1;
    private boolean enableT2Acc;
    private final List<String> t2AccAppIds = new ArrayList<>();
    private final List<AccRule> rules = new ArrayList<>();
    private final List<String> networkPlugins = new ArrayList<>();

    public String getNodeIp() {
        return nodeIp;
    }

    public int getNodePort() {
        return nodePort;
    }

    /**
     * nodeIp stays null and nodePort 0 until this is called.
     */
    public AccConfig setNode(String ip, int port) {
        nodeIp = ip;
        nodePort = port;
        return this;
    }

    public int getMode() {
        return mode;
    }

    /** 1 bonding, 2 redundant, 3 fast switch. */
    public AccConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getAccLinks() {
        return accLinks;
    }

    public AccConfig setAccLinks(int accLinks) {
        this.accLinks = accLinks;
        return this;
    }

    /**
     * The live map, so edits go straight into this config.
     */
    public Map<Integer, Integer> getLinkPriority() {
        return linkPriority;
    }

    /** Weights by link type (0 mobile, 1 Wi-Fi, 4 dongle, 9 Ethernet). */
    public AccConfig setLinkPriority(Map<Integer, Integer> weights) {
        // This replaces the weights rather than merging them. Passing the map that getLinkPriority
        // returned leaves it empty, because it is cleared first. A null map throws after the old
        // weights are already gone.
        linkPriority.clear();
        linkPriority.putAll(weights);
        return this;
    }

    public String getAccApp() {
        return accApp;
    }

    /** The package to accelerate, or ALL_APPS. */
    public AccConfig setAccApp(String accApp) {
        this.accApp = accApp;
        return this;
    }

    public boolean isTcpDirect() {
        return tcpDirect;
    }

    public AccConfig setTcpDirect(boolean tcpDirect) {
        this.tcpDirect = tcpDirect;
        return this;
    }

    public boolean isAllowBypass() {
        return allowBypass;
    }

    public AccConfig setAllowBypass(boolean allowBypass) {
        this.allowBypass = allowBypass;
        return this;
    }

    public boolean isEscape() {
        return escape;
    }

    /** Leave acceleration for the direct path when it turns abnormal. */
    public AccConfig setEscape(boolean escape) {
        this.escape = escape;
        return this;
    }

    public int getMaxRttDisableAggregation() {
        return maxRttDisableAggregation;
    }

    public AccConfig setMaxRttDisableAggregation(int value) {
        maxRttDisableAggregation = value;
        return this;
    }

    public int getMinSwitchRtt() {
        return minSwitchRtt;
    }

    public AccConfig setMinSwitchRtt(int value) {
        minSwitchRtt = value;
        return this;
    }

    public int getMaxDelayUntilFailed() {
        return maxDelayUntilFailed;
    }

    public AccConfig setMaxDelayUntilFailed(int value) {
        maxDelayUntilFailed = value;
        return this;
    }

    public int getMaxRttThreshold() {
        return maxRttThreshold;
    }

    public AccConfig setMaxRttThreshold(int value) {
        maxRttThreshold = value;
        return this;
    }

    public float getDelayFactor() {
        return delayFactor;
    }

    public AccConfig setDelayFactor(float value) {
        delayFactor = value;
        return this;
    }

    public boolean isEnableT2Acc() {
        return enableT2Acc;
    }

    public AccConfig setEnableT2Acc(boolean enableT2Acc) {
        this.enableT2Acc = enableT2Acc;
        return this;
    }

    /**
     * The live list. addT2AccAppId keeps duplicates.
     */
    public List<String> getT2AccAppIds() {
        return t2AccAppIds;
    }

    /** The app ids whose traffic T2 acceleration takes. */
    public AccConfig addT2AccAppId(String appId) {
        t2AccAppIds.add(appId);
        return this;
    }

    /**
     * A fresh ArrayList, so changes to it never reach the config.
     */
    public ArrayList<AccRule> getRules() {
        return new ArrayList<>(rules);
    }

    /**
     * Rules keep their insertion order, and null or repeated rules are stored as given.
     */
    public AccConfig addRule(AccRule rule) {
        rules.add(rule);
        return this;
    }

    /**
     * The live list of class names.
     */
    public List<String> getNetworkPlugins() {
        return networkPlugins;
    }

    /** A MpNetworkPlugin subclass with a public (Context) constructor, by class name. */
    public AccConfig addNetworkPlugin(String className) {
        networkPlugins.add(className);
        return this;
    }
}
