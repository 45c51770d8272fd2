/*
 * Walks the onboarding slides on a fresh launch. Skip on the first slide opens the terms and Back
 * returns to onboarding; the arrow button then advances three times to the last slide, where Skip
 * is gone and the enter button opens the terms again. A final Back from onboarding leaves no
 * activity. Buttons are found by their visible text in the window's view tree, so the test depends
 * on string resources, not view ids.
 */
package com.calnolix.lockenkeyring.presentation.modules.onboarding;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

/** The first launch shows four slides; Skip, or Start on the last one, leads to the terms; Back leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void skipOrStartLeadToTheTerms() {
        OnboardingActivity onboarding = host.launch().waitFor(OnboardingActivity.class);
        button(onboarding, R.string.skip_onboarding).performClick();
        host.waitFor(TermsConditionsActivity.class);
        host.back();
        host.waitFor(OnboardingActivity.class);

        // Slides 1 to 3 each lack the enter button and end with an arrow click; three clicks reach
        // the fourth slide.
        for (int slide = 1; slide < 4; slide++) {
            assertFalse(host.texts().contains(onboarding.getString(R.string.enter_app)));
            button(onboarding, "\u2192").performClick();
            host.until(() -> true);
        }
        assertFalse(host.texts().contains(onboarding.getString(R.string.skip_onboarding)));
        button(onboarding, R.string.enter_app).performClick();
        host.waitFor(TermsConditionsActivity.class);
        host.back();
        host.waitFor(OnboardingActivity.class);
        // A second Back leaves onboarding itself.
        host.back();
        // the splash only routes: nothing is left behind the first screen
        host.until(() -> host.current() == null);
    }

    private static View button(OnboardingActivity onboarding, int text) {
        return button(onboarding, onboarding.getString(text));
    }

    /**
     * Returns the first view whose text matches; when none does, found.get(0) throws
     * IndexOutOfBoundsException and the test fails at the lookup.
     */
    private static View button(OnboardingActivity onboarding, String text) {
        ArrayList<View> found = new ArrayList<>();
        onboarding.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
