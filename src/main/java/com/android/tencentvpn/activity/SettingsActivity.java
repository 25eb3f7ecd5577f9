/*
 * Shows and edits the settings that SettingSp persists. On each start it binds the layout's
 * widgets and fills them from SettingSp, and it loads the installed-app list on a worker thread
 * that hands the adapter back to the UI thread. Pressing Sure parses the text fields, writes every
 * widget's value through saveSettingConfig and finishes with RESULT_OK, while Set default resets
 * SettingSp instead. The link and priority dialogs write their own results straight to SettingSp
 * when confirmed, using selection lists and text buffers held in fields, and the radio group
 * writes the access mode as soon as it is clicked. The credential fields and the auth choice are
 * also saved on every stop, whether or not Sure was pressed.
 */
package com.android.tencentvpn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.tencentvpn.R;
import com.android.tencentvpn.util.Constants;
import com.android.tencentvpn.util.PackageUtil;
import com.android.tencentvpn.util.SettingSp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the single click listener for both buttons and the two pairs of link labels; onClick
 * dispatches on the view id.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText nodeIpEditText;
    private EditText nodePortEditText;
    private EditText proxyIpEditText;
    private EditText proxyPortEditText;
    private EditText datakeyEdit;
    private EditText maxRttDisableEdit;
    private EditText minSwitchRttEdit;
    private EditText maxDelayUntilFailedEdit;
    private EditText maxRttThreshold;
    private EditText delayFactorEdit;
    private EditText appIdEdit;
    private EditText appKeyEdit;
    private EditText deviceNameEdit;
    private CheckBox logEnableBox;
    private TextView linksInfoText;
    private Spinner accModeSpinner;
    private Spinner logLevelSpinner;
    private Spinner logFreqSpinner;
    private Spinner appListSpinner;
    private Spinner envSpinner;
    private Spinner authSpinner;
    private Switch escapeSwitch;
    private Switch tcpDirectSwitch;
    private Switch allowBypassSwitch;
    private Switch enableT2AccSwitch;
    private Switch enableT2AccRulerSwitch;

    private static final String TAG = "SettingsActivity";

    /**
     * Fallback node and test addresses that getIntentValues keeps when the matching field is
     * empty; once a field parses, its value replaces the fallback for later saves in this
     * instance.
     */
    private String mIp = "203.0.113.10";
    private int mPort = 443;
    private String mTestIp = "203.0.113.20";
    private int mTestPort = 8888;

    /**
     * Fallback for the max RTT disable setting, replaced whenever its field is non-empty.
     */
    private int mMaxRttDisable = 460;

    /**
     * The dialog currently shown by either picker. Its button lambdas dismiss it through this
     * field, so it is assigned from builder.create() before show().
     */
    private AlertDialog alertDialog;
    /**
     * Display text for the acceleration links, rebuilt by initLinkInfo from the stored mask and by
     * the link dialog from the checked items.
     */
    private StringBuffer accLinksBuffer = new StringBuffer();
    private TextView priorityInfo;
    private StringBuffer priorityBuffer = new StringBuffer();

    /**
     * Indices 0 to 3 of the link dialog items, kept without repeats in the order they were
     * checked.
     */
    private final ArrayList<Integer> selectLinks = new ArrayList<>();

    /**
     * Indices of the priority dialog items in check order; this order decides the weight each link
     * gets.
     */
    private final ArrayList<Integer> selectPriority = new ArrayList<>();

    /**
     * Maps a link type constant to its weight and is serialised to JSON when the priority dialog
     * is confirmed.
     */
    private final HashMap<Integer, Integer> priorityMaps = new HashMap<>();

    /**
     * Maps each app spinner label to the value stored as the accelerated app. It is concurrent
     * because the worker thread fills it while the UI thread reads it in saveSettingConfig.
     */
    private final ConcurrentHashMap<String, String> mPackageInfoMap = new ConcurrentHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void onStart() {
        // initView runs on every start, not once in onCreate, so returning to this screen reloads
        // every widget from SettingSp and starts a new app-list thread. Any exception during
        // binding shows a toast and closes the screen.
        try {
            initView();
        } catch (Exception e) {
            Toast.makeText(this, R.string.setting_interface_initialization_exception, Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Credentials and the auth position are persisted on every stop, so they survive leaving
        // by back as well as by Sure.
        saveEditText();
        SettingSp.setAuth(this, authSpinner.getSelectedItemPosition());
    }

    /**
     * Shows the app id, app key and device name fields when the position equals APP_ACCESS, and
     * otherwise shows only the datakey field. The spinner position is compared directly with that
     * constant, so the order of the auth items must match it.
     */
    private void hideAuthEdit(int position){
        if (position == Constants.AuthMethod.APP_ACCESS) {
            datakeyEdit.setVisibility(View.GONE);
            appKeyEdit.setVisibility(View.VISIBLE);
            deviceNameEdit.setVisibility(View.VISIBLE);
            appIdEdit.setVisibility(View.VISIBLE);
        } else {
            appKeyEdit.setVisibility(View.GONE);
            deviceNameEdit.setVisibility(View.GONE);
            appIdEdit.setVisibility(View.GONE);
            datakeyEdit.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        nodeIpEditText = findViewById(R.id.edit_ip);
        nodePortEditText = findViewById(R.id.edit_port);
        proxyIpEditText = findViewById(R.id.proxy_ip);
        proxyPortEditText = findViewById(R.id.proxy_port);
        datakeyEdit = findViewById(R.id.datakey_et);
        maxRttDisableEdit = findViewById(R.id.max_rtt_disable_edt);
        minSwitchRttEdit = findViewById(R.id.min_switch_rtt_edt);
        maxDelayUntilFailedEdit = findViewById(R.id.max_delay_until_failed_edt);
        maxRttThreshold = findViewById(R.id.max_rtt_threshold);
        delayFactorEdit = findViewById(R.id.delay_factor);
        appIdEdit = findViewById(R.id.app_id_et);
        appKeyEdit = findViewById(R.id.app_key_et);
        deviceNameEdit = findViewById(R.id.device_name_et);
        logEnableBox = findViewById(R.id.log_enable);
        TextView linksTagText = findViewById(R.id.acc_links_tag);
        linksInfoText = findViewById(R.id.acc_links_info);
        accModeSpinner = findViewById(R.id.acc_mode);
        logLevelSpinner = findViewById(R.id.log_level);
        logFreqSpinner = findViewById(R.id.log_frequency);
        appListSpinner = findViewById(R.id.app_list);
        envSpinner = findViewById(R.id.env_spinner);
        authSpinner = findViewById(R.id.auth_spinner);
        escapeSwitch = findViewById(R.id.escape_switch);
        tcpDirectSwitch = findViewById(R.id.tcp_dirct_switch);
        allowBypassSwitch = findViewById(R.id.allow_bypass_switch);
        enableT2AccSwitch = findViewById(R.id.allow_t2_acc_switch);
        enableT2AccRulerSwitch = findViewById(R.id.allow_t2_acc_ruler_switch);
        RadioGroup rg = findViewById(R.id.access_rg);
        TextView priorityTag = findViewById(R.id.links_priority);
        priorityInfo = findViewById(R.id.links_priority_info);
        Button sureButton = findViewById(R.id.sure);
        Button defButton = findViewById(R.id.set_default);
        ArrayAdapter<CharSequence> accModeAdapter = ArrayAdapter.createFromResource(this, R.array.acc_mode, android.R.layout.simple_spinner_dropdown_item);
        nodeIpEditText.setText(SettingSp.getNodeIp(SettingsActivity.this));
        nodePortEditText.setText(String.valueOf(SettingSp.getNodePort(SettingsActivity.this)));
        proxyIpEditText.setText(SettingSp.getTestIp(SettingsActivity.this));
        // The proxy fields show the stored test IP and port, and getIntentValues saves them back
        // as the test values.
        proxyPortEditText.setText(String.valueOf(SettingSp.getTestPort(SettingsActivity.this)));
        maxRttDisableEdit.setText(String.valueOf(SettingSp.getMaxRttDisable(SettingsActivity.this)));
        minSwitchRttEdit.setText(String.valueOf(SettingSp.getMinSwitchRtt(SettingsActivity.this)));
        maxDelayUntilFailedEdit.setText(String.valueOf(SettingSp.getMaxDelayUntilFailed(SettingsActivity.this)));
        maxRttThreshold.setText(String.valueOf(SettingSp.getMaxRttThreshold(SettingsActivity.this)));
        delayFactorEdit.setText(String.valueOf(SettingSp.getDelayFactor(SettingsActivity.this)));
        sureButton.setOnClickListener(this);
        // The adapter is attached before the stored selection is applied, so the position has
        // items to select.
        accModeSpinner.setAdapter(accModeAdapter);
        logFreqSpinner.setSelection(SettingSp.getLogFrequency(this));
        // Modes are stored one-based and shown zero-based: a stored mode of 2 selects position 1,
        // and saveSettingConfig adds the 1 back.
        accModeSpinner.setSelection(SettingSp.getMode(SettingsActivity.this) - 1);
        logLevelSpinner.setSelection(SettingSp.getLogLevel(SettingsActivity.this));
        envSpinner.setSelection(SettingSp.getEnv(SettingsActivity.this));
        int auth = SettingSp.getAuth(SettingsActivity.this);
        MpAccLog.i(TAG, "auth:" + auth);
        authSpinner.setSelection(auth);
        logEnableBox.setChecked(SettingSp.getLogEnable(SettingsActivity.this));
        defButton.setOnClickListener(this);
        linksTagText.setOnClickListener(this);
        linksInfoText.setOnClickListener(this);
        priorityTag.setOnClickListener(this);
        priorityInfo.setOnClickListener(this);
        // A stored access mode of 0 checks the auto button, and any other value checks manual.
        if (SettingSp.getGwAccessMode(SettingsActivity.this) == 0) rg.check(R.id.auto_access);
        else rg.check(R.id.manual_access);
        // Applies field visibility for the stored auth now; the selection listener registered at
        // the end of this method keeps it in step with later changes.
        hideAuthEdit(auth);
        showEditText();
        escapeSwitch.setChecked(SettingSp.getEscapeEnable(SettingsActivity.this));
        tcpDirectSwitch.setChecked(SettingSp.getTcpDirect(SettingsActivity.this));
        allowBypassSwitch.setChecked(SettingSp.getAllowBypass(SettingsActivity.this));
        enableT2AccSwitch.setChecked(SettingSp.getT2AccEnable(SettingsActivity.this));
        enableT2AccRulerSwitch.setChecked(SettingSp.getT2AccRuler(SettingsActivity.this));
        initLinkInfo();
        initPriorityInfo();
        linksInfoText.setText(accLinksBuffer);
        priorityInfo.setText(priorityBuffer);
        // Reading the installed packages runs off the UI thread, and the finished adapter is
        // attached on the UI thread through runOnUiThread. Position 0 is always the all-apps
        // entry, and the other labels follow the key order of the returned map.
        new Thread(() -> {
            PackageUtil packageUtil = new PackageUtil();
            HashMap<String, String> packageInfoMap = packageUtil.getPackageInfo(SettingsActivity.this);
            ArrayList<String> dataList = new ArrayList<>();
            dataList.add(Constants.ALL_APPS);
            dataList.addAll(packageInfoMap.keySet());
            ArrayAdapter<String> packageAdapter = new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_spinner_item, dataList);
            packageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mPackageInfoMap.putAll(packageInfoMap);
            // ALL_APPS maps to itself, so saveSettingConfig can look up every spinner label,
            // including the first entry, in this map.
            mPackageInfoMap.put(Constants.ALL_APPS, Constants.ALL_APPS);
            runOnUiThread(() -> {
                appListSpinner.setAdapter(packageAdapter);
                // The stored index is reapplied as a plain position in this list.
                appListSpinner.setSelection(SettingSp.getAccAppPosition(SettingsActivity.this));
            });
        }).start();
        authSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideAuthEdit(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Sure and Set default both return RESULT_OK with an Intent that carries no extras; the
        // settings themselves travel through SettingSp.
        switch (v.getId()) {
            case R.id.sure: {
                // getIntentValues saves everything before finish, and the result is still OK when
                // parsing failed and defaults were written.
                setResult(RESULT_OK, getIntentValues());
                finish();
                break;
            }
            case R.id.set_default: {
                // Defaults are written straight to SettingSp without reading any widget.
                SettingSp.saveDefaultSettingConfig(SettingsActivity.this);
                setResult(RESULT_OK, new Intent());
                finish();
                Toast.makeText(SettingsActivity.this, R.string.restoration_default_successful, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.acc_links_tag:
            case R.id.acc_links_info: {
                // The dialog opens with nothing checked, so the previous selection and text are
                // dropped before it is shown.
                selectLinks.clear();
                accLinksBuffer.setLength(0);
                showAccLinksDialog();
                break;
            }
            case R.id.links_priority:
            case R.id.links_priority_info: {
                // Clearing the order, the weight map and the text makes the dialog's result
                // replace the stored priority rather than merge with it.
                selectPriority.clear();
                priorityMaps.clear();
                priorityBuffer.setLength(0);
                showLinksPriorityDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes the access mode as soon as a radio button becomes checked, 0 for auto and 1 for
     * manual, without waiting for Sure.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.auto_access:
                if (checked) {
                    SettingSp.setGwAccessMode(SettingsActivity.this, 0);
                }
                break;
            case R.id.manual_access:
                if (checked) {
                    SettingSp.setGwAccessMode(SettingsActivity.this, 1);
                }
                break;
        }
    }

    /**
     * Empty fields keep the current fallback in mIp, mPort, mTestIp, mTestPort or mMaxRttDisable,
     * and non-empty ports and RTT must parse as int. Any exception here or in saveSettingConfig,
     * such as "abc" in a port field or an empty min switch RTT field, shows the error toast and
     * then calls saveDefaultSettingConfig after whatever values had already been written.
     */
    private Intent getIntentValues() {
        Intent intent = new Intent();
        try {
            if (!TextUtils.isEmpty(nodeIpEditText.getText().toString())) {
                mIp = nodeIpEditText.getText().toString();
            }
            if (!TextUtils.isEmpty(nodePortEditText.getText().toString())) {
                mPort = Integer.parseInt(nodePortEditText.getText().toString());
            }
            if (!TextUtils.isEmpty(proxyIpEditText.getText().toString())) {
                mTestIp = proxyIpEditText.getText().toString();
            }
            if (!TextUtils.isEmpty(proxyPortEditText.getText().toString())) {
                mTestPort = Integer.parseInt(proxyPortEditText.getText().toString());
            }
            if (!TextUtils.isEmpty(maxRttDisableEdit.getText().toString())) {
                mMaxRttDisable = Integer.parseInt(maxRttDisableEdit.getText().toString());
            }
            saveSettingConfig();
            Toast.makeText(SettingsActivity.this, R.string.setup_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SettingsActivity.this, R.string.setup_exception, Toast.LENGTH_SHORT).show();
            SettingSp.saveDefaultSettingConfig(SettingsActivity.this);
        }
        // The returned Intent is always empty.
        return intent;
    }

    public void showAccLinksDialog() {
        String[] items = new String[]{"MOBILE", "WIFI", "ETH", "DANGLE"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(R.string.accelerate_link_selection);
        // Keeps selectLinks in check order with no repeats as items are toggled.
        builder.setMultiChoiceItems(items, null, (dialog, which, isChecked) -> {
            if (isChecked) {
                if (!selectLinks.contains(which)) {
                    selectLinks.add(which);
                }
            } else {
                if (selectLinks.contains(which)) {
                    // The Integer cast selects remove(Object), so the value is removed rather than
                    // the element at index which.
                    selectLinks.remove((Integer) which);
                }
            }
        });
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            // bit flags: 1 mobile, 2 wifi, 4 eth, 8 dangle
            int linkMask = 0;
            // Example: checking WIFI then ETH gives selectLinks [1, 2], a mask of 2 | 4 = 6 and
            // the text "wifi eth ". The contains checks stop a name being appended twice.
            for (int n : selectLinks) {
                switch (n) {
                    case 0:
                        linkMask |= 1;
                        if (!accLinksBuffer.toString().contains("mobile ")) {
                            accLinksBuffer.append("mobile ");
                        }
                        break;
                    case 1:
                        linkMask |= 2;
                        if (!accLinksBuffer.toString().contains("wifi ")) {
                            accLinksBuffer.append("wifi ");
                        }
                        break;
                    case 2:
                        linkMask |= 4;
                        if (!accLinksBuffer.toString().contains("eth ")) {
                            accLinksBuffer.append("eth ");
                        }
                        break;
                    case 3:
                        linkMask |= 8;
                        if (!accLinksBuffer.toString().contains("dangle ")) {
                            accLinksBuffer.append("dangle ");
                        }
                        break;
                    default:
                        break;
                }
            }
            Log.i(TAG, "showAccLinksDialog: " + accLinksBuffer);
            if (accLinksBuffer.length() == 0) {
                Toast.makeText(SettingsActivity.this, R.string.no_acceleration_link_selected, Toast.LENGTH_SHORT).show();
            } else {
                linksInfoText.setText(accLinksBuffer);
            }
            // The mask is stored even when it is 0, after the no-link toast.
            SettingSp.setAccLinks(SettingsActivity.this, linkMask);
            alertDialog.dismiss();
        }).setNegativeButton(R.string.cancel, (dialog, which) -> alertDialog.dismiss());
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void showLinksPriorityDialog() {
        String[] items = new String[]{"MOBILE", "WIFI", "ETH", "DANGLE"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(R.string.link_priority_selection);
        // Same toggle handling as the link dialog, so unchecking and rechecking an item moves it
        // to the end of the order.
        builder.setMultiChoiceItems(items, null, (dialog, which, isChecked) -> {
            if (isChecked) {
                if (!selectPriority.contains(which)) {
                    selectPriority.add(which);
                }
            } else {
                if (selectPriority.contains(which)) {
                    selectPriority.remove((Integer) which);
                }
            }
        });
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            // weights grow by 32 in selection order; keys are link types 0 mobile, 1 wifi, 9 eth, 4 dangle
            int weight = 32;
            // The weight rises after every selected entry. Example: checking DANGLE then MOBILE
            // gives selectPriority [3, 0], so dangle gets 32 and mobile 64, and the text reads "
            // dangle:32 mobile:64".
            for (int n : selectPriority) {
                switch (n) {
                    case 0:
                        if (!priorityBuffer.toString().contains("mobile:")) {
                            priorityMaps.put(Constants.TYPE_MOBILE, weight);
                            priorityBuffer.append(" mobile:").append(weight);
                        }
                        break;
                    case 1:
                        if (!priorityBuffer.toString().contains("wifi:")) {
                            priorityMaps.put(Constants.TYPE_WIFI, weight);
                            priorityBuffer.append(" wifi:").append(weight);
                        }
                        break;
                    case 2:
                        if (!priorityBuffer.toString().contains("eth:")) {
                            priorityMaps.put(Constants.TYPE_ETH, weight);
                            priorityBuffer.append(" eth:").append(weight);
                        }
                        break;
                    case 3:
                        if (!priorityBuffer.toString().contains("dangle:")) {
                            priorityMaps.put(Constants.TYPE_DANGLE, weight);
                            priorityBuffer.append(" dangle:").append(weight);
                        }
                        break;
                    default:
                        break;
                }
                weight += 32;
            }
            Log.i(TAG, "showLinksPriorityDialog: " + priorityBuffer);
            if (priorityBuffer.length() == 0) {
                // With nothing selected the map is empty and is stored as the JSON object {},
                // which initPriorityInfo also shows as default.
                priorityInfo.setText("default");
            } else {
                priorityInfo.setText(priorityBuffer);
            }
            // Gson writes the Integer keys as JSON strings, and initPriorityInfo reads them back
            // with a Map<Integer, Integer> type token.
            SettingSp.setPriority(SettingsActivity.this, new Gson().toJson(priorityMaps));
            alertDialog.dismiss();
        }).setNegativeButton(R.string.cancel, (dialog, which) -> alertDialog.dismiss());
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fills all four credential fields from SettingSp, whichever of them hideAuthEdit shows.
     */
    private void showEditText() {
        datakeyEdit.setText(SettingSp.getDatakey(SettingsActivity.this));
        appIdEdit.setText(SettingSp.getAppId(SettingsActivity.this));
        appKeyEdit.setText(SettingSp.getApplicationKey(SettingsActivity.this));
        deviceNameEdit.setText(SettingSp.getDeviceName(SettingsActivity.this));
    }

    /**
     * Stores all four credential fields trimmed, whether visible or not; called from onStop and at
     * the end of saveSettingConfig.
     */
    private void saveEditText() {
        SettingSp.setDeviceName(SettingsActivity.this, deviceNameEdit.getText().toString().trim());
        SettingSp.setAppId(SettingsActivity.this, appIdEdit.getText().toString().trim());
        SettingSp.setApplicationKey(SettingsActivity.this, appKeyEdit.getText().toString().trim());
        SettingSp.setDatakey(SettingsActivity.this, datakeyEdit.getText().toString().trim());
    }

    /**
     * Writes each widget's value to SettingSp in a fixed order. IPs, ports and max RTT disable
     * come from what getIntentValues just parsed, while the other numeric fields are parsed here,
     * so an empty or non-numeric one throws to the caller after the earlier setters have already
     * run.
     */
    private void saveSettingConfig() {
        SettingSp.setMode(SettingsActivity.this, accModeSpinner.getSelectedItemPosition() + 1);
        SettingSp.setNodeIp(SettingsActivity.this, mIp);
        SettingSp.setNodePort(SettingsActivity.this, mPort);
        SettingSp.setTestIp(SettingsActivity.this, mTestIp);
        SettingSp.setTestPort(SettingsActivity.this, mTestPort);
        int selectedPosition = appListSpinner.getSelectedItemPosition();
        // Until the app list has loaded, nothing is selected and the stored app stays.
        if (selectedPosition != AdapterView.INVALID_POSITION) {
            SettingSp.setAccAppPosition(SettingsActivity.this, selectedPosition);
            // The selected label is looked up in mPackageInfoMap to get the value stored as the
            // accelerated app.
            SettingSp.setAccApp(SettingsActivity.this, mPackageInfoMap.get(appListSpinner.getItemAtPosition(selectedPosition).toString()));
        }
        SettingSp.setLogEnable(SettingsActivity.this, logEnableBox.isChecked());
        SettingSp.setTcpDirect(SettingsActivity.this, tcpDirectSwitch.isChecked());
        SettingSp.setAllowBypass(SettingsActivity.this, allowBypassSwitch.isChecked());
        SettingSp.setEscapeEnable(SettingsActivity.this, escapeSwitch.isChecked());
        SettingSp.setT2AccEnable(SettingsActivity.this, enableT2AccSwitch.isChecked());
        SettingSp.setT2AccRuler(SettingsActivity.this, enableT2AccRulerSwitch.isChecked());
        SettingSp.setLogFrequency(SettingsActivity.this, logFreqSpinner.getSelectedItemPosition());
        SettingSp.setLogLevel(SettingsActivity.this, logLevelSpinner.getSelectedItemPosition());
        SettingSp.setEnv(SettingsActivity.this, envSpinner.getSelectedItemPosition());
        SettingSp.setAuth(SettingsActivity.this, authSpinner.getSelectedItemPosition());
        SettingSp.setMaxRttDisable(SettingsActivity.this, mMaxRttDisable);
        // Only this field is trimmed before parsing, so surrounding spaces in the next three
        // fields make parsing throw.
        SettingSp.setMinSwitchRtt(SettingsActivity.this, Integer.parseInt(minSwitchRttEdit.getText().toString().trim()));
        SettingSp.setMaxDelayUntilFailed(SettingsActivity.this, Integer.parseInt(maxDelayUntilFailedEdit.getText().toString()));
        SettingSp.setMaxRttThreshold(SettingsActivity.this, Integer.parseInt(maxRttThreshold.getText().toString()));
        SettingSp.setDelayFactor(SettingsActivity.this, Float.parseFloat(delayFactorEdit.getText().toString()));
        saveEditText();
    }

    /**
     * Rebuilds the link text from the stored bit mask, listing wifi first: a mask of 3 shows "wifi
     * mobile " and 12 shows "eth dangle ". A mask of 0 shows the no-link message and also toasts,
     * which happens on every start.
     */
    private void initLinkInfo() {
        accLinksBuffer.setLength(0);
        int links = SettingSp.getAccLinks(SettingsActivity.this);
        if (links == 0) {
            Toast.makeText(SettingsActivity.this, R.string.no_acceleration_link_selected, Toast.LENGTH_SHORT).show();
            accLinksBuffer.append(getString(R.string.no_acceleration_link_selected));
        } else {
            if ((links & 2) == 2) accLinksBuffer.append("wifi ");
            if ((links & 1) == 1) accLinksBuffer.append("mobile ");
            if ((links & 4) == 4) accLinksBuffer.append("eth ");
            if ((links & 8) == 8) accLinksBuffer.append("dangle ");
        }
    }

    /**
     * Rebuilds the priority text from the stored JSON. An empty string, a null result or an empty
     * map shows "default". Otherwise each known link type is listed as "name:weight " with a
     * trailing space, in the map's iteration order, and unknown keys are skipped.
     */
    private void initPriorityInfo() {
        priorityBuffer.setLength(0);
        String priorityValue = SettingSp.getPriority(SettingsActivity.this);
        if (TextUtils.isEmpty(priorityValue)) {
            priorityBuffer.append("default");
        } else {
            Gson gson = new Gson();
            HashMap<Integer, Integer> maps = gson.fromJson(priorityValue, new TypeToken<Map<Integer, Integer>>() {
            }.getType());
            if (maps == null || maps.size() == 0) {
                priorityBuffer.append("default");
            } else {
                maps.forEach((k, v) -> {
                    switch (k) {
                        case Constants.TYPE_MOBILE:
                            priorityBuffer.append("mobile:").append(v).append(" ");
                            break;
                        case Constants.TYPE_WIFI:
                            priorityBuffer.append("wifi:").append(v).append(" ");
                            break;
                        case Constants.TYPE_DANGLE:
                            priorityBuffer.append("dangle:").append(v).append(" ");
                            break;
                        case Constants.TYPE_ETH:
                            priorityBuffer.append("eth:").append(v).append(" ");
                            break;
                        default:
                            break;
                    }
                });
            }
        }
    }
}
