package com.calnolix.lockenkeyring.presentation.modules.key_detail;

import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.keyRow;
import static com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calnolix.lockenkeyring.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.StandIns;

/** A key suspended with a chosen motive, then reactivated, from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KeyDetailTest {

    private AppHost host;

    /**
     * Closes the host after each test so that the next one starts from a fresh app.
     */
    @After
    public void tearDown() {
        host.close();
    }

    private static String text(KeyDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the current dialog is an AlertDialog, since dialogs appear only after the click
     * has been handled.
     */
    private AlertDialog dialog() {
        host.until(() -> AppHost.dialog() instanceof AlertDialog);
        return (AlertDialog) AppHost.dialog();
    }

    @Test
    public void suspendWithAMotiveThenReactivate() {
        host = new AppHost();
        // A motive without a description is not offered.
        StandIns.set("/services/0/suspensionMotives/0/description", "null");
        keyRow(host, "Room 204").findViewById(R.id.key_layout).performClick();
        KeyDetailActivity detail = host.waitFor(KeyDetailActivity.class);
        assertEquals("Room 204", text(detail, R.id.key_detail_id));
        // An active key offers only suspension.
        assertFalse(detail.findViewById(R.id.key_detail_reactivate_button).isShown());

        detail.findViewById(R.id.key_detail_suspend_button).performClick();
        AlertDialog motives = dialog();
        ListView list = motives.getListView();
        // Two motives are listed once the one without a description is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("The key does not work", list.getAdapter().getItem(1).toString());
        // Confirming stays disabled until a motive is picked.
        assertFalse(motives.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Picks the motive at position 1, the one checked just above.
        list.performItemClick(null, 1, 1);
        motives.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reactivate button appearing is the sign that the suspension has finished.
        host.until(() -> detail.findViewById(R.id.key_detail_reactivate_button).isShown());
        assertEquals(detail.getString(R.string.key_successfully_suspended), toast());
        assertEquals(detail.getString(R.string.user), text(detail, R.id.key_suspended_by));
        assertEquals("Damaged", text(detail, R.id.key_suspension_motive));
        assertFalse(detail.findViewById(R.id.key_detail_suspend_button).isShown());

        detail.findViewById(R.id.key_detail_reactivate_button).performClick();
        // Reactivation asks only for confirmation; no motive is chosen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> detail.findViewById(R.id.key_detail_suspend_button).isShown());
        assertEquals(detail.getString(R.string.key_successfully_reactivated), toast());
        // After reactivation the suspension details are hidden again.
        assertFalse(detail.findViewById(R.id.suspension_info_layout).isShown());
    }
}
