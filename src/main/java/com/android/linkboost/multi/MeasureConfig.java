package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.linkboost.multi.config.BaseConfig;
import com.android.linkboost.multi.config.BondingConfig;
import com.android.linkboost.multi.config.FastSwitchConfig;
import com.android.linkboost.multi.config.RedundantConfig;

/**
 * The MeasureConfig class contains the necessary information to start measure
 */
public class MeasureConfig implements Parcelable {
    /**
     * Singapore proxy address
     */
    public static final String SINGAPORE_ADDRESS = "203.0.113.10:8888";
    /**
     * Silicon Valley proxy address
     */
    public static final String SILICON_VALLEY_ADDRESS = "203.0.113.11:8888";
    /**
     * Frankfurt proxy address
     */
    public static final String FRANKFURT_ADDRESS = "203.0.113.12:8888";
    /**
     * Tokyo proxy address
     */
    public static final String TOKYO_ADDRESS = "203.0.113.13:8888";
    /**
     * Hongkong proxy address
     */
    public static final String HONG_KONG_ADDRESS = "203.0.113.14:8888";

    /**
     * Bangkok proxy address
     */
    public static final String BANGKOK_ADDRESS = "203.0.113.15:8888";

    /**
     * Brazil proxy address
     */
    public static final String SAO_PAULO_ADDRESS = "203.0.113.16:8888";

    /**
     * Create measure config instance.
     */
    public MeasureConfig() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later value.
     */
    public MeasureConfig(Parcel in) {
        addr = in.readString();
        t2AccProbeAddr = in.readString();
        time = in.readInt();
        RTT = in.readInt();
        loss = in.readInt();
        Jitter = in.readInt();
        quickTime = in.readInt();
        quickRtt = in.readInt();
        interval = in.readInt();
        mode = in.readInt();
        delayRemindTime = in.readInt();
        startForeground = in.readInt();
        pingTimeout = in.readInt();
        disableQuickDetect = in.readInt();
        disableSlaveLossDetect = in.readInt();
        // The class loader of AdditionalOptions is passed so the nested parcelable can be rebuilt;
        // a null value written by writeParcelable comes back as null.
        additionalOptions = in.readParcelable(AdditionalOptions.class.getClassLoader());
        // The mode-specific defaults travel as a serialized object, so a receiver sees the same
        // fallback thresholds the sender had, even if mode and baseConfig disagree.
        baseConfig = (BaseConfig) in.readSerializable();
    }

    /**
     * Parcelable factory used by the platform to rebuild instances from a Parcel.
     */
    public static final Creator<MeasureConfig> CREATOR = new Creator<MeasureConfig>() {
        @Override
        public MeasureConfig createFromParcel(Parcel in) {
            return new MeasureConfig(in);
        }

        @Override
        public MeasureConfig[] newArray(int size) {
            return new MeasureConfig[size];
        }
    };

    /**
     * Master line measurement duration(ms)
     */
    private int time = -1;
    /**
     * RTT threshold of master line(ms)
     */
    private int RTT = -1;
    /**
     * Packet loss rate threshold
     */
    private int loss = -1;
    /**
     * Jitter threshold(ms)
     */
    private int Jitter = -1;
    /**
     * Quickly check duration(ms)
     */
    private int quickTime = -1;
    /**
     * Quick check RTT threshold(ms)
     */
    private int quickRtt = -1;
    /**
     * Master-slave line RTT detection interval. The default value is 1000ms
     */
    private int interval = 1000;
    /**
     * Mode
     */
    private int mode  = 2;

    /**
     * Delay remind time
     */
    private int delayRemindTime = -1;

    /**
     * Whether to start in the foreground, 1 for yes and 0 for no
     */
    private int startForeground = 1;
    /**
     * RTT Detection Timeout, in ms
     */
    private int pingTimeout = 1000;


    /**
     * Supplies fallback thresholds for any getter whose field is still -1; starts as
     * RedundantConfig to match the default mode of 2.
     */
    private BaseConfig baseConfig = new RedundantConfig();

    /**
     * Disable quick network detection
     */
    private int disableQuickDetect;
    /**
     * Disable slave line loss detection
     */
    private int disableSlaveLossDetect;

    /**
     * The address of the proxy that needs to be accelerated needs to be in ip:port format.
     */
    private String addr;

    /**
     * Probe address
     */
    private String t2AccProbeAddr;

    /**
     * Additional options
     */
    private AdditionalOptions additionalOptions;

    public AdditionalOptions getAdditionalOptions() {
        return additionalOptions;
    }

    public String getAddr() {
        return addr;
    }

    public int getDelayRemindTime() {
        return delayRemindTime;
    }

    public int getDisableQuickDetect() {
        return disableQuickDetect;
    }

    public int getDisableSlaveLossDetect() {
        return disableSlaveLossDetect;
    }

    public int getInterval() {
        return interval;
    }

