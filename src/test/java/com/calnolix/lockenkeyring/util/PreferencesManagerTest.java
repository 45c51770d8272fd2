/*
 * Tests PreferencesManager against its own private SharedPreferences file and the ObjectMapper the
 * application module provides, under a plain Application so MainApplication's startup does not
 * run. One test covers the lists stored as JSON: notification ids kept in insertion order with
 * duplicates, removal of every copy of an id, and user tags with the time they were saved. The
 * other fills most settings, calls eraseUserData and checks what survives: terms acceptance, the
 * last VAM validated and the save-location flag stay, while the token, LSA address, registration
 * code, tags and read notifications are cleared.
 */
package com.calnolix.lockenkeyring.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule;
import com.calnolix.lockenkeyring.domain.dto.IseoSettingsDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesManagerTest {

    /**
     * A separate "prefs" file keeps this state apart from the default shared preferences;
     * MainApplication is built only to obtain the module's ObjectMapper.
     */
    private final PreferencesManager preferencesManager = new PreferencesManager(
            RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE),
            new ApplicationModule(new MainApplication()).provideObjectMapper());

    @Test
    public void notificationIdsAndTagsSurviveAsJson() {
        // An empty store yields an empty list, not null.
        assertTrue(preferencesManager.getReadNotifications().isEmpty());
        preferencesManager.addReadNotification(3);
        // Adding 3 twice stores it twice; the list is not deduplicated.
        preferencesManager.addReadNotification(3);
        preferencesManager.addReadNotification(5);
        preferencesManager.addDeletedNotification(9);
        assertEquals(Arrays.asList(3, 3, 5), preferencesManager.getReadNotifications());
        // Removing [3] from [3, 3, 5] drops both copies, leaving [5].
        preferencesManager.removeReadNotifications(Collections.singletonList(3));
        assertEquals(Collections.singletonList(5), preferencesManager.getReadNotifications());
        // Deleted ids are a separate list, untouched by removals from the read list.
        assertEquals(Collections.singletonList(9), preferencesManager.getDeletedNotifications());

        // No tags saved yet means no saved date.
        assertNull(preferencesManager.getUserTagsSavedDate());
        preferencesManager.saveUserTags(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), preferencesManager.getUserTags());
        // saveUserTags stamps the current time; the one-minute margin allows for a slow run.
        assertTrue(System.currentTimeMillis() - preferencesManager.getUserTagsSavedDate().getTime() < 60_000);
    }

    @Test
    public void eraseUserDataKeepsTermsAndLastValidation() {
        // Defaults: an empty string for the last VAM validated and false for the save-location
        // flag.
        assertEquals("", preferencesManager.getLastVamValidated());
        assertFalse(preferencesManager.retrieveIseoSettings().getSaveUserLocation());
        preferencesManager.setTermsConditionsAsAccepted();
        preferencesManager.setLastVamValidated("https://vam");
        preferencesManager.saveApplicationToken("token");
        preferencesManager.saveUserTags(Collections.singletonList("a"));
        preferencesManager.addReadNotification(1);
        IseoSettingsDto settings = new IseoSettingsDto();
        settings.setSaveUserLocation(true);
        settings.setLsaAddress("https://lsa");
        settings.setRegistrationCode("CODE");
        preferencesManager.saveIseoSettings(settings);
        assertEquals("https://lsa", preferencesManager.retrieveIseoSettings().getLsaAddress());

        // Everything set above is erased except what the assertions below expect to remain.
        preferencesManager.eraseUserData();

        assertTrue(preferencesManager.areTermsConditionsAccepted());
        assertEquals("https://vam", preferencesManager.getLastVamValidated());
        // The save-location flag survives even though the other fields of the same settings object
        // come back null.
        assertTrue(preferencesManager.retrieveIseoSettings().getSaveUserLocation());
        assertNull(preferencesManager.getApplicationToken());
        assertNull(preferencesManager.retrieveIseoSettings().getLsaAddress());
        assertNull(preferencesManager.retrieveIseoSettings().getRegistrationCode());
        assertTrue(preferencesManager.getUserTags().isEmpty());
        assertNull(preferencesManager.getUserTagsSavedDate());
        assertTrue(preferencesManager.getReadNotifications().isEmpty());
    }
}
