package com.android.tencentvpn.util;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.socks.ProxyManager;

public class SocksTest {
    private static final String TAG = "SocksTest";

    private static final String PROXY_IP = "127.0.0.1";  // SOCKS5 server IP
    private static final int PROXY_PORT = 1080;             // SOCKS5 server port
    private static final String UDP_DST_IP = "203.0.113.20";
    private static final int UDP_DST_PORT = 8888;
    private static final String TCP_DST_IP = "203.0.113.30";
    private static final int TCP_DST_PORT = 18888;

    /**
     * Caps the UDP receive loop at 10 empty rounds.
     */
    private static final int RCV_TRY_MAX = 10;

    public static void sendUdpRequest() {
        ProxyManager pm = new ProxyManager();
        // Unlike the TCP path, no destination is given at connect time; each send names UDP_DST_IP
        // and UDP_DST_PORT.
        boolean connected = pm.connectToProxy(PROXY_IP, PROXY_PORT, "1234", "5678", ProxyManager.ProxyMode.UDP_ASSOCIATE);
        if (!connected) {
            MpAccLog.e(TAG, "UDP proxy connect failed: " + ProxyManager.getErrorString(pm.getLastError()));
            return;
        }

        // send through the SOCKS5 server via UDP
        String payload = "TEST_PACKET";
        byte[] sendBuf = payload.getBytes();
        int ret = pm.send(sendBuf, UDP_DST_IP, UDP_DST_PORT);
        if (ret > 0) {
            MpAccLog.i(TAG, "UDP packet was successfully sent, len=" + ret);
        } else {
            // A send failure does not return early: the method still polls for a reply and then
            // closes.
            MpAccLog.e(TAG, "UDP send failed, code=" + pm.getLastError());
        }

        byte[] rcvBuf = new byte[572];
        int rcvCount = 0;
        int rcvSize = 0;
        // Runs until a read yields at least one byte, the wait reports an error, or 10 empty
        // rounds pass. Each empty round calls udpSocketWait with 100 and then sleeps 100 ms.
        while (rcvCount < RCV_TRY_MAX && rcvSize < 1) {
            int[] waitEvents = new int[]{ProxyManager.ProxyWaitMode.PROXY_WAIT_RECEIVE.getMask()};
            ret = pm.udpSocketWait(waitEvents, 100);
            // A non-zero result breaks out with rcvSize still below 1, so the "no answer" branch
            // is logged.
            if (ret != 0) {
                MpAccLog.e(TAG, "udpSocketWait error, code=" + pm.getLastError());
                break;
            }
            // waitEvents[0] is checked after the wait for the receive bit, and read runs only when
            // that bit is set.
            if ((waitEvents[0] & ProxyManager.ProxyWaitMode.PROXY_WAIT_RECEIVE.getMask()) != 0) {
                rcvSize = pm.read(rcvBuf, rcvBuf.length);
            }
            if (rcvSize < 1) {
                rcvCount += 1;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        }
        if (rcvSize > 0) {
            // Decodes only the first rcvSize bytes, using the platform default charset.
            MpAccLog.i(TAG, "UDP received response: " + new String(rcvBuf, 0, rcvSize));
        } else {
            MpAccLog.i(TAG, "Don't get UDP answer after "+ rcvCount + " tries");
        }
        // Reached on every path after a successful connect, so the proxy connection is released
        // even when the send or receive fails.
        pm.closeConnection();
    }

    public static void sendTcpRequest() {
        ProxyManager pm = new ProxyManager();
        // CONNECTION mode takes the destination at connect time and passes empty strings for the
        // two string arguments.
        boolean ret = pm.connectToProxy(PROXY_IP, PROXY_PORT, "", "", ProxyManager.ProxyMode.CONNECTION, TCP_DST_IP, TCP_DST_PORT);
        if (!ret) {
            MpAccLog.e(TAG, "TCP proxy connect failed: " + ProxyManager.getErrorString(pm.getLastError()));
            return;
        }

        // SOCKS5 server via TCP
        String payload = "TEST_PACKET";
        byte[] sendBuf = payload.getBytes();
        int sendCount = pm.send(sendBuf,sendBuf.length,TCP_DST_IP, TCP_DST_PORT);
        if (sendCount > 0) {
            MpAccLog.i(TAG, "TCP packet was successfully sent, len=" + sendCount);
        } else {
            MpAccLog.e(TAG, "TCP send failed, code=" + pm.getLastError());
        }

        byte[] rcvBuf = new byte[572];
        // A single read with no wait loop, unlike the UDP path; if that one call returns no data,
        // "TCP read no data" is logged.
        int rcvSize = pm.read(rcvBuf, rcvBuf.length);

        if (rcvSize > 0) {
            MpAccLog.i(TAG, "TCP received response: " + new String(rcvBuf, 0, rcvSize));
        } else {
            MpAccLog.i(TAG, "TCP read no data");
        }
        pm.closeConnection();
    }

}
