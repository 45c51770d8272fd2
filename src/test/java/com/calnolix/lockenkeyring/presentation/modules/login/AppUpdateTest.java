/*
 * Checks the version check against the server's requirement by setting the server's appVersion
 * fields with StandIns before each launch and reading the dialog that appears. The first test
 * covers an optional update, whose positive button opens the store page while the login stays in
 * front, and then a required one, whose negative button finishes the login. The second signs in
 * first, relaunches with a required update, and checks that the main screen stays without a tab
 * fragment, with its keyring tab disabled and no keys shown.
 */
package com.calnolix.lockenkeyring.presentation.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;
import stubs.StandIns;

/** The app-version check against the server's requirement: an optional update, and a required one. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * One host for the whole test; it is closed between the two phases and again in tearDown.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Marks the terms as accepted before any launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aNewerVersionIsOfferedAndARequiredOneBlocksLogin() {
        StandIns.set("/appVersion/latestVersion", "\"1.10.0\"");
        LoginActivity login = host.launch().waitFor(LoginActivity.class);
        host.until(() -> AppHost.dialog() != null);
        assertTrue(host.texts().contains(login.getString(R.string.new_app_update_available)));
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The host records intents meant for other apps; the store intent must name the store
        // package and the app's details page.
        host.until(() -> !host.external().isEmpty());
        Intent store = host.external().get(0);
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.calnolix.lockenkeyring", store.getDataString());
        // An optional update leaves the same login screen in front.
        assertTrue(host.current() == login);

        host.close();
        StandIns.set("/appVersion/minVersion", "\"1.4.10\"");
        LoginActivity blocked = host.launch().waitFor(LoginActivity.class);
        host.until(() -> AppHost.dialog() != null);
        assertTrue(host.texts().contains(blocked.getString(R.string.new_app_update_required)));
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing the negative button of a required update ends the login screen.
        host.until(blocked::isFinishing);
    }

    @Test
    public void aRequiredUpdateKeepsASignedInUserOffTheTabs() {
        host.launch().waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        // The signed-in keyring must be showing keys before the restart, so the second launch
        // opens MainActivity directly.
        host.until(() -> host.texts().contains("Hotel Aurora (5)"));
        host.close();

        StandIns.set("/appVersion/minVersion", "\"1.5\"");
        MainActivity main = host.launch().waitFor(MainActivity.class);
        host.until(() -> AppHost.dialog() != null);
        assertTrue(host.texts().contains(main.getString(R.string.new_app_update_required)));
        // Runs another second so that any delayed tab loading would have taken place before the
        // checks below.
        host.run(Duration.ofSeconds(1));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.main_container));
        // The keyring tab stays disabled while the update is required.
        assertFalse(main.findViewById(R.id.main_keyring_tab).isEnabled());
        assertFalse(host.texts().contains("Hotel Aurora (5)"));
    }
}
