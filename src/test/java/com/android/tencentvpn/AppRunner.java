package com.android.tencentvpn;

import android.widget.Spinner;

import com.android.tencentvpn.activity.MpAccActivity;
import com.android.tencentvpn.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.HttpsStandIn;
import stubs.TcpEchoServer;
import stubs.UdpTestServer;

/**
 * Starts the app at its launcher activity and runs it as a user would: -Dpress takes a comma-separated
 * list of view id names to press, id=text to type into a field (id=N selects a spinner's entry N, from 0), the
 * shown text of an open dialog's entry or button to press it, or wait=seconds, in order. Prints each screen's
 * texts, and the open dialog's, and writes target/screens/NN-Activity.png after each step. Meanwhile the stand-in servers
 * run: HTTPS on 127.0.0.1:443, the UDP test server on 127.0.0.1:8888 and a TCP echo on
 * 127.0.0.1:18888, which the SOCKS5 proxy stand-in reaches for SocksTest's fixed destinations.
 * Not a test: the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private int shot;

    @Test
    public void run() throws Exception {
        // Sends SocksTest's fixed destinations to the local servers started below on 8888 and
        // 18888.
        System.setProperty("standin.socks.map", "203.0.113.20:8888=127.0.0.1:8888,203.0.113.30:18888=127.0.0.1:18888");
        // Clears the previous run's shots, so a shorter run leaves no stale files; listFiles gives
        // null when the directory is absent.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        HttpsStandIn.get();
        try (UdpTestServer udpTestServer = new UdpTestServer(8888); TcpEchoServer tcpEchoServer = new TcpEchoServer(18888)) {
            run(new Phone().launch(MpAccActivity.class));
        }
    }

    private void run(Phone phone) throws Exception {
        show(phone, "start");
        for (String step : System.getProperty("press", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // A step starting with '=' has eq == 0 and is pressed as a name; "wait=" is checked
            // first, so "wait=1.5" idles 1500 ms.
            int eq = step.indexOf('=');
            if (step.startsWith("wait=")) {
                phone.idleFor((long) (Double.parseDouble(step.substring(5)) * 1000));
            } else if (eq > 0) {
                phone.type(step.substring(0, eq), step.substring(eq + 1));
            } else {
                phone.press(step);
            }
            show(phone, step);
        }
    }

    private void show(Phone phone, String step) throws Exception {
        if (phone.current() instanceof SettingsActivity) {
            Spinner apps = phone.view("app_list");
            // The app_list spinner gets its adapter later; waiting keeps the shot and texts from
            // showing it empty.
            phone.await(() -> apps.getAdapter() != null);
        }
        String name = phone.current().getClass().getSimpleName();
        // Numbered in step order, e.g. 00-MpAccActivity.png for the start screen.
        File png = new File("target/screens", String.format("%02d-%s.png", shot++, name));
        phone.screenshot(png);
        System.out.println("== " + step + " -> " + name + " (" + png + ")");
        for (String text : phone.texts()) {
            System.out.println("  " + text);
        }
    }
}
