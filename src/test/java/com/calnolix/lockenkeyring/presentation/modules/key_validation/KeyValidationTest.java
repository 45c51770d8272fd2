package com.calnolix.lockenkeyring.presentation.modules.key_validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.EditText;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.domain.model.IseoValidationError;
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.BlePeer;
import stubs.KeyStandIn;
import stubs.StandIns;

/** The key validation tab with a key stand-in near the phone and the V364 platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KeyValidationTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String SCAN = Manifest.permission.BLUETOOTH_SCAN;
    private static final String CONNECT = Manifest.permission.BLUETOOTH_CONNECT;

    private AppHost host;

    @After
    public void tearDown() {
        BlePeer.stopAll();
        host.close();
    }

    /** Bluetooth and GPS on (and their permissions if asked), the terms accepted; the host is ready to launch. */
    private void phone(boolean permissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (permissions) {
            shadowOf(app).grantPermissions(LOCATION, SCAN, CONNECT);
        }
        gps(true);
        BlePeer.radio(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        host = new AppHost();
    }

    /** Signs in on that phone, opens the tab and waits for the SDK. */
    private MainActivity openTab(boolean permissions) {
        phone(permissions);
        host.launch().waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        MainActivity main = host.waitFor(MainActivity.class);
        // the keyring opens first; the tab is chosen once it is there
        host.until(() -> main.findViewById(R.id.keyring_list) != null);
        main.findViewById(R.id.main_key_validation_tab).performClick();
        host.until(() -> main.findViewById(R.id.key_validation_search_button) != null
                && main.findViewById(R.id.key_validation_search_button).isEnabled());
        return main;
    }

    private static void gps(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static String state(MainActivity main) {
        return ((TextView) main.findViewById(R.id.key_validation_state)).getText().toString();
    }

    private void search(MainActivity main, String expectedState) {
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> state(main).equals(expectedState));
    }

    @Test
    public void findsTheNearKeyAndValidatesItAgainstItsPlatform() {
        KeyStandIn far = new KeyStandIn("00:11:22:33:44:02", "00012346");
        far.rssi = -75;
        far.start();
        MainActivity main = openTab(true);
        // the platform writes to the key on the way
        StandIns.set("/v364/keys/00054321/write", "{\"battery\": 1}");
        main.findViewById(R.id.key_validation_search_button).performClick();
        // a key beyond the RSSI threshold is not taken; the near one comes later
        host.run(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.searching_state), state(main));
        KeyStandIn near = new KeyStandIn("00:11:22:33:44:01", "00054321");
        near.start();
        String success = String.format(main.getString(R.string.validation_success_state), "00054321")
                + String.format(main.getString(R.string.validation_made_against), "Campus Norte");
        host.until(() -> state(main).equals(success));
        assertEquals(1, near.battery);

        // the platform's logical and physical errors, each with its own message
        StandIns.set("/v364/keys", "{\"00054321\": {\"result\": \"OpLogicalError\", \"details\": \"KeySuspended\"}}");
        main.findViewById(R.id.key_validation_search_button).performClick(); // re-arm after a result
        search(main, IseoValidationError.LOGICAL_KEY_SUSPENDED_ERROR.getDescription(main));
        StandIns.set("/v364/keys/00054321", "{\"result\": \"OpPhisicalError\", \"details\": \"UnknownKey\"}");
        main.findViewById(R.id.key_validation_search_button).performClick();
        search(main, IseoValidationError.PHYSICAL_UNKNOWN_KEY_ERROR.getDescription(main));

        // a key no account knows
        near.stop();
        far.stop();
        new KeyStandIn("00:11:22:33:44:06", "77777777").start();
        main.findViewById(R.id.key_validation_search_button).performClick();
        search(main, main.getString(R.string.key_validator_key_not_found));
        // the refused key drops the idle link and is found again
        main.findViewById(R.id.key_validation_search_button).performClick();
        search(main, main.getString(R.string.searching_state));
        host.until(() -> state(main).equals(main.getString(R.string.key_validator_key_not_found)));
    }

    /** One message per search, in order: Bluetooth permission, location permission, GPS, Bluetooth off. */
    @Test
    public void searchChecksPermissionsGpsAndBluetoothFirst() {
        MainActivity main = openTab(false);
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(Arrays.asList(SCAN, CONNECT), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(SCAN, CONNECT);
        assertEquals(main.getString(R.string.need_location_permission_message), dialogAfterSearch(main));
        shadowOf(app).grantPermissions(LOCATION);
        gps(false);
        assertEquals(main.getString(R.string.gps_disabled_message), dialogAfterSearch(main));
        gps(true);
        BlePeer.radio(false);
        assertEquals(main.getString(R.string.bluetooth_disabled_message), dialogAfterSearch(main));
        assertEquals(main.getString(R.string.search), ((TextView) main.findViewById(R.id.key_validation_search_button)).getText().toString());
    }

    private String dialogAfterSearch(MainActivity main) {
        if (AppHost.dialog() != null) {
            AppHost.dialog().dismiss();
        }
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> AppHost.dialog() != null);
        return ((TextView) AppHost.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * When the platform cannot answer, a key in basic activation asks for its PIN: a wrong one
     * fails, so does the right one out of date, and the right one in date activates it.
     */
    @Test
    public void keyAsksForItsPinWhenThePlatformIsAway() {
        KeyStandIn key = new KeyStandIn("00:11:22:33:44:03", "00054321");
        key.activationMode = 1;
        key.pin = "2468";
        key.start();
        MainActivity main = openTab(true);
        StandIns.set("/v364/keys", "{\"00054321\": {\"down\": true}}");

        pin(main, "1357");
        host.until(() -> state(main).equals(IseoValidationError.ACTIVATION_PIN_INVALID.getDescription(main)));
        assertEquals(1, key.activationMode);

        main.findViewById(R.id.key_validation_search_button).performClick(); // re-arm after the error
        key.pinValidUntil = LocalDate.now().minusDays(1).toString();
        pin(main, "2468");
        host.until(() -> state(main).equals(IseoValidationError.ACTIVATION_PIN_OUT_OF_DATE.getDescription(main)));
        assertEquals(1, key.activationMode);

        main.findViewById(R.id.key_validation_search_button).performClick();
        key.pinValidUntil = LocalDate.now().toString();
        pin(main, "2468");
        host.until(() -> state(main).startsWith(String.format(main.getString(R.string.validation_success_state), "00054321")));
        assertEquals(0, key.activationMode);
    }

    private void pin(MainActivity main, String pin) {
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.activation_pin_field) != null);
        ((EditText) AppHost.dialog().findViewById(R.id.activation_pin_field)).setText(pin);
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An account that saves validations asks to accept its privacy policy first, then gets the result with the location. */
    @Test
    public void validationWithLocationAfterThePrivacyPolicy() {
        new KeyStandIn("00:11:22:33:44:04", "00012345").start();
        MainActivity main = openTab(true);
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> AppHost.dialog() != null);
        assertEquals(main.getString(R.string.keep_location_permission_title), host.texts().get(host.texts().size() - 4));
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String success = String.format(main.getString(R.string.validation_success_state), "00012345")
                + String.format(main.getString(R.string.validation_made_against), "Hotel Aurora");
        host.until(() -> state(main).equals(success) && StandIns.get("/services/0/keyValidations/0") != null);
        assertEquals("true", StandIns.get("/services/0/privacyPolicyAccepted"));
        assertEquals("{\"sdkResult\":\"SUCCESS\",\"keySN\":\"00012345\",\"latitude\":\"40.5\",\"longitude\":\"-3.25\"}",
                StandIns.get("/services/0/keyValidations/0"));
    }

    private static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Saves address, registration code and account on the settings screen opened from the tab. */
    private void settings(String address, String registrationCode, String account) {
        IseoKeySettingsActivity screen = host.waitFor(IseoKeySettingsActivity.class);
        ((EditText) screen.findViewById(R.id.iseo_settings_lsa_address_field)).setText(address);
        ((EditText) screen.findViewById(R.id.iseo_settings_lsa_registration_code_field)).setText(registrationCode);
        ((EditText) screen.findViewById(R.id.iseo_settings_lsa_account_field)).setText(account);
        menu(screen, R.id.save_settings);
        host.until(() -> host.current() instanceof MainActivity);
    }

    /**
     * A guest validates only through custom settings: none saved sends them to the settings
     * screen; an account that saves validations is refused; another enrols with the saved
     * registration code and validates; an empty address clears the settings.
     */
    @Test
    public void guestValidatesThroughCustomSettings() {
        KeyStandIn key = new KeyStandIn("00:11:22:33:44:05", "00054321");
        key.start();
        phone(true);
        host.launch().waitFor(LoginActivity.class).findViewById(R.id.guess_login_button).performClick();
        MainActivity main = host.waitFor(MainActivity.class);
        host.until(() -> main.findViewById(R.id.key_validation_search_button) != null
                && main.findViewById(R.id.key_validation_search_button).isEnabled());
        assertFalse(main.findViewById(R.id.key_validation_switch_configuration_layout).isShown());

        assertEquals(main.getString(R.string.iseo_settings_not_filled), dialogAfterSearch(main));
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settings("svc-aurora", "REGCODE01", "AURORA01");
        assertEquals(main.getString(R.string.validation_not_allowed_in_guess_mode), dialogAfterSearch(main));

        AppHost.dialog().dismiss();
        menu(main, R.id.action_settings);
        settings("svc-campus", "REGCODE01", "CAMPUS02");
        search(main, String.format(main.getString(R.string.validation_success_state), "00054321"));
        assertEquals("\"REGCODE01\"", StandIns.get("/v364/devices/0123456789AB/registrationCode"));

        menu(main, R.id.action_settings);
        settings("", "", "");
        main.findViewById(R.id.key_validation_search_button).performClick(); // re-arm after the success
        assertEquals(main.getString(R.string.iseo_settings_not_filled), dialogAfterSearch(main));
    }

    /**
     * The platform asks for a newer firmware after a validation: accepting finds the key in its
     * bootloader, fetches the file and uploads it with progress to the success dialog, and the key
     * comes back with the new version; cancelling while the key is awaited skips the update, tells
     * the platform, and the next search is an ordinary one.
     */
    @Test
    public void firmwareUpdateOfferedAcceptedAndSkipped() {
        KeyStandIn key = new KeyStandIn("00:11:22:33:44:07", "00054321");
        key.start();
        MainActivity main = openTab(true);
        StandIns.set("/v364/keys", "{\"00054321\": {\"firmware\": \"1.8.0\"}}");
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> AppHost.dialog() instanceof AlertDialog && key.bootloader);
        assertEquals(main.getString(R.string.new_firmware_update_available), ((TextView) AppHost.dialog().findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.firmwareProgressBar) != null);
        host.until(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.success_close_button) != null);
        assertEquals("1.8.0", key.fw);
        host.until(() -> !key.bootloader);
        AppHost.dialog().findViewById(R.id.success_close_button).performClick();

        StandIns.set("/v364/keys/00054321/firmware", "\"1.9.0\"");
        main.findViewById(R.id.key_validation_search_button).performClick();
        host.until(() -> AppHost.dialog() instanceof AlertDialog && key.bootloader);
        key.stop();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.required_cancel_button) != null);
        AppHost.dialog().findViewById(R.id.required_cancel_button).performClick();
        host.until(() -> "true".equals(StandIns.get("/v364/skipped")));
        assertEquals("1.8.0", key.fw);

        // the next search, of another key, is an ordinary one: no firmware dialog
        StandIns.set("/v364/keys/00054321/firmware", "null");
        main.findViewById(R.id.key_validation_search_button).performClick(); // re-arm after the validation
        main.findViewById(R.id.key_validation_search_button).performClick();
        new KeyStandIn("00:11:22:33:44:08", "00054321").start();
        host.until(() -> state(main).equals(String.format(main.getString(R.string.validation_success_state), "00054321")
                + String.format(main.getString(R.string.validation_made_against), "Campus Norte")));
        assertNull(AppHost.dialog());
    }
}
