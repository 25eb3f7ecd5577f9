/*
 * Reads fixed-size fields from a stream for the SOCKS5 parsing, blocking until each field is
 * complete.
 */
package com.android.tencentvpn.socks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    private StreamUtil() {
    }

    /** Reads exactly length bytes, or throws EOFException when the stream ends first. */
    public static byte[] read(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int done = 0;
        // Loops because a single read may return fewer bytes than asked for; a length of 0 returns
        // an empty array without reading.
        while (done < length) {
            int n = in.read(bytes, done, length - done);
            if (n < 0) {
                throw new EOFException("the SOCKS server closed the connection");
            }
            done += n;
        }
        return bytes;
    }
}
