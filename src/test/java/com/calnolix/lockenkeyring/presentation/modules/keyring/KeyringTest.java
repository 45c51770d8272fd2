package com.calnolix.lockenkeyring.presentation.modules.keyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppHost;
import stubs.StandIns;

/** A signed-in user's keyring: keys grouped by account, with error and empty rows; search; pull to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KeyringTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Launches the app and signs in through the sign-in stand-in; the keyring is the first tab. */
    public static MainActivity signIn(AppHost host) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        host.launch().until(() -> {
            // Sign in is tapped once enabled (after the update check), on the login screen in front.
            View login = host.current() instanceof LoginActivity ? host.current().findViewById(R.id.login_button) : null;
            if (login != null && login.isEnabled()) {
                login.performClick();
            }
            return host.current() instanceof MainActivity;
        });
        return (MainActivity) host.current();
    }

    /** Signs in and returns the keyring's row of the named key, once the keys are shown. */
    public static View keyRow(AppHost host, String name) {
        MainActivity main = signIn(host);
        host.until(() -> main.findViewById(R.id.keyring_list) != null
                && rows(main.findViewById(R.id.keyring_list)).contains(name));
        return row(main.findViewById(R.id.keyring_list), R.id.key_name, name);
    }

    /** The shown row of a list whose view of that id shows that text. */
    public static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text of the latest toast (a Toasty toast: an icon and a text). */
    public static String toast() {
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString();
    }

    /** Section titles, key names and placeholder messages of a list, top to bottom. */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.section_title, R.id.key_name, R.id.keys_not_found_message}) {
                View view = list.getChildAt(i).findViewById(id);
                if (view != null && view.isShown()) {
                    rows.add(((TextView) view).getText().toString());
                }
            }
        }
        return rows;
    }

    /**
     * A finger pulling the list down until the spinner shows; the spinner's settling animation,
     * which ends in the layout's refresh listener, is not run by Robolectric, so its end is played here.
     */
    static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 100, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 1010, 0));
        assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void keysGroupedByAccountSearchedAndRefreshed() throws ReflectiveOperationException {
        host = new AppHost();
        MainActivity main = signIn(host);
        String error = main.getString(R.string.error_getting_data_from_system);
        String empty = main.getString(R.string.no_keys_found_in_system);
        host.until(() -> main.findViewById(R.id.keyring_list) != null
                && rows(main.findViewById(R.id.keyring_list)).contains("Spa"));
        ViewGroup list = main.findViewById(R.id.keyring_list);
        // Sorted by account, then key; the unassigned key is not listed; the failing and the empty
        // system each leave one row.
        assertEquals(Arrays.asList("Campus Norte (1)", "Lab B", "Hotel Aurora (5)", "Conference hall", "Garage",
                "Old room card", "Room 204", "Spa", "svc-port", error, "svc-sur", empty), rows(list));

        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("RO", false);
        host.until(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("Hotel Aurora (2)", "Old room card", "Room 204"), rows(list));
        ((SearchView) search.getActionView()).setQuery("", false);
        host.until(() -> rows(list).size() == 12);

        StandIns.set("/services/0/keys/4/name", "\"Ballroom\"");
        pullDown(main.findViewById(R.id.keyring_swipe_refresh));
        host.until(() -> rows(list).contains("Ballroom"));
        assertEquals(Arrays.asList("Hotel Aurora (5)", "Ballroom", "Garage"), rows(list).subList(2, 5));
    }
}
