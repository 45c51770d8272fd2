/*
 * Walks the access-points screens under Robolectric through an AppHost, starting from a keyring
 * row and asserting what is shown at each step. The list, planning and detail screens are read
 * back as text through small helpers. The map is driven with proxy delegates that record the calls
 * Google's map classes make, so the marker and camera requests can be compared as strings. The
 * single test runs its steps in a fixed order: each helper flow starts on MainActivity, and back
 * presses return there between them. The tall h2000dp qualifier gives the lists room so their rows
 * are laid out and shown.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_points;

import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.keyRow;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.AppHost;

/**
 * The access points of a key (from its keyring row), then every access point by account, their
 * schedules, an access point's detail and map; a key with none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccessPointsTest {

    /**
     * Assigned by the test itself before any screen opens, and closed after each test.
     */
    private AppHost host;
    /**
     * Each recorded map delegate call, as the method name followed by its first argument in
     * readable form.
     */
    private final List<String> mapCalls = new ArrayList<>();

    @After
    public void tearDown() {
        host.close();
    }

    /** Section titles, access point names and placeholder messages of the list, top to bottom. */
    private static List<String> rows(Activity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.access_points_list);
        // Only shown views are counted, so hidden views add nothing, and a missing list gives an
        // empty result.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.section_title, R.id.access_point_name, R.id.access_points_not_found_message}) {
                View view = list.getChildAt(i).findViewById(id);
                if (view != null && view.isShown()) {
                    rows.add(((TextView) view).getText().toString());
                }
            }
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns null when the view is missing or hidden, which lets a test assert that the
        // filter label is gone.
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    /** Each day row of the planning detail as "day schedule". */
    private static List<String> week(AccessPointPlanningDetailActivity detail) {
        ViewGroup list = detail.findViewById(R.id.access_point_planning_detail_list);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppHost.texts(list.getChildAt(i), texts);
            // Joins a row's texts, giving for example "Saturday 10:00-20:00", or "Monday -" for a
            // day without hours.
            days.add(String.join(" ", texts));
        }
        return days;
    }

    private void schedule(MainActivity main, String accessPoint) {
        // Finds the row whose access point name matches, then clicks the schedule button inside
        // that same row.
        row(main.findViewById(R.id.access_points_list), R.id.access_point_name, accessPoint)
                .findViewById(R.id.access_point_schedule).performClick();
    }


    /**
     * Builds a proxy for a map delegate interface that logs each call. getUiSettings returns
     * another recorder so that the settings call is logged too. newCameraPosition returns a
     * wrapper proxy, because the camera update is built around the object it returns. asBinder and
     * animateCamera are left out, so the log keeps only the requested position and not the wrapped
     * update passed on.
     */
    private <T> T recorder(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getName().equals("getUiSettings")) {
                return recorder(IUiSettingsDelegate.class);
            }
            Object arg = args == null ? null : args[0];
            // Markers and camera positions are reduced to position, title and zoom, so the entries
            // compare as plain strings.
            if (arg instanceof MarkerOptions) {
                arg = ((MarkerOptions) arg).getPosition() + " " + ((MarkerOptions) arg).getTitle();
            } else if (arg instanceof CameraPosition) {
                arg = ((CameraPosition) arg).target + " zoom " + ((CameraPosition) arg).zoom;
            }
            if (!method.getName().equals("asBinder") && !method.getName().equals("animateCamera")) {
                mapCalls.add(method.getName() + " " + arg);
            }
            return method.getName().equals("newCameraPosition") ? recorder(IObjectWrapper.class) : null;
        };
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, handler));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppHost.texts(view, texts);
        return texts;
    }

    /**
     * An access point's schedules: with two, their list and then one's week; with one, its week
     * straight away; with none, nothing opens.
     */
    private void schedulesOfAnAccessPoint(MainActivity main) {
        // Garage gate has no schedules, so 200 ms after the click the main screen is still
        // current.
        schedule(main, "Garage gate");
        host.run(Duration.ofMillis(200));
        assertEquals(main, host.current());

        schedule(main, "Main entrance");
        AccessPointPlanningsInfoActivity plannings = host.waitFor(AccessPointPlanningsInfoActivity.class);
        ViewGroup list = plannings.findViewById(R.id.access_point_plannings_info_list);
        // Waits until both plannings are bound before reading the first row, whose first three
        // texts are its number, name and days.
        host.until(() -> list.getChildCount() == 2);
        List<String> first = new ArrayList<>();
        AppHost.texts(list.getChildAt(0), first);
        assertEquals(Arrays.asList("1", "Office hours", "Monday, Tuesday, Wednesday, Thursday, Friday"), first.subList(0, 3));
        row(list, R.id.planning_name_item, "Weekend spa").performClick();

        AccessPointPlanningDetailActivity detail = host.waitFor(AccessPointPlanningDetailActivity.class);
        // Eight rows, Monday through Holiday; a day without hours shows a dash.
        host.until(() -> week(detail).size() == 8);
        assertEquals(Arrays.asList("Monday -", "Tuesday -", "Wednesday -", "Thursday -", "Friday -",
                "Saturday 10:00-20:00", "Sunday 10:00-14:00", "Holiday 10:00-14:00"), week(detail));

        // The two back presses leave the week and then the plannings list, returning to the main
        // list.
        host.back();
        host.back();
        host.waitFor(MainActivity.class);
        // Spa has a single planning, so its week opens directly without the list.
        schedule(main, "Spa");
        AccessPointPlanningDetailActivity spa = host.waitFor(AccessPointPlanningDetailActivity.class);
        host.until(() -> week(spa).size() == 8);
        assertEquals("Saturday 10:00-20:00", week(spa).get(5));
    }

    /**
     * An access point's detail (its locks) and its map screen: the key types it takes, the marker and
     * camera it asks of Google's map (the renderer's part is played by a recording map), and the route
     * handed to Google Maps.
     */
    private void detailAndMap(MainActivity main) {
        // Clicking the row body, not its schedule button, opens the access point's detail.
        row(main.findViewById(R.id.access_points_list), R.id.access_point_name, "Main entrance")
                .findViewById(R.id.access_point_layout).performClick();

        AccessPointDetailActivity detail = host.waitFor(AccessPointDetailActivity.class);
        ViewGroup locks = detail.findViewById(R.id.access_point_detail_list);
        host.until(() -> locks.getChildCount() == 2);
        assertEquals(Arrays.asList("Entrance cylinder", "Entrance reader"), texts(locks));
        // The label counts the two locks listed above.
        assertEquals("2 locks installed", ((TextView) detail.findViewById(R.id.access_point_detail_locks_installed_label)).getText().toString());

        // Google Maps is installed and takes geo: links.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, geo);

        assertTrue(detail.findViewById(R.id.access_point_detail_map_button).isEnabled());
        detail.findViewById(R.id.access_point_detail_map_button).performClick();
        AccessPointMapActivity map = host.waitFor(AccessPointMapActivity.class);
        assertEquals("Main entrance", ((TextView) map.findViewById(R.id.access_point_map_name)).getText().toString());
        // A cylinder (mechatronic key) and a reader (RFID card); no Videx lock.
        assertEquals(View.VISIBLE, map.findViewById(R.id.access_point_map_mechatronic_key_icon).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.access_point_map_rfid_icon).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.access_point_map_videx_digital_key_icon).getVisibility());

        // Hands CameraUpdateFactory a recording delegate and the activity a GoogleMap over another
        // one, so onMapReady runs without real map services and every delegate call lands in
        // mapCalls.
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class));
        map.onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class)));
        // Expected order: the location button switched off, one marker titled with the access
        // point's name, then a camera on the same point at zoom 16.
        assertEquals(Arrays.asList("setMyLocationButtonEnabled false",
                "addMarker lat/lng: (40.4169,-3.7035) Main entrance",
                "newCameraPosition lat/lng: (40.4169,-3.7035) zoom 16.0"), mapCalls);

        map.findViewById(R.id.access_point_map_see_route).performClick();
        // Waits until the app has sent an intent outside itself; the first one is the route.
        host.until(() -> !host.external().isEmpty());
        Intent route = host.external().get(0);
        assertEquals("com.google.android.apps.maps", route.getPackage());
        // The geo URI centres on the point and labels it with the access point's name in
        // parentheses.
        assertEquals("geo:40.4169,-3.7035?q=40.4169,-3.7035(Main entrance)", route.getData().toString());
    }

    @Test
    public void accessPointsOfAKeyOfEveryAccountTheirDetailMapAndSchedules() {
        host = new AppHost();
        // Starting from the Garage key's row lists only that key's access points, under its
        // account with a count.
        keyRow(host, "Garage").findViewById(R.id.key_show_access_points).performClick();
        MainActivity main = (MainActivity) host.current();
        host.until(() -> rows(main).contains("Garage gate"));
        assertEquals(Arrays.asList("Hotel Aurora (1)", "Garage gate"), rows(main));
        assertEquals("Access points of key Garage", text(main, R.id.access_point_filter_text));

        // The filter icon clears the key filter and lists every account. Sections show their
        // counts, and services that failed or returned nothing show an error or empty message
        // under their service id.
        main.findViewById(R.id.access_point_filter_icon).performClick();
        host.until(() -> rows(main).contains("Lab B door"));
        assertEquals(Arrays.asList("Campus Norte (1)", "Lab B door", "Hotel Aurora (3)", "Garage gate", "Main entrance",
                "Spa", "svc-port", main.getString(R.string.error_getting_data_from_system),
                "svc-sur", main.getString(R.string.no_aps_found_in_system)), rows(main));
        // The filter label is hidden once the filter is cleared.
        assertEquals(null, text(main, R.id.access_point_filter_text));

        schedulesOfAnAccessPoint(main);
        host.back();
        host.waitFor(MainActivity.class);
        detailAndMap(main);
        host.back();
        host.back();
        host.waitFor(MainActivity.class);

        // The old room card opens no access point of its system.
        main.findViewById(R.id.main_keyring_tab).performClick();
        // Waits until the keyring list is shown and filled before looking for the card's row.
        host.until(() -> main.findViewById(R.id.keyring_list) != null && main.findViewById(R.id.keyring_list).isShown()
                && ((ViewGroup) main.findViewById(R.id.keyring_list)).getChildCount() > 0);
        row(main.findViewById(R.id.keyring_list), R.id.key_name, "Old room card").findViewById(R.id.key_show_access_points).performClick();
        // Waits for the empty-system message; by then the list has no rows.
        host.until(() -> main.getString(R.string.no_aps_found_in_system).equals(text(main, R.id.no_access_points_show_message)));
        assertEquals(Collections.emptyList(), rows(main));
    }
}
