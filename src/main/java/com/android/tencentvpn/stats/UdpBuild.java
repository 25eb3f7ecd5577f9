/*
 * Sends tagged UDP probe datagrams, either directly or through a SOCKS5 relay on localhost, and
 * measures each reply's round trip. sendMessage runs each send on a cached pool and opens the
 * socket lazily through startUDPSocket. It records a MsgInfo in mSendPacketRecord and posts a
 * delayed timeout message to this main-looper handler. A receive thread in receiveMessage matches
 * replies by tag, logs a PING line with the round trip and passes the reply's leading address to
 * the static callback. handleMessage reports loss for any record still present when its timeout
 * fires.
 */
package com.android.tencentvpn.stats;

import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.tencentvpn.activity.MpAccActivity;
import com.android.tencentvpn.socks.Socks5;
import com.android.tencentvpn.socks.Socks5Datagram;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpBuild extends Handler {

    /**
     * Static, so the last callback registered receives results for every instance. While it is
     * null, matched replies are not removed and are later reported by the timeout path instead.
     */
    private static PublicIpCallback mPublicIpCallback;

    /**
     * Synchronized with stopUDPSocket so opening and closing don't interleave, and it returns at
     * once if a socket already exists. A nonzero proxy port sends datagrams through the SOCKS5
     * relay; otherwise a plain socket gets an ephemeral local port.
     */
    public synchronized void startUDPSocket(Network localNetwork) {
        if (client != null) return;
        try {
            if (mSocksProxyPort != 0) {
                InetSocketAddress socks5Address = new InetSocketAddress("localhost", mSocksProxyPort);
                Socks5 socks5 = new Socks5(socks5Address);
                client = new Socks5Datagram(socks5);
            } else {
                client = new DatagramSocket();
            }
            if (localNetwork != null) {
                // Binds the socket to that network, so the probe measures that link instead of the
                // default route.
                localNetwork.bindSocket(client);
            }
            // The packet wraps the shared receiveByte buffer; stopUDPSocket nulls it, so it is
            // rebuilt on the next open.
            if (receivePacket == null) {
                receivePacket = new DatagramPacket(receiveByte, BUFFER_LENGTH);
            }
            startSocketThread();
        } catch (IOException e) {
            e.printStackTrace();
            // A socket that could not be bound has no receive thread; drop it so the next probe
            // opens a fresh one.
            stopUDPSocket();
        }
    }

    /**
     * Read only when a socket is opened, so a new port takes effect after the next stopUDPSocket.
     */
    public void setSocksProxyPort(int proxyPort) {
        mSocksProxyPort = proxyPort;
    }

    private void startSocketThread(){
        clientThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveMessage();
            }
        });
        // Set before start so the loop in receiveMessage doesn't exit on its first check.
        isThreadRunning = true;
        clientThread.start();
    }

    /**
     * The label appears in every log line and callback, and the value "ACC" skips sendMessage's
     * no-network check.
     */
    public void setType(String  type) {
        mType = type;
    }

    /**
     * Blocks in receive until stopUDPSocket closes the socket; the IOException that the close
     * raises ends the thread through the early return. The exit log runs only when the flag is
     * found cleared at the top of the loop.
     */
    private void receiveMessage(){
        while (isThreadRunning) {
            if (client == null) {
                MpAccLog.e(TAG, "DatagramSocket is null");
                isThreadRunning = false;
                return;
            }

            try {
                client.receive(receivePacket);
            }catch (IOException e) {
                return;
            }
            // 解析服务器端发来的数据
            if (receivePacket == null || receivePacket.getLength() == 0) {
                continue;
            }
            String text = new String(receivePacket.getData(),0,receivePacket.getLength());
            //get public ip from server
            String ip = text.split("\t")[0].split(":")[0];
            long receiveTime = System.currentTimeMillis();
            // The tag is the millisecond send time that sendMessage appended to its payload.
            long receiveTag = Long.parseLong(text.split("\\|")[1]);
            // CopyOnWriteArrayList iterates over a snapshot, so removing the matched record inside
            // the loop works while the sender thread adds new records.
            for (MsgInfo msg : mSendPacketRecord) {
                if (msg.tag == receiveTag) {
                    // Because the tag is also the send time, a probe sent at 1000 and answered at
                    // 1120 gives an rtt of 120 ms.
                    long rtt = receiveTime - msg.time;
                    if (mPublicIpCallback != null) {
                        String localIp = text.split(":")[0];
                        String data = "PING|" + mType + "|" + receiveTime + "|" +
                                mHost + "|" + localIp + "|" +  rtt;
                        MpAccLog.d(TAG, data);

                        if (mPublicIpCallback != null) {
                            mPublicIpCallback.publicIpCallback(mType, ip);
                        }

                        mSendPacketRecord.remove(msg);
                    }
                }
            }
            try {
                if (receivePacket != null) {
                    // receive shrinks the length to the last datagram's size; resetting it to 1024
                    // keeps a longer later reply from being cut.
                    receivePacket.setLength(BUFFER_LENGTH);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        MpAccLog.i(TAG, "receiveMessage clientThread exit:" + mType);
    }

    public interface PublicIpCallback {
        void publicIpCallback(String  type, String ip);
    }

    public static void setPublicIpCallback(PublicIpCallback publicIpCallback) {
        mPublicIpCallback = publicIpCallback;
    }

    /**
     * Closing the socket is what ends the blocked receive. Pending timeouts and records are
     * cleared, so probes still in flight are never reported as lost.
     */
    public synchronized void stopUDPSocket(){
        try {
            isThreadRunning = false;
            receivePacket = null;
            if (clientThread != null) {
                clientThread.interrupt();
            }
            if (client != null) {
                client.close();
                client = null;
                MpAccLog.i(TAG,"stopUDPSocket:" + mType);
            }
            if (hasMessages(SEND_MSG_ACTION)) {
                removeMessages(SEND_MSG_ACTION);
            }
            mSendPacketRecord.clear();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送UDP探测包
     */
    public void sendMessage(String value, String host, int port, Network localNetwork){
        // Stored on the instance so the receive thread's PING line can name the host.
        this.mHost = host;
        // When the VPN flag is 1 and there is no network, non-ACC probes are reported as lost at
        // once with "  rtt:460" as the ip, and nothing is sent.
        if (localNetwork == null && !mType.equals("ACC") && MpAccActivity.mIsStartVpn == 1) {
            MpAccLog.e(TAG, "NO NETWORK|SEND_MSG_ACTION: PACKAGE_LOSS " +  mType);
            if (mPublicIpCallback != null) {
                mPublicIpCallback.publicIpCallback(mType, "  rtt:" + RTT);
            }
            return;
        }
        mThreadPool.execute(() -> {
            try {
                if (client == null) {
                    // If opening fails, startUDPSocket leaves client null, so the send below
                    // throws and the probe is reported as lost.
                    startUDPSocket(localNetwork);
                }
                // The current millisecond is both the tag and the send time, appended as decimal
                // text: value "P|" with msgId 123 gives "P|123". Two sends in the same millisecond
                // share a tag, so one reply matches both records.
                long msgId = System.currentTimeMillis();
                String payload = value + msgId;
                byte [] data = payload.getBytes();
                DatagramPacket sendPacket = new DatagramPacket(data,data.length,new InetSocketAddress(mHost, port));

                MsgInfo msgInfo = new MsgInfo();
                msgInfo.tag = msgId;
                msgInfo.time = msgId;
                // Recorded before it goes out, so a reply that comes back at once finds it.
                mSendPacketRecord.add(msgInfo);
                client.send(sendPacket);
                Message message = new Message();
                message.what = SEND_MSG_ACTION;
                message.obj = msgInfo.tag;
                // After TIME_OUT (460 ms) on the main looper, handleMessage reports loss unless a
                // reply has already removed the record.
                sendMessageDelayed(message,TIME_OUT);
            } catch (Exception e) {
                MpAccLog.e(TAG, "CLIENT[" + mType+ "]: 发送失败 " + e.getMessage());
                MpAccLog.e(TAG, "SENDMSG|SEND_MSG_ACTION: PACKAGE_LOSS " +  mType);
                if (mPublicIpCallback != null) {
                    mPublicIpCallback.publicIpCallback(mType, "  rtt:" + RTT);
                }
                stopUDPSocket();
            } catch (Throwable e) {
                MpAccLog.e(TAG, "SENDMSG|SEND_MSG_ACTION: PACKAGE_LOSS " +  mType);
                if (mPublicIpCallback != null) {
                    mPublicIpCallback.publicIpCallback(mType, "  rtt:" + RTT);
                }
                stopUDPSocket();
                throw e;
            }
        });
    }

    /**
     * Runs on the main thread once per timeout. A record with the message's tag that is still
     * present means no reply matched in time, so it is reported with "  rtt:460" and removed.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == SEND_MSG_ACTION){
            long tag = (long) msg.obj;
            for (MsgInfo msgInfo : mSendPacketRecord) {
                if (msgInfo.tag == tag) {
                    MpAccLog.e(TAG, "TIMEOUTE|SEND_MSG_ACTION: PACKAGE_LOSS " +  mType);
                    if (mPublicIpCallback != null) {
                        mPublicIpCallback.publicIpCallback(mType, "  rtt:" + RTT);
                    }
                    mSendPacketRecord.remove(msgInfo);
                }
            }
        }
    }

    /**
     * One outstanding probe; sendMessage sets both fields to the same millisecond value.
     */
    static class MsgInfo {
        long tag;
        long time;
    }

    private String mType = "DEFAULT";
    private String mHost;
    private static final String TAG = "UdpBuild";
    private static final int SEND_MSG_ACTION = 1;
    private static final int BUFFER_LENGTH = 1024;
    /**
     * 23 * 20 = 460, used both as the timeout in milliseconds and as the number in loss reports.
     */
    private static final long RTT = 23 * 20;
    private boolean isThreadRunning = false;
    private DatagramSocket client;
    private Thread clientThread;
    private final byte[] receiveByte = new byte[BUFFER_LENGTH];
    private DatagramPacket receivePacket;
    private int mSocksProxyPort;
    private static final int TIME_OUT = (int) RTT;
    private final CopyOnWriteArrayList<MsgInfo> mSendPacketRecord = new CopyOnWriteArrayList<>();
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
    /**
     * Timeout messages are handled on the main thread, while sends run on the pool and replies are
     * read on the receive thread.
     */
    public UdpBuild() {
        super(Looper.getMainLooper());
    }
}
