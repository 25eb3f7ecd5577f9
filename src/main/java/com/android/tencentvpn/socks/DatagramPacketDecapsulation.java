package com.android.tencentvpn.socks;

import java.net.DatagramPacket;

/**
 * after receive packet from  remote, if UDP associate request, should unwrap(decapsulate) the packet,
 * get the remote address and data, then notify client with original packet.
 */
public interface DatagramPacketDecapsulation {
    /**
     * decapsulate the DatagramPacket, get the remote address and data, set to DatagramPacket.
     * @param packet
     * @throws SocksException
     */
    void decapsulate(DatagramPacket packet) throws SocksException;
}
