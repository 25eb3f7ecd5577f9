/*
 * Base for the per-link UDP probes. Each subclass tags its link in its own UdpBuild and implements
 * getNetwork to pick the Android network, and udping sends the payload "|" to the configured
 * server address and port over that network. The chainable setters change the target for later
 * sends, and stop closes the UdpBuild socket. getDangleIp reads the usb0 interface's IPv4 address
 * and getIpAddress reads a network's first IPv4 address, so subclasses can compare the two to find
 * or exclude the standalone link.
 */
package com.android.tencentvpn.stats.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.Network;

import com.android.tencentvpn.stats.UdpBuild;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 各链路UDP发包检测的父类
 */
public abstract class Udping {
    /**
     * There is one UdpBuild per probe instance; the subclass type tag and stop both act on this
     * object.
     */
    UdpBuild udpBuild = new UdpBuild();
    Context mContext;
    /**
     * 网络管理器
     */
    protected ConnectivityManager mConnectivityManager;
    protected static final String TAG = "Udping";
    /**
     * UDP服务端IP
     */
    protected String ip="203.0.113.10";
    /**
     * UDP服务端端口
     */
    protected  int port=8888;

    private static final String USB0 = "usb0";
    static final String MSG = "|";

    /**
     * 构造函数
     * @param context 上下文
     */
    public Udping(Context context){
        mContext=context;
        mConnectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取网络
     * @return 需要发包检测的网络
     */
    abstract Network getNetwork();

    /**
     * 发送UDP数据
     */
    public void udping() {
        Network network = getNetwork();
        // The network is resolved right before each send, so a link that appeared or dropped since
        // the last call is picked up; a null result is passed straight on.
        udpBuild.sendMessage(MSG, ip, port,network);
    }

    public void stop(){
        udpBuild.stopUDPSocket();
    }

    /**
     * 设置IP，默认为"203.0.113.10"
     * @param ip ip地址
     * @return 自身
     */
    public Udping setIp(String ip) {
        this.ip = ip;
        return this;
    }

    /**
     * 设置端口，默认为8888
     * @param port 端口
     * @return 自身
     */
    public Udping setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * 获取网络信息ip地址
     * @param linkAddresses ip数组
     * @return ip地址
     */
    protected String getIpAddress(List<LinkAddress> linkAddresses){
        try {
            for (LinkAddress linkAddress : linkAddresses) {
                // Only the first non-loopback IPv4 entry counts, and IPv6 entries are skipped.
                // With no such entry, or when the loop throws (for example on a null list), the
                // empty string is returned.
                if (!linkAddress.getAddress().isLoopbackAddress()&&linkAddress.getAddress() instanceof Inet4Address) {
                return linkAddress.getAddress().getHostAddress();
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取独立链路ip
     * @return ip
     */
    protected String getDangleIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return "";
            }
            List<NetworkInterface> networkInterfaceList = Collections.list(networkInterfaces);
            for (NetworkInterface networkInterface : networkInterfaceList) {
                // startsWith accepts any interface whose display name begins with usb0. The first
                // IPv4 address on the first such interface is returned, and the empty string when
                // none exists.
                if (networkInterface.getDisplayName().startsWith(USB0)) {//如果不是USB独立链路网卡，直接跳过
                    Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                    List<InetAddress> inetAddressList = Collections.list(inetAddressEnumeration);
                    for (InetAddress inetAddress : inetAddressList) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