    public int getJitter() {
        // -1 means unset, so the mode default from baseConfig is returned; any other value,
        // including 0, overrides it.
        return Jitter == -1 ? baseConfig.getJitter() : Jitter;
    }

    public int getLoss() {
        return loss == -1 ? baseConfig.getLoss() : loss;
    }

    public int getMode() {
        return mode;
    }

    public int getPingTimeout() {
        return pingTimeout;
    }

    public int getQuickRtt() {
        // Same -1 fallback rule as getJitter.
        return quickRtt == -1 ? baseConfig.getQuickRtt() : quickRtt;
    }

    public int getQuickTime() {
        return quickTime == -1 ? baseConfig.getQuickTime() : quickTime;
    }

    public int getRTT() {
        // Same -1 fallback rule; setting RTT back to -1 restores the mode default.
        return RTT == -1 ? baseConfig.getRtt() : RTT;
    }

    public String getT2AccProbeAddr() {
        return t2AccProbeAddr;
    }

    public int getTime() {
        // Same -1 fallback rule; for example time -1 in mode 1 yields BondingConfig's time.
        return time == -1 ? baseConfig.getTime() : time;
    }

    /**
     * Returns 1 or 0 rather than a boolean, matching the int form that is parcelled.
     */
    public int isStartForeground() {
        return startForeground;
    }

    public MeasureConfig setAdditionalOptions(AdditionalOptions additionalOptions) {
        this.additionalOptions = additionalOptions;
        return this;
    }


    /**
     * @param addr The address of the proxy that needs to be accelerated needs to be in ip:port format.
     * @return To return to the object itself
     */
    public MeasureConfig setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    public MeasureConfig setDelayRemindTime(int delayRemindTime) {
        this.delayRemindTime = delayRemindTime;
        return this;
    }

    public MeasureConfig setDisableQuickDetect(boolean disableQuickDetect) {
        // Stored as 1 or 0 so it can be written with writeInt.
        this.disableQuickDetect = disableQuickDetect ? 1 : 0;
        return this;
    }

    public MeasureConfig setDisableSlaveLossDetect(boolean disableSlaveLossDetect) {
        this.disableSlaveLossDetect = disableSlaveLossDetect ? 1 : 0;
        return this;
    }

    public MeasureConfig setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public MeasureConfig setJitter(int jitter) {
        // Passing -1 clears the override and restores the mode default.
        Jitter = jitter;
        return this;
    }
    /**
     * @param loss Packet loss rate threshold
     * @return To return to the object itself
     */
    public MeasureConfig setLoss(int loss) {
        this.loss = loss;
        return this;
    }

    /**
     * @param mode Measure mode: 1 bonding, 2 redundant, 3 fast switch
     * @return To return to the object itself
     */
    public MeasureConfig setMode(int mode) {
        // The mode is stored even when it is not 1, 2 or 3; in that case baseConfig keeps its
        // previous defaults.
        this.mode = mode;

        // Replacing baseConfig changes the fallback of every threshold still at -1, but explicitly
        // set thresholds keep their values whether set before or after this call.
        switch (mode){
            case 1:
                this.baseConfig = new BondingConfig();
                break;
            case 2:
                this.baseConfig = new RedundantConfig();
                break;
            case 3:
                this.baseConfig = new FastSwitchConfig();
                break;
        }

        return this;
    }

    public MeasureConfig setPingTimeout(int pingTimeout) {
        this.pingTimeout = pingTimeout;
        return this;
    }

    public MeasureConfig setQuickRtt(int quickRtt) {
        this.quickRtt = quickRtt;
        return this;
    }

    public MeasureConfig setQuickTime(int quickTime) {
        this.quickTime = quickTime;
        return this;
    }

    public MeasureConfig setRTT(int RTT) {
        this.RTT = RTT;
        return this;
    }

    public MeasureConfig setStartForeground( boolean startForeground) {
        this.startForeground = startForeground ? 1 : 0;
        return this;
    }

    public MeasureConfig setT2AccProbeAddr(String t2AccProbeAddr) {
        this.t2AccProbeAddr = t2AccProbeAddr;
        return this;
    }

    /**
     * @param time Master line measurement duration(ms)
     * @return To return to the object itself
     */
    public MeasureConfig setTime(int time) {
        this.time = time;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the MeasureConfig(Parcel) constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addr);
        dest.writeString(t2AccProbeAddr);
        dest.writeInt(time);
        dest.writeInt(RTT);
        dest.writeInt(loss);
        dest.writeInt(Jitter);
        dest.writeInt(quickTime);
        dest.writeInt(quickRtt);
        dest.writeInt(interval);
        dest.writeInt(mode);
        dest.writeInt(delayRemindTime);
        dest.writeInt(startForeground);
        dest.writeInt(pingTimeout);
        dest.writeInt(disableQuickDetect);
        dest.writeInt(disableSlaveLossDetect);
        dest.writeParcelable(additionalOptions, flags);
        dest.writeSerializable(baseConfig);
    }
}
