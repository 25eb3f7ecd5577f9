package com.android.tencentvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.tencentvpn.R;
import com.android.tencentvpn.file.FileHandle;
import com.android.tencentvpn.util.LogInfoAdapter;
import com.android.tencentvpn.util.LogInfoHandle;
import com.android.tencentvpn.util.SettingSp;

import java.util.ArrayList;

/**
 * The launcher: a log list fed by the SDK's log lines and a button to the settings screen.
 */
public class MpAccActivity extends AppCompatActivity {
    private static final String TAG = "MpAccActivity";
    private static final int REQUEST_SETTINGS = 1;

    /** 1 while acceleration runs, 0 otherwise. */
    public static int mIsStartVpn = 0;

    private final ArrayList<String> logInfoList = new ArrayList<>();
    private LogInfoAdapter logInfoAdapter;
    private final LogInfoHandle logInfoHandle = new LogInfoHandle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_acc);
        logInfoAdapter = new LogInfoAdapter(this, logInfoList);
        ListView logList = findViewById(R.id.log_list);
        logList.setAdapter(logInfoAdapter);
        logInfoHandle.setListInfoChangeListener(content -> {
            logInfoList.add(content);
            logInfoAdapter.notifyDataSetChanged();
        });
        MpAccLog.setLogInfoCallback((tag, info) -> logInfoHandle.obtainMessage(LogInfoHandle.LOG_INFO_RESULT,
                FileHandle.getCurrentTime() + " " + info).sendToTarget());
        findViewById(R.id.settings_button).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) {
            logSettings();
        }
    }

    private void logSettings() {
        MpAccLog.i(TAG, "node " + SettingSp.getNodeIp(this) + ":" + SettingSp.getNodePort(this)
                + ", test " + SettingSp.getTestIp(this) + ":" + SettingSp.getTestPort(this)
                + ", mode " + SettingSp.getMode(this) + ", links " + SettingSp.getAccLinks(this)
                + ", priority " + SettingSp.getPriority(this) + ", app " + SettingSp.getAccApp(this));
        MpAccLog.i(TAG, "auth " + SettingSp.getAuth(this) + ", data key " + SettingSp.getDatakey(this)
                + ", app id " + SettingSp.getAppId(this) + ", device " + SettingSp.getDeviceName(this)
                + ", env " + SettingSp.getEnv(this) + ", access mode " + SettingSp.getGwAccessMode(this));
        MpAccLog.i(TAG, "max rtt disable " + SettingSp.getRttDisable(this) + ", min switch rtt "
                + SettingSp.getMinSwitchRtt(this) + ", max delay until failed " + SettingSp.getMaxDelayUntilFailed(this)
                + ", max rtt threshold " + SettingSp.getMaxRttThreshold(this) + ", delay factor " + SettingSp.getDelayFactor(this));
        MpAccLog.i(TAG, "tcp direct " + SettingSp.getTcpDirect(this) + ", bypass " + SettingSp.getAllowBypass(this)
                + ", escape " + SettingSp.getEscapeEnable(this) + ", t2 " + SettingSp.getT2AccEnable(this)
                + ", t2 rules " + SettingSp.getT2AccRuler(this) + ", log level " + SettingSp.getLogLevel(this)
                + ", log frequency " + SettingSp.getLogFrequency(this) + ", store log " + SettingSp.getLogEnable(this));
    }
}
