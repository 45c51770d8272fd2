package com.calnolix.lockenkeyring.util

import android.app.Application
import android.content.Context
import com.calnolix.lockenkeyring.app.MainApplication
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule
import com.calnolix.lockenkeyring.domain.dto.IseoSettingsDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesManagerTest {

    private val preferencesManager = PreferencesManager(
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE),
        ApplicationModule(MainApplication()).provideObjectMapper())

    @Test
    fun notificationIdsAndTagsSurviveAsJson() {
        assertTrue(preferencesManager.getReadNotifications().isEmpty())
        preferencesManager.addReadNotification(3)
        preferencesManager.addReadNotification(3)
        preferencesManager.addReadNotification(5)
        preferencesManager.addDeletedNotification(9)
        assertEquals(listOf(3, 3, 5), preferencesManager.getReadNotifications())
        preferencesManager.removeReadNotifications(listOf(3))
        assertEquals(listOf(5), preferencesManager.getReadNotifications())
        assertEquals(listOf(9), preferencesManager.getDeletedNotifications())

        assertNull(preferencesManager.getUserTagsSavedDate())
        preferencesManager.saveUserTags(listOf("a", "b"))
        assertEquals(listOf("a", "b"), preferencesManager.getUserTags())
        assertTrue(System.currentTimeMillis() - preferencesManager.getUserTagsSavedDate()!!.time < 60_000)
    }

    @Test
    fun eraseUserDataKeepsTermsAndLastValidation() {
        assertEquals("", preferencesManager.getLastVamValidated())
        assertFalse(preferencesManager.retrieveIseoSettings().saveUserLocation)
        preferencesManager.setTermsConditionsAsAccepted()
        preferencesManager.setLastVamValidated("https://vam")
        preferencesManager.saveApplicationToken("token")
        preferencesManager.saveUserTags(listOf("a"))
        preferencesManager.addReadNotification(1)
        preferencesManager.saveIseoSettings(IseoSettingsDto().apply {
            saveUserLocation = true
            lsaAddress = "https://lsa"
            registrationCode = "CODE"
        })
        assertEquals("https://lsa", preferencesManager.retrieveIseoSettings().lsaAddress)

        preferencesManager.eraseUserData()

        assertTrue(preferencesManager.areTermsConditionsAccepted())
        assertEquals("https://vam", preferencesManager.getLastVamValidated())
        assertTrue(preferencesManager.retrieveIseoSettings().saveUserLocation)
        assertNull(preferencesManager.getApplicationToken())
        assertNull(preferencesManager.retrieveIseoSettings().lsaAddress)
        assertNull(preferencesManager.retrieveIseoSettings().registrationCode)
        assertTrue(preferencesManager.getUserTags().isEmpty())
        assertNull(preferencesManager.getUserTagsSavedDate())
        assertTrue(preferencesManager.getReadNotifications().isEmpty())
    }
}
