/*
 * Sends and receives UDP through a SOCKS5 relay. Constructing it connects the proxy and asks for
 * UDP ASSOCIATE, so the constructor blocks on the network and throws if the server refuses. send
 * wraps each packet in the relay header and addresses it to the relay; receive takes the header
 * off in place, so callers see the payload and its real sender. close shuts both the datagram
 * socket and the TCP control connection.
 */
package com.android.tencentvpn.socks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A datagram socket whose packets go through a SOCKS5 server's UDP relay: each is sent with the
 * relay header naming its destination, and each received one is given back its real source.
 */
public class Socks5Datagram extends DatagramSocket implements DatagramPacketEncapsulation, DatagramPacketDecapsulation {
    private final Socks5 proxy;
    private final InetSocketAddress relay;

    public Socks5Datagram(Socks5 proxy) throws IOException {
        super();
        this.proxy = proxy;
        proxy.buildConnection();
        relay = proxy.requestUdpAssociate();
    }

    @Override
    public void send(DatagramPacket packet) throws IOException {
        // The packet's own address is taken as the final destination; encapsulate builds a new
        // packet for the relay, so the caller's packet is left unchanged.
        super.send(encapsulate(packet, relay));
    }

    @Override
    public synchronized void receive(DatagramPacket packet) throws IOException {
        super.receive(packet);
        decapsulate(packet);
    }

    @Override
    public DatagramPacket encapsulate(DatagramPacket packet, SocketAddress remote) throws SocksException {
        InetSocketAddress target = (InetSocketAddress) packet.getSocketAddress();
        byte[] ip = target.getAddress().getAddress();
        // The header is 2 reserved bytes, 1 fragment byte, 1 type byte, the address and a 2-byte
        // port, which gives 6 plus the address length: an IPv4 target with 100 bytes of payload
        // gives 110. The packet must carry a resolved InetSocketAddress.
        ByteBuffer data = ByteBuffer.allocate(6 + ip.length + packet.getLength())
                .putShort((short) 0).put((byte) 0).put((byte) (ip.length == 4 ? AddressType.IPV4 : AddressType.IPV6))
                .put(ip).putShort((short) target.getPort()).put(packet.getData(), packet.getOffset(), packet.getLength());
        return new DatagramPacket(data.array(), data.capacity(), remote);
    }

    @Override
    public void decapsulate(DatagramPacket packet) throws SocksException {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(packet.getData(), packet.getOffset(), packet.getLength());
            byte[] head = StreamUtil.read(in, 4);
            // Only unfragmented datagrams (FRAG 0) are accepted.
            if (head[2] != 0) {
                throw new SocksException("fragmented SOCKS5 datagrams are not supported");
            }
            InetAddress source = Socks5.readAddress(in, head[3]);
            int port = ByteBuffer.wrap(StreamUtil.read(in, 2)).getShort() & 0xFFFF;
            // The payload is whatever the header reads left behind: offset 0, length 110 and a
            // 10-byte IPv4 header leave 100 bytes available, so bytes 10 to 110 are copied.
            byte[] payload = Arrays.copyOfRange(packet.getData(), packet.getOffset() + packet.getLength() - in.available(),
                    packet.getOffset() + packet.getLength());
            // The payload is moved to the packet's offset and the length is shortened, so the
            // caller's buffer holds only the data, which now comes from the real source.
            System.arraycopy(payload, 0, packet.getData(), packet.getOffset(), payload.length);
            packet.setLength(payload.length);
            packet.setSocketAddress(new InetSocketAddress(source, port));
        } catch (SocksException e) {
            throw e;
        } catch (IOException e) {
            throw new SocksException("bad SOCKS5 datagram: " + e.getMessage());
        }
    }

    @Override
    public void close() {
        super.close();
        try {
            // The control connection is closed as well; an error while closing it is ignored.
            if (proxy.getProxySocket() != null) {
                proxy.getProxySocket().close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
