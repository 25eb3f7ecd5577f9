/*
 * Runs one Udping probe repeatedly on a java.util.Timer. Builder-style setters store the delay,
 * period, ip and port. startSpeedTimer passes ip and port into the Udping and schedules a task
 * that calls udping() after the delay and then once per period. stopSpeedTimer cancels the task
 * and the timer and stops the Udping.
 */
package com.android.tencentvpn.stats;

import com.android.tencentvpn.stats.impl.Udping;

import java.util.Timer;
import java.util.TimerTask;

/**
 * timer that runs the udping task periodically
 */
class UdpingTimer {
    private static final int ERROR_CODE = -101011010;

    /**
     * Both values are in milliseconds and are read only by startSpeedTimer.
     */
    private long defaultDelay = 1000;
    private long defaultPeriod = 1000;
    private final Udping mUdping;
    private String ip;
    private int port;

    private SpeedTimerTask mSpeedTimerTask;
    private Timer mTimer;

    UdpingTimer(Udping udping) {
        this.mUdping = udping;
    }

    UdpingTimer setDelayTime(long defaultDelay) {
        this.defaultDelay = defaultDelay;
        return this;
    }

    UdpingTimer setPeriodTime(long defaultPeriod) {
        this.defaultPeriod = defaultPeriod;
        return this;
    }

    public UdpingTimer setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public UdpingTimer setPort(int port) {
        this.port = port;
        return this;
    }

    void startSpeedTimer() {
        // Each start makes a new Timer thread, which stop cancels.
        mTimer = new Timer();
        mSpeedTimerTask = new SpeedTimerTask(mUdping.setIp(ip).setPort(port));
        // Fixed-delay scheduling: with delay 1000 and period 5000, the first run comes at about 1
        // s and each later run about 5 s after the previous one, so late runs shift the ones after
        // them.
        mTimer.schedule(mSpeedTimerTask, defaultDelay, defaultPeriod);
    }

    /**
     * The null checks let this run before any start. A cancelled Timer can't be rescheduled, so
     * startSpeedTimer builds a new one.
     */
    void stopSpeedTimer() {
        if (mSpeedTimerTask != null) {
            mSpeedTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mUdping != null) {
            mUdping.stop();
        }
    }

    private static class SpeedTimerTask extends TimerTask {
        private final Udping udping;
        public SpeedTimerTask(Udping udping) {
            this.udping = udping;
        }
        @Override
        public void run() {
            if (udping != null) {
                udping.udping();
            }
        }
    }
}
