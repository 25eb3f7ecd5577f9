/*
 * Wraps a TelephonyInfo and sends each query except getTelephonyManager through safely. That
 * helper turns a thrown exception or a null result into a fallback value and logs failures at
 * warning level.
 */
package app.qos.telephony;

import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * TelephonyInfo that never throws: a radio query that is refused (no permission, no SIM) or
 * fails answers -1, or "" for text.
 */
public class DelegatingTelephonyInfo {
    private final TelephonyInfo delegate;

    public DelegatingTelephonyInfo(TelephonyInfo delegate) {
        this.delegate = delegate;
    }

    /**
     * For example, a SecurityException thrown by getCellId is logged and becomes -1, and a null
     * from getSimCode becomes "". The int queries are boxed here, so their fallback is the -1
     * given by each caller.
     */
    private static <T> T safely(Callable<T> query, T fallback) {
        try {
            T value = query.call();
            return value == null ? fallback : value;
        } catch (Exception e) {
            Log.w("TelephonyInfo", "query failed: " + e);
            return fallback;
        }
    }

    public TelephonyManager getTelephonyManager() {
        // This call is passed straight through with no guard and no fallback.
        return delegate.getTelephonyManager();
    }

    public String getSimCode() {
        return safely(delegate::getSimCode, "");
    }

    public int getNetworkType() {
        return safely(delegate::getNetworkType, -1);
    }

    public int getCellId() {
        return safely(delegate::getCellId, -1);
    }

    public int getRadioTechnology() {
        return safely(delegate::getRadioTechnology, -1);
    }

    public int getSignalLevel() {
        return safely(delegate::getSignalLevel, -1);
    }

    public int getSignalSnr() {
        return safely(delegate::getSignalSnr, -1);
    }

    public int getLocationAreaCode() {
        return safely(delegate::getLocationAreaCode, -1);
    }

    public String getSrcIpv4() {
        return safely(delegate::getSrcIpv4, "");
    }

    public String getSrcIpv6() {
        return safely(delegate::getSrcIpv6, "");
    }
}
