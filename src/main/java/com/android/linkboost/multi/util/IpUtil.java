/*
 * Returns an IPv4 address as a string, taken either from a LinkAddress list the caller supplies or
 * from the device's cellular interfaces named ccmni or rmnet. Both methods scan in enumeration
 * order and return the first IPv4 host address that is not loopback. They fall back to an empty
 * string when nothing matches or an exception occurs, so callers test for "" rather than null.
 */
package com.android.linkboost.multi.util;

import android.net.LinkAddress;

import com.android.linkboost.multi.log.MpAccLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class IpUtil {
    public static String findIpv4Address(List<LinkAddress> list) {
        try {
            for (LinkAddress item : list) {
                InetAddress address = item.getAddress();
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return item.getAddress().getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 获取移动网络接口（ccmni/rmnet）上的第一个非回路IPV4地址 */
    public static String getMobileIpv4Address() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                MpAccLog.e("IpUtil", "getSrcIpv4: Enumeration is null");
                return "";
            }
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                // Interfaces without a display name are skipped here, which also keeps the prefix
                // tests below from dereferencing null.
                if (intf == null || intf.getDisplayName() == null) {
                    continue;
                }
                // Matches any interface whose display name starts with either prefix, such as
                // ccmni0 or rmnet_data1. The first matching interface that has an IPv4 address
                // wins, so with several cellular interfaces the result depends on enumeration
                // order.
                if (intf != null
                        && intf.getDisplayName().startsWith("ccmni")
                        || intf.getDisplayName().startsWith("rmnet")) {
                    Enumeration<InetAddress> enu = intf.getInetAddresses();
                    if (enu == null) {
                        MpAccLog.e("IpUtil", "getSrcIpv4: InetAddress is null");
                        continue;
                    }
                    while (enu.hasMoreElements()) {
                        InetAddress inetAddress = enu.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && inetAddress instanceof Inet4Address) {
                            MpAccLog.i(
                                    "IpUtil",
                                    "getMobileSrcIpv4: " + inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Unlike findIpv4Address, this method reports its failures through MpAccLog.
            MpAccLog.e("IpUtil", "getSrcIpv4: " + e);
        }
        return "";
    }
}
