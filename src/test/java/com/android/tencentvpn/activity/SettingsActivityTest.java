/*
 * Tests the settings screen, opened from the main screen. Fields are filled by id through
 * Phone.type, spinners and toggles are set directly, and the confirm button saves into SettingSp,
 * returning to the main screen with a toast. Further tests cover empty fields falling back to
 * built-in defaults, a non-numeric field restoring defaults with an error toast, the
 * restore-defaults button, and the multi-choice link and priority dialogs. The last one checks
 * that the auth spinner swaps which credential fields are shown.
 */
package com.android.tencentvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.linkboost.multi.SdkRecorder;
import com.android.tencentvpn.Phone;
import com.android.tencentvpn.R;
import com.android.tencentvpn.util.SettingSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Phone phone;

    /** Opens the settings screen from the main screen, once its app list has loaded. */
    @Before
    public void openSettings() throws Exception {
        SdkRecorder.resetSdk();
        // Pressing the settings button starts SettingsActivity, which Phone.settle pushes on top
        // of the main screen.
        phone = new Phone().launch(MpAccActivity.class).press("settings_button");
        assertTrue(phone.current() instanceof SettingsActivity);
        Spinner apps = phone.view("app_list");
        // The app list's adapter is filled later than the screen, so the tests wait for it before
        // confirming.
        phone.await(() -> apps.getAdapter() != null);
    }

    @Test
    public void confirmSavesEveryField() {
        // The padded " 30 " must be saved as 30, so numeric fields are expected to be trimmed.
        phone.type("edit_ip", "127.0.0.1").type("edit_port", "4443").type("proxy_ip", "127.0.0.2")
                .type("proxy_port", "9999").type("datakey_et", "key-1").type("max_rtt_disable_edt", "300")
                .type("min_switch_rtt_edt", " 30 ").type("max_delay_until_failed_edt", "400")
                .type("max_rtt_threshold", "120").type("delay_factor", "0.5").type("app_id_et", "app-1")
                .type("app_key_et", "secret").type("device_name_et", "dev-1");
        // Spinner position 2 is saved as mode 3; the other spinners here save their position
        // unchanged.
        this.<Spinner>view("acc_mode").setSelection(2);
        this.<Spinner>view("log_level").setSelection(1);
        this.<Spinner>view("log_frequency").setSelection(3);
        this.<Spinner>view("env_spinner").setSelection(1);
        this.<Spinner>view("auth_spinner").setSelection(1);
        this.<CheckBox>view("log_enable").setChecked(true);
        for (String id : new String[]{"escape_switch", "tcp_dirct_switch", "allow_bypass_switch",
                "allow_t2_acc_switch", "allow_t2_acc_ruler_switch"}) {
            this.<Switch>view(id).setChecked(true);
        }
        // Choosing manual access is what sets the gateway access mode to 1, checked below.
        phone.press("manual_access").press("sure");

        assertTrue(phone.current() instanceof MpAccActivity);
        assertEquals(context.getString(R.string.setup_success), ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1", SettingSp.getNodeIp(context));
        assertEquals(4443, SettingSp.getNodePort(context));
        assertEquals("127.0.0.2", SettingSp.getTestIp(context));
        assertEquals(9999, SettingSp.getTestPort(context));
        assertEquals("key-1", SettingSp.getDatakey(context));
        assertEquals(300, SettingSp.getMaxRttDisable(context));
        assertEquals(30, SettingSp.getMinSwitchRtt(context));
        assertEquals(400, SettingSp.getMaxDelayUntilFailed(context));
        assertEquals(120, SettingSp.getMaxRttThreshold(context));
        assertEquals(0.5f, SettingSp.getDelayFactor(context), 0f);
        assertEquals("app-1", SettingSp.getAppId(context));
        assertEquals("secret", SettingSp.getApplicationKey(context));
        assertEquals("dev-1", SettingSp.getDeviceName(context));
        assertEquals(3, SettingSp.getMode(context));
        assertEquals(1, SettingSp.getLogLevel(context));
        assertEquals(3, SettingSp.getLogFrequency(context));
        assertEquals(1, SettingSp.getEnv(context));
        assertEquals(1, SettingSp.getAuth(context));
        assertEquals(1, SettingSp.getGwAccessMode(context));
        assertEquals("All APP", SettingSp.getAccApp(context));
        assertTrue(SettingSp.getLogEnable(context) && SettingSp.getEscapeEnable(context)
                && SettingSp.getTcpDirect(context) && SettingSp.getAllowBypass(context)
                && SettingSp.getT2AccEnable(context) && SettingSp.getT2AccRuler(context));
        // After returning, the main screen must show the saved node, test endpoint and mode in one
        // line.
        assertTrue(String.join("\n", phone.texts()).contains("node 127.0.0.1:4443, test 127.0.0.2:9999, mode 3"));
    }

    @Test
    public void confirmBeforeTheAppListHasLoadedKeepsTheStoredApp() {
        // Removing the adapter mimics a list that has not loaded; confirming must then keep the
        // stored position 1.
        SettingSp.setAccAppPosition(context, 1);
        this.<Spinner>view("app_list").setAdapter(null);
        phone.type("edit_ip", "127.0.0.1").press("sure");

        assertEquals(context.getString(R.string.setup_success), ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1", SettingSp.getNodeIp(context));
        assertEquals(1, SettingSp.getAccAppPosition(context));
    }

    @Test
    public void emptyFieldKeepsBuiltInDefault() {
        SettingSp.setNodeIp(context, "127.0.0.1");
        phone.type("edit_ip", "").type("edit_port", "").press("sure");

        assertEquals("203.0.113.10", SettingSp.getNodeIp(context));
        assertEquals(443, SettingSp.getNodePort(context));
    }

    @Test
    public void fieldThatIsNotANumberRestoresDefaults() {
        // The non-numeric threshold shows the exception toast and resets even the valid IP to its
        // default, and the threshold to 150.
        phone.type("edit_ip", "127.0.0.1").type("datakey_et", "key-1").type("max_rtt_threshold", "fast").press("sure");

        assertEquals(context.getString(R.string.setup_exception), ShadowToast.getTextOfLatestToast());
        assertEquals("203.0.113.10", SettingSp.getNodeIp(context));
        assertEquals(150, SettingSp.getMaxRttThreshold(context));
        // the credential fields are saved again when the screen stops
        assertEquals("key-1", SettingSp.getDatakey(context));
    }

    @Test
    public void setDefaultRestoresDefaults() {
        // Non-default values are stored first; set_default must bring back mode 1, three links,
        // TCP direct off and environment 0.
        SettingSp.setMode(context, 3);
        SettingSp.setAccLinks(context, 8);
        SettingSp.setTcpDirect(context, true);
        phone.press("set_default");

        assertTrue(phone.current() instanceof MpAccActivity);
        assertEquals(context.getString(R.string.restoration_default_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SettingSp.getMode(context));
        assertEquals(3, SettingSp.getAccLinks(context));
        assertFalse(SettingSp.getTcpDirect(context));
        assertEquals(0, SettingSp.getEnv(context));
    }

    @Test
    public void linkAndPriorityDialogsStoreTheirSelection() {
        phone.press("acc_links_info");
        AlertDialog links = ShadowAlertDialog.getLatestAlertDialog();
        // Checking items 0 and 3 stores 9, that is 1 + 8, one bit per checked item.
        shadowOf(links).clickOnItem(0);
        shadowOf(links).clickOnItem(3);
        links.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button is clicked directly rather than through Phone, so settle is run by
        // hand to deliver the result.
        phone.settle();
        assertEquals(9, SettingSp.getAccLinks(context));
        assertEquals("mobile dangle ", this.<TextView>view("acc_links_info").getText().toString());

        phone.press("links_priority_info");
        AlertDialog priority = ShadowAlertDialog.getLatestAlertDialog();
        // Items 1 and 2 are stored as a JSON map and shown as the label checked below.
        shadowOf(priority).clickOnItem(1);
        shadowOf(priority).clickOnItem(2);
        priority.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
        assertEquals("{\"1\":32,\"9\":64}", SettingSp.getPriority(context));
        assertEquals(" wifi:32 eth:64", this.<TextView>view("links_priority_info").getText().toString());
    }

    @Test
    public void authSpinnerSwitchesCredentialFields() {
        assertEquals(View.VISIBLE, view("datakey_et").getVisibility());
        assertEquals(View.GONE, view("app_key_et").getVisibility());

        // Position 1 of the auth spinner hides the data key and shows the app id, app key and
        // device name; settle runs the selection callback first.
        this.<Spinner>view("auth_spinner").setSelection(1);
        phone.settle();
        assertEquals(View.GONE, view("datakey_et").getVisibility());
        assertEquals(View.VISIBLE, view("app_id_et").getVisibility());
        assertEquals(View.VISIBLE, view("app_key_et").getVisibility());
        assertEquals(View.VISIBLE, view("device_name_et").getVisibility());
    }

    /**
     * Lets the typed view lookups above read without repeating the phone reference.
     */
    private <T extends View> T view(String idName) {
        return phone.view(idName);
    }
}
