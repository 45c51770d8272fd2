/*
 * Tests the login screen's three entry points against a launched app with the terms already
 * accepted: browser sign-in, whose URLs the host records; sign-up, which only opens a page; and
 * guest access. The default SharedPreferences are read to check whether the guest application
 * token was stored or removed. Closing and relaunching the host in the middle of a test stands for
 * a new process start, so it shows what was saved.
 */
package com.calnolix.lockenkeyring.presentation.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManagerImpl;
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationFragment;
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

/** The three ways in from the login screen: sign in through the browser, sign up, and guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The store read with the PreferencesManager keys, to check the application token that guest
     * access saves and clears.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private AppHost host;

    @Before
    public void setUp() {
        preferences.edit().putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        // Launching in setUp means every test starts with the app already running, and tearDown
        // closes it.
        host = new AppHost().launch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void signInThroughTheBrowserOpensTheKeyringAndStaysSignedIn() {
        host.waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        host.waitFor(MainActivity.class);
        host.until(() -> host.texts().contains("Hotel Aurora (5)"));
        // The first page opened in the browser must be the authorize endpoint.
        assertTrue(host.browsed().get(0).startsWith("https://federation.vendor.example/oauth2/authorize?"));
        // The tokens are saved, so a new start of the process finds the user signed in.
        assertTrue(new AuthManagerImpl(RuntimeEnvironment.getApplication()).isAuthorized());

        // After closing and relaunching, the saved tokens take the user straight to MainActivity
        // with keys shown.
        host.close();
        host.launch();
        host.waitFor(MainActivity.class);
        host.until(() -> host.texts().contains("Hotel Aurora (5)"));
    }

    @Test
    public void aRefusedSignInOrGuestTokenLeavesTheUserAtLogin() {
        // A different client secret makes the guest token request fail: a toast appears, the login
        // stays in front and no application token is stored.
        StandIns.set("/signIn/clientSecret", "\"another\"");
        LoginActivity login = host.waitFor(LoginActivity.class);
        login.findViewById(R.id.guess_login_button).performClick();
        host.until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().isEmpty());
        assertTrue(host.current() == login);
        assertNull(preferences.getString(PreferencesManager.APPLICATION_TOKEN, null));

        // With a null profile, browser sign-in is opened exactly once, yet the user stays at
        // login, and still does after a relaunch, so nothing usable was saved.
        StandIns.set("/profile", "null");
        login.findViewById(R.id.login_button).performClick();
        host.until(() -> host.browsed().size() == 1);
        host.waitFor(LoginActivity.class);
        // Waits one more second so that any late navigation would have happened before the check.
        host.run(Duration.ofSeconds(1));
        assertTrue(host.current() instanceof LoginActivity);
        host.close();
        host.launch().waitFor(LoginActivity.class);
        host.run(Duration.ofSeconds(1));
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void signUpOpensTheRegistrationPage() {
        host.waitFor(LoginActivity.class).findViewById(R.id.register_user_button).performClick();
        host.until(() -> !host.browsed().isEmpty());
        // Sign-up only opens the registration page; the login screen stays current.
        assertEquals("https://federation.vendor.example/signup", host.browsed().get(0));
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void guestGetsAnApplicationTokenAndKeyValidationInGuestMode() {
        LoginActivity login = host.waitFor(LoginActivity.class);
        login.findViewById(R.id.guess_login_button).performClick();
        MainActivity main = host.waitFor(MainActivity.class);
        // Guest access opens MainActivity with the guestMode extra and a saved application token.
        assertTrue(main.getIntent().getBooleanExtra("guestMode", false));
        assertNotNull(preferences.getString(PreferencesManager.APPLICATION_TOKEN, null));
        // The guest lands on KeyValidationFragment, which gets the isGuestMode argument.
        host.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof KeyValidationFragment);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(tab.requireArguments().getBoolean("isGuestMode"));
        // The menu is inflated later, so the test waits for the item before checking that it is
        // hidden.
        host.until(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_advertisement) != null);
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_advertisement).isVisible());

        // Back at login the guest's token is dropped and the buttons work again.
        host.back();
        // Going back returns to the same login instance, with the token cleared and the guest
        // button enabled again.
        assertTrue(host.waitFor(LoginActivity.class) == login);
        assertNull(preferences.getString(PreferencesManager.APPLICATION_TOKEN, null));
        assertTrue(login.findViewById(R.id.guess_login_button).isEnabled());
    }
}
