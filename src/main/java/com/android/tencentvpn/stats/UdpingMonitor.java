/*
 * Starts and stops periodic UDP probes per network type through one shared instance.
 * startStatsTimer fills in default values, converts the period to milliseconds and, for each link
 * selected in the bit mask, creates a UdpingTimer on first use and reuses it after that. The ACC
 * timer starts on every call that gets past the guard. isStartProgress turns repeated starts into
 * no-ops until stopSpeedTimer stops every timer created so far and clears the flag.
 */
package com.android.tencentvpn.stats;

import android.content.Context;
import android.text.TextUtils;

import com.android.tencentvpn.stats.impl.AccUdping;
import com.android.tencentvpn.stats.impl.DanglePing;
import com.android.tencentvpn.stats.impl.EthPing;
import com.android.tencentvpn.stats.impl.MobileUdping;
import com.android.tencentvpn.stats.impl.WifiUdping;

/**
 * net stats monitor by periodic udp ping messages
 */
public class UdpingMonitor {
    private static final String TAG = "NetStatsMonitor";
    private static UdpingMonitor udpingMonitor;

    //get single Instance
    public static UdpingMonitor getSingleInstance() {
        // Checks again under the class lock so two racing first callers don't both construct an
        // instance.
        if (udpingMonitor == null) {
            synchronized (UdpingMonitor.class) {
                if (udpingMonitor == null) {
                    udpingMonitor = new UdpingMonitor();
                }
            }
        }
        return udpingMonitor;
    }


    UdpingTimer mobileUdpingTimer;
    UdpingTimer wifiUdpingTimer;
    UdpingTimer ethUdpingTimer;
    UdpingTimer dangleUdpingTimer;
    UdpingTimer accUdpingTimer;

    /**
     * Set after all timers are started and cleared by stopSpeedTimer.
     */
    private boolean isStartProgress;

    /**
     * start net stats timer task
     * @param context
     * @param delayTime period between stats messages, in seconds
     * @param ip        remote test ip address
     * @param port      remote test port
     * @param links     bit mask of the networks to test
     */
    public void startStatsTimer(Context context, int delayTime,
                                String ip, int port, int links) {
        // A repeated start returns without applying the new period, ip, port or links.
        if (isStartProgress) {
            return;
        }
        // A zero or negative period becomes one second.
        if (delayTime <= 0) {
            delayTime = 1;
        }
        if (TextUtils.isEmpty(ip)) {
            ip = "203.0.113.10";
        }
        // Only 0 is replaced; any other port value passes through unchanged.
        if (port == 0) {
            port = 8888;
        }

        // The 1000L makes the multiplication long, so large second counts don't overflow int; for
        // example, 5 gives 5000 ms.
        long delay = delayTime * 1000L;
        // wifi
        if ((links & 2) == 2) {
            // Bits are tested independently (1 mobile, 2 wifi, 4 ethernet, 8 dangle): links 5
            // starts mobile and ethernet, and 0 starts only ACC.
            if (wifiUdpingTimer == null) {
                wifiUdpingTimer = new UdpingTimer(new WifiUdping(context));
            }
            // The period becomes the timer's repeat interval, while the first run keeps the
            // timer's default 1000 ms delay.
            wifiUdpingTimer.setPeriodTime(delay)
                    .setIp(ip).setPort(port).startSpeedTimer();
        }

        // mobile
        if ((links & 1) == 1) {
            if (mobileUdpingTimer == null) {
                mobileUdpingTimer = new UdpingTimer(new MobileUdping(context));
            }
            mobileUdpingTimer.setPeriodTime(delay)
                    .setIp(ip).setPort(port).startSpeedTimer();
        }

        // ethernet
        if ((links & 4) == 4) {
            if (ethUdpingTimer == null) {
                ethUdpingTimer = new UdpingTimer(new EthPing(context));
            }
            ethUdpingTimer.setPeriodTime(delay)
                    .setIp(ip).setPort(port).startSpeedTimer();
        }

        // dangle
        if ((links & 8) == 8) {
            if (dangleUdpingTimer == null) {
                dangleUdpingTimer = new UdpingTimer(new DanglePing(context));
            }
            dangleUdpingTimer.setPeriodTime(delay)
                    .setIp(ip).setPort(port).startSpeedTimer();
        }

        // The ACC probe always runs, whatever bits links has.
        if (accUdpingTimer == null) {
            accUdpingTimer = new UdpingTimer(new AccUdping(context));
        }
        accUdpingTimer.setPeriodTime(delay)
                .setIp(ip).setPort(port).startSpeedTimer();

        isStartProgress = true;
    }

    /**
     * stop speed timer task
     */
    public void stopSpeedTimer() {
        // Only timers created so far are stopped. They stay allocated, so a later start reuses
        // them with the same Udping objects.
        if (mobileUdpingTimer != null) {
            mobileUdpingTimer.stopSpeedTimer();
        }
        if (wifiUdpingTimer != null) {
            wifiUdpingTimer.stopSpeedTimer();
        }
        if (accUdpingTimer != null) {
            accUdpingTimer.stopSpeedTimer();
        }
        if (ethUdpingTimer != null) {
            ethUdpingTimer.stopSpeedTimer();
        }
        if (dangleUdpingTimer != null) {
            dangleUdpingTimer.stopSpeedTimer();
        }

        isStartProgress = false;
    }
}
