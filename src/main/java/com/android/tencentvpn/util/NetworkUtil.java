/*
 * Finds the device's IPv4 address on the cellular link. Among all networks it takes the first with
 * cellular transport and returns the first non-loopback IPv4 address from its link properties. It
 * returns null when the service, a cellular network or such an address is missing.
 */
package com.android.tencentvpn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.stream.Collectors;

public class NetworkUtil {


    public static String  getMobileIP(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for(Network network : allNetworks){
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                // Capabilities can be null for a network that vanished during the scan, and such a
                // network is skipped. A cellular network with only IPv6 addresses lets the scan
                // move on to the next network.
                if(networkCapabilities != null&&networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    try{
                        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                        if(linkProperties != null){
                            for(InetAddress address : linkProperties.getLinkAddresses().stream().map(LinkAddress::getAddress).collect(Collectors.toList())){
                                if(!address.isLoopbackAddress() && address instanceof Inet4Address){
                                    return address.getHostAddress();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

        }
        return null;
    }
}
