/*
 * Drives the missions screen end to end in one Robolectric test. The app is prepared with accepted
 * terms, a fixed ANDROID_ID, granted Bluetooth scan and connect permissions, an enabled adapter
 * and GPS, and a KeyStandIn advertising a key, then launched through AppHost from login to the
 * Extras tab and the missions row. The stages run in an order each one depends on: LSA settings
 * are saved before any request goes out, the mission number is checked before a start, and the
 * return works on the mission the start left as started. Outcomes are read from StandIns paths and
 * from the toasts and dialogs AppHost observes. run fills both fields once the action button is
 * enabled and clicks it, and row finds an Extras entry by its visible text.
 */
package com.calnolix.lockenkeyring.presentation.modules.missions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.AppHost;
import stubs.BlePeer;
import stubs.KeyStandIn;
import stubs.StandIns;

/**
 * Missions from the Extras tab with the key stand-in: the LSA settings first, the mission number
 * checked, a mission started once location is granted (key found, LSA request, key synchronised
 * through the V364 stand-in, ack) and returned, then a user code the LSA refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    /**
     * Set when the test launches the app; tearDown closes it.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // BLE peers are stopped before the host closes, so the advertised key does not carry over
        // into another test.
        BlePeer.stopAll();
        host.close();
    }

    @Test
    public void startAndReturnAMission() {
        Application app = RuntimeEnvironment.getApplication();
        // With the terms already accepted, the launch routes to login instead of onboarding, as
        // LaunchTest checks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        // ANDROID_ID is given a fixed value so anything the app derives from it is the same on
        // every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Only scan and connect are granted here; location is left out so the start step goes
        // through the runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Bluetooth on and the GPS provider enabled, so neither of them is what stops a mission
        // from starting.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Its second value, 00012345, is what the V364 lastKey path must hold after the mission
        // starts.
        new KeyStandIn("00:11:22:33:44:55", "00012345").start();

        host = new AppHost().launch();
        // Login is a bare click on the button, with no fields filled.
        host.waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        MainActivity main = host.waitFor(MainActivity.class);
        // Waiting for the first fragment in main_container makes sure the tabs are in place before
        // the Extras tab is clicked.
        host.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        main.findViewById(R.id.main_extras_tab).performClick();
        String title = main.getString(R.string.extra_missions_title);
        // The row is polled for by its title text before it is clicked.
        host.until(() -> row(main, title) != null);
        row(main, title).performClick();
        MissionsActivity missions = host.waitFor(MissionsActivity.class);
        // the steps are labelled before a first run
        assertEquals(missions.getString(R.string.request_mission_text), ((TextView) missions.findViewById(R.id.mission_request_text)).getText().toString());

        // No LSA settings yet: the dialog leads to the settings screen
        missions.findViewById(R.id.mission_action_button).performClick();
        // With no LSA address or account saved, the action button shows a dialog instead of
        // starting; its positive button opens the settings screen.
        host.until(() -> AppHost.dialog() != null);
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IseoKeySettingsActivity settings = host.waitFor(IseoKeySettingsActivity.class);
        ((EditText) settings.findViewById(R.id.iseo_settings_lsa_address_field)).setText("https://federation.example/lsa");
        ((EditText) settings.findViewById(R.id.iseo_settings_lsa_account_field)).setText("AURORA01");
        // The toolbar menu is not necessarily inflated yet, so the save item is waited for before
        // performIdentifierAction triggers it.
        host.until(() -> ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().findItem(R.id.save_settings) != null);
        ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_settings, 0);
        // Saving returns to the same MissionsActivity instance still held in missions.
        host.waitFor(MissionsActivity.class);

        // The mission number is required
        missions.findViewById(R.id.mission_action_button).performClick();
        // With the number field empty, the click sets an error on the field's layout and starts
        // nothing.
        assertEquals(missions.getString(R.string.mission_number_empty),
                ((TextInputLayout) missions.findViewById(R.id.mission_number_field_layout)).getError().toString());

        // Started once location is granted: key found, LSA request, key synchronised, ack
        run(missions, "M100", "U1");
        // A dialog comes before the permission request; accepting it leads to the runtime location
        // request.
        host.until(() -> AppHost.dialog() != null);
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Robolectric does not answer permission requests by itself: the test grants exactly the
        // permissions the activity asked for and then delivers the result with a single GRANTED
        // entry.
        host.until(() -> shadowOf(missions).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(missions).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        missions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        // The toast confirms the flow; the checks below read what the StandIns endpoints recorded.
        host.toast(missions.getString(R.string.mission_successfully_started));
        // StandIns values are raw JSON text, hence the quoted strings in every comparison.
        host.until(() -> StandIns.get("/services/0/missions/0/state").equals("\"started\""));
        assertEquals("\"Night round\"", StandIns.get("/services/0/keys/0/missionName"));
        // Synchronising the key records its number as lastKey under the device path.
        assertEquals("\"00012345\"", StandIns.get("/v364/devices/0123456789AB/lastKey"));

        // Returned
        missions.findViewById(R.id.finish_mission_selector_button).performClick();
        missions.findViewById(R.id.mission_action_button).performClick();
        host.toast(missions.getString(R.string.mission_successfully_returned));
        // Returning puts mission 0 back to available.
        host.until(() -> StandIns.get("/services/0/missions/0/state").equals("\"available\""));

        // A user code the LSA refuses
        missions.findViewById(R.id.start_mission_selector_button).performClick();
        // Same mission, user code U9; the refusal surfaces as the standard LSA request error
        // toast.
        run(missions, "M100", "U9");
        host.toast(missions.getString(R.string.lsa_standard_request_error));
    }

    /**
     * Waits until the action button is enabled before filling the number and user code and
     * clicking, so the click does not land on a disabled button.
     */
    private void run(MissionsActivity missions, String mission, String userCode) {
        host.until(() -> missions.findViewById(R.id.mission_action_button).isEnabled());
        ((EditText) missions.findViewById(R.id.mission_number_field)).setText(mission);
        ((EditText) missions.findViewById(R.id.mission_user_code_field)).setText(userCode);
        missions.findViewById(R.id.mission_action_button).performClick();
    }

    /**
     * Looks up an Extras entry by its displayed text through AppHost.row; the caller polls until
     * this is not null.
     */
    private static View row(Activity activity, String text) {
        return AppHost.row(activity.findViewById(R.id.extras_list), text);
    }
}
