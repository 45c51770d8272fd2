package com.calnolix.lockenkeyring.presentation.modules.key_events;

import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.keyRow;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.toast;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolix.lockenkeyring.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubs.AppHost;

/** A key's events from the keyring: pages of 20 while scrolling, a start date, and a start after the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KeyEventsTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    private void pickDate(KeyEventsActivity events, int picker, int year, int month, int day) {
        events.findViewById(picker).performClick();
        host.until(() -> AppHost.dialog() instanceof DatePickerDialog);
        DatePickerDialog dialog = (DatePickerDialog) AppHost.dialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eventsPageByScrollAndFilterByDate() {
        host = new AppHost();
        keyRow(host, "Room 204").findViewById(R.id.key_operations).performClick();
        KeyEventsActivity events = host.waitFor(KeyEventsActivity.class);
        RecyclerView list = events.findViewById(R.id.key_events_list);
        // The first page holds 20 of the key's 26 events, newest first, and a loading row.
        host.until(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.until(() -> list.getAdapter().getItemCount() == 27);
        assertEquals("Main entrance", ((TextView) list.getChildAt(0).findViewById(R.id.event_access_point_name)).getText().toString());

        // From 10 December on: 12 events.
        pickDate(events, R.id.key_events_start_date_picker, 2026, 11, 10);
        host.until(() -> list.getAdapter().getItemCount() == 13);

        // An end before the start is refused without a request, and the list is emptied.
        pickDate(events, R.id.key_events_end_date_picker, 2026, 11, 5);
        host.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(events.getString(R.string.start_date_after_end_date_error), toast());
    }
}
