package com.calnolix.lockenkeyring.presentation.modules.access_points;

import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.keyRow;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolix.lockenkeyring.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.AppHost;

/** The access points of a key (from its keyring row), then every access point by account; a key with none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccessPointsTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Section titles, access point names and placeholder messages of the list, top to bottom. */
    public static List<String> rows(Activity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.access_points_list);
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
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void accessPointsOfAKeyThenOfEveryAccount() {
        host = new AppHost();
        keyRow(host, "Garage").findViewById(R.id.key_show_access_points).performClick();
        Activity main = host.current();
        host.until(() -> rows(main).contains("Garage gate"));
        assertEquals(Arrays.asList("Hotel Aurora (1)", "Garage gate"), rows(main));
        assertEquals("Access points of key Garage", text(main, R.id.access_point_filter_text));

        main.findViewById(R.id.access_point_filter_icon).performClick();
        host.until(() -> rows(main).contains("Lab B door"));
        assertEquals(Arrays.asList("Campus Norte (1)", "Lab B door", "Hotel Aurora (3)", "Garage gate", "Main entrance",
                "Spa", "svc-port", main.getString(R.string.error_getting_data_from_system),
                "svc-sur", main.getString(R.string.no_aps_found_in_system)), rows(main));
        assertEquals(null, text(main, R.id.access_point_filter_text));

        // The old room card opens no access point of its system.
        main.findViewById(R.id.main_keyring_tab).performClick();
        host.until(() -> main.findViewById(R.id.keyring_list) != null && main.findViewById(R.id.keyring_list).isShown()
                && ((ViewGroup) main.findViewById(R.id.keyring_list)).getChildCount() > 0);
        row(main.findViewById(R.id.keyring_list), R.id.key_name, "Old room card").findViewById(R.id.key_show_access_points).performClick();
        host.until(() -> main.getString(R.string.no_aps_found_in_system).equals(text(main, R.id.no_access_points_show_message)));
        assertEquals(Collections.emptyList(), rows(main));
    }
}
