/*
 * A Robolectric test of MpAccLog's level filter and its two outputs: the info callback and the
 * Android log that ShadowLog captures. The @After method restores the callback, the DEBUG level
 * and the enabled flag, because they are static and this test does not call SdkRecorder.resetSdk.
 */
package com.android.linkboost.multi.log;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MpAccLogTest {
    @After
    public void reset() {
        MpAccLog.setLogInfoCallback(null);
        MpAccLog.setLogLevel(MpAccLog.DEBUG);
        MpAccLog.setLogEnable(true);
    }

    @Test
    public void linesBelowTheLevelAreDroppedAndDisablingOnlySilencesTheSystemLog() {
        List<String> lines = new ArrayList<>();
        MpAccLog.setLogInfoCallback((tag, info) -> lines.add(tag + " " + info));
        MpAccLog.setLogLevel(MpAccLog.WARN);
        MpAccLog.d("T", "debug");
        MpAccLog.i("T", "info");
        MpAccLog.w("T", "warn");
        // A null message reaches the callback as the string "null" and still counts as a system
        // log line.
        MpAccLog.e("T", null);
        assertEquals(List.of("T warn", "T null"), lines);
        assertEquals(2, ShadowLog.getLogsForTag("T").size());

        // With logging disabled, the callback still gets the line (size 3) while ShadowLog stays
        // at 2.
        MpAccLog.setLogEnable(false);
        MpAccLog.e("T", "error");
        assertEquals(3, lines.size());
        assertEquals(2, ShadowLog.getLogsForTag("T").size());
    }
}
