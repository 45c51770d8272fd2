/*
 * Checks routing from the launcher entry: with default preferences the splash hands off to
 * onboarding, and once TERMS_CONDITIONS is stored as true a new launch goes to login. Each launch
 * uses its own AppHost, closed before the next one starts.
 */
package com.calnolix.lockenkeyring.presentation.modules.splash;

import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.onboarding.OnboardingActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;

/** The manifest's launcher entry starts the app and leads to onboarding, or to login once the terms are accepted. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherGoesToOnboardingThenToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        AppHost host = new AppHost().launch();
        // Straight after launch the current activity is the splash, before it has routed anywhere.
        assertTrue(host.current() instanceof SplashActivity);
        host.waitFor(OnboardingActivity.class);
        host.close();

        // commit writes synchronously, so the flag is stored before the second launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        host = new AppHost().launch();
        host.waitFor(LoginActivity.class);
        host.close();
    }
}
