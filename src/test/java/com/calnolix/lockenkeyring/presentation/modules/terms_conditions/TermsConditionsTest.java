/*
 * Tests the terms screen reached through onboarding's Skip button, reading the page the WebView
 * was given through Robolectric's shadow. The first test denies and confirms, which returns to
 * onboarding with the flag still false, then accepts, which stores the flag and opens login. The
 * second sets French as the default locale and still gets the English page; after the English
 * entry in StandIns is replaced with null, it expects both buttons disabled, no page and the
 * progress bar gone. tearDown restores the locale so later tests see the original default.
 */
package com.calnolix.lockenkeyring.presentation.modules.terms_conditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.onboarding.OnboardingActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.AppHost;
import stubs.StandIns;

/** The terms page is fetched in the device's language; denying leaves them unaccepted, accepting leads to login. */
@RunWith(RobolectricTestRunner.class)
public class TermsConditionsTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final AppHost host = new AppHost();
    /**
     * Captured at construction so tearDown can undo the French locale the second test sets.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        host.close();
        Locale.setDefault(locale);
    }

    @Test
    public void termsAreShownThenDeniedOrAccepted() {
        host.launch();
        TermsConditionsActivity terms = openTerms();
        host.until(() -> page(terms) != null);
        // page returns the HTML passed to loadDataWithBaseURL; only the English heading text is
        // checked.
        assertTrue(page(terms).contains("Terms and conditions"));

        terms.findViewById(R.id.terms_conditions_deny_button).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(OnboardingActivity.class);
        assertFalse(preferences.getBoolean(PreferencesManager.TERMS_CONDITIONS, false));

        // openTerms waits for OnboardingActivity first, which the deny step has just returned to.
        openTerms().findViewById(R.id.terms_conditions_accept_button).performClick();
        host.waitFor(LoginActivity.class);
        assertTrue(preferences.getBoolean(PreferencesManager.TERMS_CONDITIONS, false));
    }

    @Test
    public void aMissingPageFallsBackToEnglishOnceThenBlocksTheButtons() {
        Locale.setDefault(Locale.FRENCH);
        host.launch();
        TermsConditionsActivity terms = openTerms();
        host.until(() -> page(terms) != null);
        // With French as the default the page still holds the English heading, so the English
        // fallback was used.
        assertTrue(page(terms).contains("Terms and conditions"));
        assertTrue(terms.findViewById(R.id.terms_conditions_accept_button).isEnabled());
        // Back returns to onboarding so openTerms can press Skip again.
        host.back();

        // With the English entry set to JSON null, the second open has no page to fall back on.
        StandIns.set("/termsAndConditions/en", "null");
        TermsConditionsActivity failed = openTerms();
        // Waiting on the accept button lets the failed load finish before the other checks run.
        host.until(() -> !failed.findViewById(R.id.terms_conditions_accept_button).isEnabled());
        assertFalse(failed.findViewById(R.id.terms_conditions_deny_button).isEnabled());
        assertTrue(page(failed) == null);
        // After the failure the progress bar is hidden, not left showing.
        assertTrue(failed.findViewById(R.id.terms_conditions_progress_bar).getVisibility() == View.GONE);
    }

    /**
     * Presses Skip on the current onboarding screen and returns the terms activity that opens.
     */
    private TermsConditionsActivity openTerms() {
        OnboardingActivity onboarding = host.waitFor(OnboardingActivity.class);
        java.util.ArrayList<View> skip = new java.util.ArrayList<>();
        onboarding.getWindow().getDecorView().findViewsWithText(skip, onboarding.getString(R.string.skip_onboarding),
                View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        return host.waitFor(TermsConditionsActivity.class);
    }

    /**
     * Null until the WebView has received data through loadDataWithBaseURL, which is what callers
     * poll on.
     */
    private static String page(TermsConditionsActivity terms) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) terms.findViewById(R.id.terms_conditions_web_view)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }
}
