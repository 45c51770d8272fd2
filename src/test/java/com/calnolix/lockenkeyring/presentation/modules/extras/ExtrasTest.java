/*
 * A Robolectric test: with the terms flag set in default preferences, it launches the app through
 * AppHost, signs in with the login button and opens the Extras tab. It waits for exactly two rows,
 * opens MissionsActivity, goes back, then opens IseoRedKeyActivity. The row helper wraps
 * AppHost.row and throws an AssertionError that names the missing title, instead of a later
 * NullPointerException.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras;

import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyActivity;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;

/** A signed-in user opens the Extras tab; its two items open Missions and the red key. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void extrasOpenMissionsAndRedKey() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        host = new AppHost().launch();
        host.waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        MainActivity main = host.waitFor(MainActivity.class);
        // The Extras tab is clicked only once main_container holds a fragment.
        host.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        main.findViewById(R.id.main_extras_tab).performClick();
        // The null check guards the cast and getChildCount until the Extras list exists.
        host.until(() -> main.findViewById(R.id.extras_list) != null
                && ((RecyclerView) main.findViewById(R.id.extras_list)).getChildCount() == 2);
        RecyclerView list = main.findViewById(R.id.extras_list);

        row(list, main.getString(R.string.extra_missions_title)).performClick();
        host.waitFor(MissionsActivity.class);
        host.back();
        host.waitFor(MainActivity.class);
        // The list reference taken before going to Missions is used again after coming back.
        row(list, main.getString(R.string.red_key_programming_title)).performClick();
        host.waitFor(IseoRedKeyActivity.class);
    }

    private static View row(RecyclerView list, String title) {
        View row = AppHost.row(list, title);
        // Turns a null from AppHost.row into a failure that names the title.
        if (row == null) {
            throw new AssertionError("no row " + title);
        }
        return row;
    }
}
