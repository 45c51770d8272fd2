/*
 * A Robolectric flow test of the red key wizard, reached from the Extras tab and run through
 * AppHost. Before launch it sets the terms flag, a fixed ANDROID_ID, the location and Bluetooth
 * permissions, an enabled Bluetooth adapter and an enabled GPS provider, and starts a KeyStandIn
 * with a device address and a key number. The current wizard step is read as the fragment in
 * iseo_red_key_container. Settings are entered through saveSettings, which waits for
 * IseoKeySettingsActivity and so works whether that screen was reached from the dialog or from the
 * menu. tearDown stops every BlePeer before closing the host.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepFragment;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepFragment;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;
import stubs.BlePeer;
import stubs.KeyStandIn;

/**
 * The red key wizard from the Extras tab: the action step asks for the LSA settings, the gates
 * step refuses an invalid registration code, loads the gates from the LSA, searches and picks one,
 * and the validation step programs the red key (key stand-in, LSA and V364 stand-ins); reading
 * events skips the gates step; a turned phone keeps the step.
 */
@RunWith(RobolectricTestRunner.class)
public class IseoRedKeyTest {

    /**
     * Created inside the test; tearDown uses it.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // BlePeer.stopAll is static, so it runs before the host is closed no matter which peers
        // the test started.
        BlePeer.stopAll();
        host.close();
    }

    @Test
    public void actionGatesAndValidationSteps() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        // A fixed ANDROID_ID makes that device value the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Permissions granted and radios enabled through Robolectric shadows, so the wizard's
        // checks meet no prompt and no disabled service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The key number given here appears again in the expected success message.
        new KeyStandIn("00:11:22:33:44:55", "00012345").start();
        host = new AppHost().launch();
        host.waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        MainActivity main = host.waitFor(MainActivity.class);
        host.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        main.findViewById(R.id.main_extras_tab).performClick();
        // row returns null until the row exists, so the condition keeps being checked until the
        // red key entry is listed.
        host.until(() -> main.findViewById(R.id.extras_list) != null && row(main, R.id.extras_list, main.getString(R.string.red_key_programming_title)) != null);
        row(main, R.id.extras_list, main.getString(R.string.red_key_programming_title)).performClick();
        IseoRedKeyActivity redKey = host.waitFor(IseoRedKeyActivity.class);
        // Used both as the row text to click and as the toolbar title the validation step must
        // show.
        String program = redKey.getString(R.string.program_cylinder_action);

        // Action step: no LSA settings yet, so the dialog leads to the settings screen
        host.until(() -> row(redKey, R.id.iseo_action_list, program) != null);
        // With no LSA settings saved, the click opens a dialog with iseo_settings_not_filled,
        // whose positive button leads on to the settings screen.
        row(redKey, R.id.iseo_action_list, program).performClick();
        host.until(() -> AppHost.dialog() != null);
        assertTrue(host.texts().contains(redKey.getString(R.string.iseo_settings_not_filled)));
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An invalid registration code is saved first so that the next attempt meets the refusal.
        saveSettings("WRONGCODE");

        // Gates step: an invalid registration code is refused and the wizard goes back
        host.waitFor(IseoRedKeyActivity.class);
        row(redKey, R.id.iseo_action_list, program).performClick();
        // host.toast is handed registration_code_not_valid; the wizard must then be back on the
        // action step.
        host.toast(redKey.getString(R.string.registration_code_not_valid));
        host.until(() -> step(redKey) instanceof IseoRedKeyActionStepFragment);
        // This time the settings screen is opened from the action_settings toolbar item rather
        // than from the dialog.
        menu(redKey, R.id.action_settings);
        saveSettings("REGCODE01");

        // Gates loaded from the LSA, searched and picked
        host.waitFor(IseoRedKeyActivity.class);
        row(redKey, R.id.iseo_action_list, program).performClick();
        // Both gates must be listed before searching.
        host.until(() -> row(redKey, R.id.iseo_gates_list, "Main entrance") != null && row(redKey, R.id.iseo_gates_list, "Spa") != null);
        ((SearchView) toolbar(redKey).getMenu().findItem(R.id.action_search).getActionView()).setQuery("spa", false);
        host.until(() -> ((RecyclerView) redKey.findViewById(R.id.iseo_gates_list)).getChildCount() == 1);
        // Next is pressed before any gate is chosen and must give the iseo_gate_not_selected
        // toast. After Spa is picked, the test waits for Next to become enabled.
        redKey.findViewById(R.id.iseo_red_key_gates_next_button).performClick();
        host.toast(redKey.getString(R.string.iseo_gate_not_selected));
        row(redKey, R.id.iseo_gates_list, "Spa").performClick();
        host.until(() -> redKey.findViewById(R.id.iseo_red_key_gates_next_button).isEnabled());
        redKey.findViewById(R.id.iseo_red_key_gates_next_button).performClick();
        host.until(() -> step(redKey) instanceof IseoRedKeyValidationStepFragment);
        // On the validation step the toolbar title shows the chosen action.
        assertEquals(program, ((TextView) redKey.findViewById(R.id.toolbar_title)).getText().toString());

        // Validation step: the red key found, the polling, the LSA's createProgKey, the key validated, the result
        host.until(() -> redKey.findViewById(R.id.iseo_red_key_val_search_button).isEnabled());
        redKey.findViewById(R.id.iseo_red_key_val_search_button).performClick();
        host.until(() -> AppHost.dialog() != null && host.texts().contains(redKey.getString(R.string.red_key_events_warning)));
        // The success text is built from the KeyStandIn key number and an address, using the same
        // format resource.
        String success = String.format(redKey.getString(R.string.standard_lsa_operation_success), "00012345", "https://federation.example/v364");
        assertTrue(host.texts().contains(success));

        // Reading events takes no gate: from the actions straight to the validation step
        AppHost.dialog().dismiss();
        // Two back presses take the wizard from validation through gates back to the action step.
        host.back();
        host.back();
        host.until(() -> step(redKey) instanceof IseoRedKeyActionStepFragment);
        // Reading events goes from the action step straight to validation, with no gates step in
        // between.
        row(redKey, R.id.iseo_action_list, redKey.getString(R.string.read_events_action)).performClick();
        host.until(() -> step(redKey) instanceof IseoRedKeyValidationStepFragment
                && redKey.findViewById(R.id.iseo_red_key_val_search_button).isEnabled());
        redKey.findViewById(R.id.iseo_red_key_val_search_button).performClick();
        host.until(() -> host.texts().contains(success));

        // Turning the phone keeps the step and the action chosen
        if (AppHost.dialog() != null) {
            AppHost.dialog().dismiss();
        }
        // recreate replaces the activity, so the old redKey reference is not used again: waitFor
        // returns the new instance as turned.
        host.recreate();
        IseoRedKeyActivity turned = host.waitFor(IseoRedKeyActivity.class);
        host.until(() -> step(turned) instanceof IseoRedKeyValidationStepFragment);
        // After recreation the title still shows the read-events action, so the chosen action
        // survives the turn.
        assertEquals(turned.getString(R.string.read_events_action), ((TextView) turned.findViewById(R.id.toolbar_title)).getText().toString());
    }

    private void saveSettings(String registrationCode) {
        // Waiting for the settings activity first lets this serve both routes into it.
        IseoKeySettingsActivity settings = host.waitFor(IseoKeySettingsActivity.class);
        ((EditText) settings.findViewById(R.id.iseo_settings_lsa_address_field)).setText("https://federation.example/lsa");
        ((EditText) settings.findViewById(R.id.iseo_settings_lsa_registration_code_field)).setText(registrationCode);
        ((EditText) settings.findViewById(R.id.iseo_settings_lsa_account_field)).setText("AURORA01");
        menu(settings, R.id.save_settings);
    }

    private void menu(Activity activity, int item) {
        // The item is triggered only after it exists in the toolbar menu.
        host.until(() -> toolbar(activity).getMenu().findItem(item) != null);
        toolbar(activity).getMenu().performIdentifierAction(item, 0);
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static Object step(IseoRedKeyActivity activity) {
        // Returns the fragment as an Object, because callers only test its type with instanceof.
        return activity.getSupportFragmentManager().findFragmentById(R.id.iseo_red_key_container);
    }

    /** The row of a list that shows this text, or null. */
    private static View row(Activity activity, int list, String text) {
        return AppHost.row(activity.findViewById(list), text);
    }
}
