package com.calnolix.lockenkeyring.presentation.modules.splash

import android.content.Intent
import androidx.preference.PreferenceManager
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity
import com.calnolix.lockenkeyring.presentation.modules.onboarding.OnboardingActivity
import com.calnolix.lockenkeyring.util.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's launcher entry starts the app and leads to onboarding, or to login once the terms are accepted. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private fun launchAndGetNextScreen(): String {
        val application = RuntimeEnvironment.getApplication()
        val launcher: Intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun launcherGoesToOnboardingThenToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        assertEquals(OnboardingActivity::class.java.name, launchAndGetNextScreen())

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit()
        assertEquals(LoginActivity::class.java.name, launchAndGetNextScreen())
    }
}
