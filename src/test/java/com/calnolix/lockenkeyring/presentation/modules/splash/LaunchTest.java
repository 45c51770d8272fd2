package com.calnolix.lockenkeyring.presentation.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.onboarding.OnboardingActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher entry starts the app and leads to onboarding, or to login once the terms are accepted. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static String launchAndGetNextScreen() {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherGoesToOnboardingThenToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(OnboardingActivity.class.getName(), launchAndGetNextScreen());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        assertEquals(LoginActivity.class.getName(), launchAndGetNextScreen());
    }
}
