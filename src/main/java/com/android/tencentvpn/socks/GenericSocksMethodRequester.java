package com.android.tencentvpn.socks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public class GenericSocksMethodRequester implements SocksMethodRequester {

    /**
     * Sends the method-selection greeting and returns the method the server chose, resolved from
     * its byte.
     */
    @Override
    public SocksMethod doRequest(List<SocksMethod> methods, Socket socket, int socksVersion) throws SocksException, IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();

        // <pre>
        //   o  VER    protocol version: X'05'
        //   o  NMETHODS: 1 byte
        //   o  METHODS: X'00' NO AUTHENTICATION REQUIRED
        //               X'01' GSSAPI
        //               X'02' USERNAME/PASSWORD
        //               X'03' to X'7F' IANA ASSIGNED
        //               X'80' to X'FE' RESERVED FOR PRIVATE METHODS
        //               X'FF' NO ACCEPTABLE METHODS
        // </pre>
        byte[] buf = new byte[methods.size() + 2];
        // Example: version 5 offering methods 0x00 and 0x02 sends 05 02 00 02. The count fits one
        // byte, so at most 255 methods.
        buf[0] = (byte) socksVersion;
        buf[1] = (byte) methods.size();
        for (int i = 0; i < methods.size(); i++) {
            buf[i + 2] = (byte) methods.get(i).getByte();
        }
        out.write(buf);
        out.flush();

        //                  0              1
        // | 1 byte |        1 byte
        // +--------+--------+------------------------+
        // |   VER  | METHOD |
        // +--------+--------+------------------------+
        byte[] response = StreamUtil.read(in, 2);
        // The reply is exactly two bytes: the version, then the chosen method.
        int version = response[0];
        if (version != socksVersion) {
            throw new SocksException("Remote server don't support SOCKS5");
        }

        // Only resolves the chosen method; running it is left to the caller.
        return SocksMethodRegistry.getByByte(response[1]);
    }
}
