/*
 * A Robolectric flow test of the whole app through AppHost, reusing signIn and row from
 * KeyringTest. The badge helper reads the unread count from the toolbar's advertisement action
 * view, titles reads the list's rows, and swipeLeft sends a drag gesture. The single test goes
 * from the badge to the list, deletes one advert by swiping, opens another, deletes that from its
 * detail and returns to main. After each change it checks the flags StandIns holds under the
 * advert paths. The h2000dp qualifier runs the test on a 2000dp-tall screen.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisements;

import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.row;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;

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
import stubs.StandIns;

/**
 * The adverts of the user's tags: the unread count on the toolbar badge, the list, a swipe that
 * deletes one, opening one (which marks it read) and deleting it from its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdvertisementsTest {

    /**
     * Created inside the test; tearDown closes it.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Returns null when the menu item or badge view is missing, "" when the badge exists but is
     * hidden, and otherwise its text. The test waits for "2" at the start and for "" at the end.
     */
    private static String badge(MainActivity main) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_advertisement);
        TextView badge = item == null ? null : item.getActionView().findViewById(R.id.icon_badge);
        return badge == null ? null : badge.isShown() ? badge.getText().toString() : "";
    }

    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        // isShown in the loop condition makes a hidden list read as empty. Only the list's child
        // views are read.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.advertisement_title)).getText().toString());
        }
        return titles;
    }

    /** A finger swiping the row to the left, across the list. */
    private void swipeLeft(ViewGroup list, View row) {
        // DOWN is sent 10 px from the list's right edge, followed by ten MOVEs 30 ms apart, each a
        // tenth of x further left, and UP at x 0 after 330 ms. For a list 1000 px wide, x is 990
        // and the moves go 891, 792 and so on down to 0.
        long t = SystemClock.uptimeMillis();
        // getTop is relative to the list, so y is the row's vertical centre in the coordinates the
        // list receives events in.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 0, y, 0));
    }

    @Test
    public void badgeListSwipeOpenAndDelete() {
        host = new AppHost();
        MainActivity main = signIn(host);
        // Adverts 1 and 2 of the user's tags are unread; 3 is read; 4 is for another tag.
        host.until(() -> "2".equals(badge(main)));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_advertisement).getActionView().performClick();

        AdvertisementsActivity adverts = host.waitFor(AdvertisementsActivity.class);
        ViewGroup list = adverts.findViewById(R.id.advertisement_list);
        host.until(() -> titles(list).size() == 3);
        // The titles must appear in this order, with no title from another tag.
        assertEquals(Arrays.asList("Spa open on holidays", "Main entrance works", "New keyring version"), titles(list));

        // Swiping "Main entrance works" sets the deleted flag under /adverts/1 and removes the row
        // from the list.
        swipeLeft(list, row(list, R.id.advertisement_title, "Main entrance works"));
        host.until(() -> "true".equals(StandIns.get("/adverts/1/deleted")));
        assertEquals(Arrays.asList("Spa open on holidays", "New keyring version"), titles(list));

        // Opening "Spa open on holidays" sets its read flag under /adverts/0.
        row(list, R.id.advertisement_title, "Spa open on holidays").performClick();
        AdvertisementDetailActivity detail = host.waitFor(AdvertisementDetailActivity.class);
        host.until(() -> "true".equals(StandIns.get("/adverts/0/read")));
        assertEquals("Spa open on holidays", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        // the body reaches the page whole, its percent sign too
        WebView page = detail.findViewById(R.id.advertisement_detail_web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("with 20% off."));
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_settings, 0);
        host.waitFor(AdvertisementsActivity.class);
        host.until(() -> "true".equals(StandIns.get("/adverts/0/deleted")) && titles(list).size() == 1);
        assertEquals(Collections.singletonList("New keyring version"), titles(list));

        // Back on main, one unread advert was deleted and the other read, so the badge is expected
        // to exist but be hidden, which badge() returns as "".
        host.back();
        host.waitFor(MainActivity.class);
        host.until(() -> "".equals(badge(main)));
    }
}
