/*
 * Reads radio state from the system TelephonyManager, and takes source addresses from
 * MultiNetworkTracker's mobile interface. Cell id and area code come from the first registered LTE
 * cell. SNR comes from the first LTE signal entry, on Android 10 and later only. Every call
 * queries the system again and caches nothing. Several of these calls can throw when a permission
 * is missing, and DelegatingTelephonyInfo absorbs that.
 */
package app.qos.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import app.qos.network.MultiNetworkTracker;

/**
 * What the phone's radio reports: SIM, network type, serving cell and signal, and the mobile
 * network's addresses. Values the radio does not report are -1 (or "" for text).
 */
public class TelephonyInfo {
    private final Context context;
    private final TelephonyManager telephonyManager;

    public TelephonyInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    /**
     * The SIM's operator code as text, which Android gives as "" when there is no SIM.
     */
    public String getSimCode() {
        return telephonyManager.getSimOperator();
    }

    public int getNetworkType() {
        // One of TelephonyManager's NETWORK_TYPE constants for the data connection.
        return telephonyManager.getDataNetworkType();
    }

    public int getRadioTechnology() {
        // The voice network type is what gets reported as the radio technology.
        return telephonyManager.getVoiceNetworkType();
    }

    private CellIdentityLte servingLteCell() {
        // Only a registered LTE cell counts. When the serving cell is of another kind, this
        // returns null and the callers return -1.
        for (CellInfo info : telephonyManager.getAllCellInfo()) {
            if (info.isRegistered() && info instanceof CellInfoLte) {
                return ((CellInfoLte) info).getCellIdentity();
            }
        }
        return null;
    }

    public int getCellId() {
        CellIdentityLte cell = servingLteCell();
        // A cell the radio cannot identify comes back as the platform's unavailable value, not as
        // -1.
        return cell == null ? -1 : cell.getCi();
    }

    public int getLocationAreaCode() {
        CellIdentityLte cell = servingLteCell();
        return cell == null ? -1 : cell.getTac();
    }

    public int getSignalLevel() {
        SignalStrength strength = telephonyManager.getSignalStrength();
        // The platform's coarse signal level, from 0 to 4.
        return strength == null ? -1 : strength.getLevel();
    }

    public int getSignalSnr() {
        SignalStrength strength = telephonyManager.getSignalStrength();
        // getCellSignalStrengths exists only from Android 10 (Q) on, so older systems always get
        // -1.
        if (strength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                if (cell instanceof CellSignalStrengthLte) {
                    return ((CellSignalStrengthLte) cell).getRssnr();
                }
            }
        }
        return -1;
    }

    /** The mobile network's IPv4 address. */
    public String getSrcIpv4() {
        MultiNetworkTracker.MobileInterface mobile = MultiNetworkTracker.getInstance(context).findMobileInterface();
        return mobile == null ? "" : mobile.getHostAddress();
    }

    /** A global IPv6 address of the mobile network's interface. */
    public String getSrcIpv6() {
        try {
            MultiNetworkTracker.MobileInterface mobile = MultiNetworkTracker.getInstance(context).findMobileInterface();
            NetworkInterface nif = mobile == null ? null : NetworkInterface.getByName(mobile.getName());
            // With no mobile interface, or none of that name, the loop sees an empty list and the
            // method returns "".
            for (InetAddress address : nif == null ? Collections.<InetAddress>emptyList() : Collections.list(nif.getInetAddresses())) {
                // Link-local and loopback addresses are skipped, and the first other IPv6 address
                // is returned.
                if (address instanceof Inet6Address && !address.isLinkLocalAddress() && !address.isLoopbackAddress()) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no such interface here
        }
        return "";
    }
}
