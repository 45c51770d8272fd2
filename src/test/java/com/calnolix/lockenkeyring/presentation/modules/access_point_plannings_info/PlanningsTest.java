package com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info;

import static com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsTest.rows;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.row;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.signIn;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppHost;

/**
 * An access point's schedules: with two, their list and then one's week; with one, its week
 * straight away; with none, nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlanningsTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Each day row of the planning detail as "day schedule". */
    private static List<String> week(AccessPointPlanningDetailActivity detail) {
        ViewGroup list = detail.findViewById(R.id.access_point_planning_detail_list);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppHost.texts(list.getChildAt(i), texts);
            days.add(String.join(" ", texts));
        }
        return days;
    }

    private void schedule(MainActivity main, String accessPoint) {
        row(main.findViewById(R.id.access_points_list), R.id.access_point_name, accessPoint)
                .findViewById(R.id.access_point_schedule).performClick();
    }

    @Test
    public void schedulesOfAnAccessPoint() {
        host = new AppHost();
        MainActivity main = signIn(host);
        main.findViewById(R.id.main_access_points_tab).performClick();
        host.until(() -> rows(main).contains("Garage gate"));
        schedule(main, "Garage gate");
        host.run(java.time.Duration.ofMillis(200));
        assertEquals(main, host.current());

        schedule(main, "Main entrance");
        AccessPointPlanningsInfoActivity plannings = host.waitFor(AccessPointPlanningsInfoActivity.class);
        ViewGroup list = plannings.findViewById(R.id.access_point_plannings_info_list);
        host.until(() -> list.getChildCount() == 2);
        List<String> first = new ArrayList<>();
        AppHost.texts(list.getChildAt(0), first);
        assertEquals(Arrays.asList("1", "Office hours", "Monday, Tuesday, Wednesday, Thursday, Friday"), first.subList(0, 3));
        row(list, R.id.planning_name_item, "Weekend spa").performClick();

        AccessPointPlanningDetailActivity detail = host.waitFor(AccessPointPlanningDetailActivity.class);
        host.until(() -> week(detail).size() == 8);
        assertEquals(Arrays.asList("Monday -", "Tuesday -", "Wednesday -", "Thursday -", "Friday -",
                "Saturday 10:00-20:00", "Sunday 10:00-14:00", "Holiday 10:00-14:00"), week(detail));

        host.back();
        host.back();
        host.waitFor(MainActivity.class);
        schedule(main, "Spa");
        AccessPointPlanningDetailActivity spa = host.waitFor(AccessPointPlanningDetailActivity.class);
        host.until(() -> week(spa).size() == 8);
        assertEquals("Saturday 10:00-20:00", week(spa).get(5));
    }
}
