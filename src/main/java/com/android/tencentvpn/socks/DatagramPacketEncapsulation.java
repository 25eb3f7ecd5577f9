package com.android.tencentvpn.socks;

import java.net.DatagramPacket;
import java.net.SocketAddress;

/**
 * <pre>
 * +----+------+------+----------+----------+----------+
 * |RSV | FRAG | ATYP | DST.ADDR | DST.PORT |   DATA   |
 * +----+------+------+----------+----------+----------+
 * | 2  |  1   |  1   | Variable |    2     | Variable |
 * +----+------+------+----------+----------+----------+
 * </pre>
 * </p>
 * after receive packet from client, if UDP associate request, should wrap(encapsulate) the  packet,
 * make it to be a base protocol of socks5, then send encapsulated packet to remote.
 */
public interface DatagramPacketEncapsulation {
    /**
     * encapsulate the DatagramPacket, add remote address to head of packet.
     * @param packet
     * @throws SocksException
     */
    DatagramPacket encapsulate(DatagramPacket packet, SocketAddress remote) throws SocksException;
}
