/*
 * Robolectric UI tests for the account tab of MainActivity, driven through AppHost. Before every
 * test, setUp marks the terms as accepted in the default shared preferences, launches the app,
 * signs in through LoginActivity and opens the account tab; tearDown then closes the host. The
 * tests check the profile fields and the save button, the toolbar menu's terms, feedback and
 * delete actions, sign-out, and what follows StandIns.revokeTokens. The field, menu and confirm
 * helpers act only through the main field that signInAndOpenAccount sets, so they work only after
 * it has run.
 */
package com.calnolix.lockenkeyring.presentation.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManagerImpl;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity;
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity;
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity;
import com.calnolix.lockenkeyring.util.CustomEditableField;
import com.calnolix.lockenkeyring.util.PreferencesManager;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppHost;
import stubs.StandIns;

/** The signed-in user's account tab: the profile shown and edited, the menu's terms, feedback (with or without a mail app) and delete, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    /**
     * Set by signInAndOpenAccount and replaced when a test signs in again; every helper below
     * reads views through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // commit writes synchronously, so the accepted-terms flag is stored before launch and the
        // test can expect LoginActivity as the first screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferencesManager.TERMS_CONDITIONS, true).commit();
        host.launch();
        signInAndOpenAccount();
    }

    private void signInAndOpenAccount() {
        // The login button is clicked with no credentials typed.
        host.waitFor(LoginActivity.class).findViewById(R.id.login_button).performClick();
        main = host.waitFor(MainActivity.class);
        // The account tab is clicked only after the main screen has shown its first loaded
        // content.
        host.until(() -> host.texts().contains("Hotel Aurora (5)"));
        main.findViewById(R.id.main_account_tab).performClick();
        // The null check comes first because field() returns null until the account views exist,
        // and getValue would then throw.
        host.until(() -> main.findViewById(R.id.account_name_field) != null && "Ana".equals(field(R.id.account_name_field).getValue()));
    }

    @After
    public void tearDown() {
        // Runs after every test, including the sign-out test, which closes and relaunches the host
        // itself.
        host.close();
    }

    @Test
    public void profileIsShownAndEdited() {
        // Both values come from the profile loaded at sign-in; with nothing edited, the save
        // button starts disabled.
        assertEquals("García", field(R.id.account_surname_field).getValue());
        assertEquals("ana.garcia@mail.example", field(R.id.account_email_field).getValue());
        assertFalse(main.findViewById(R.id.save_profile_button).isEnabled());

        // The field's edit button is pressed before its inner EditText is changed. Each change is
        // followed by clearFocus before the error and the button are checked.
        field(R.id.account_name_field).findViewById(R.id.cef_edit_button).performClick();
        EditText name = field(R.id.account_name_field).findViewById(R.id.cef_edit_text);
        name.setText("");
        name.clearFocus();
        // the name is mandatory: an empty one is refused, nothing to save
        TextInputLayout layout = field(R.id.account_name_field).findViewById(R.id.cef_edit_text_layout);
        // getError returns a CharSequence, so String.valueOf turns it into a String that can be
        // compared with the resource string.
        assertEquals(main.getString(R.string.mandatory_field), String.valueOf(layout.getError()));
        assertFalse(main.findViewById(R.id.save_profile_button).isEnabled());
        // Focus is taken back first so that the next clearFocus is a real focus change.
        name.requestFocus();
        name.setText("Anna");
        name.clearFocus();
        assertTrue(main.findViewById(R.id.save_profile_button).isEnabled());
        main.findViewById(R.id.save_profile_button).performClick();
        // The save button turning disabled again marks the end of the save; only then are the
        // stored values read.
        host.until(() -> !main.findViewById(R.id.save_profile_button).isEnabled());
        // The values are read back as quoted text. The unedited family name is stored as well,
        // next to the new given name.
        assertEquals("\"Anna\"", StandIns.get("/profile/name/givenName"));
        assertEquals("\"García\"", StandIns.get("/profile/name/familyName"));
        assertEquals("Anna", field(R.id.account_name_field).getValue());
    }

    @Test
    public void menuShowsTheTermsReadOnlyAndWritesFeedback() {
        // Opened from the menu, the terms screen hides its buttons layout and shows the toolbar
        // back button instead.
        menu(R.id.account_see_terms_conditions_action);
        TermsConditionsActivity terms = host.waitFor(TermsConditionsActivity.class);
        assertEquals(View.GONE, terms.findViewById(R.id.terms_conditions_buttons_layout).getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.toolbar_back_button).getVisibility());
        terms.findViewById(R.id.toolbar_back_button).performClick();
        host.waitFor(MainActivity.class);

        menu(R.id.account_send_feedback_action);
        // The first intent in host.external must be the feedback mail: SENDTO to a mailto address,
        // the feedback_subject string as subject, and a body that includes the app version line.
        host.until(() -> !host.external().isEmpty());
        Intent mail = host.external().get(0);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@vendor.example", mail.getDataString());
        assertEquals(main.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App: 1.4.8 (54)"));

        // a phone with no mail app: nothing opens and the account stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(R.id.account_send_feedback_action);
        // After 200 ms the same MainActivity instance must still be current, so the failed start
        // neither crashes nor leaves the screen.
        host.run(Duration.ofMillis(200));
        assertSame(main, host.current());
    }

    @Test
    public void signOutThenDeleteAccountEndTheSession() {
        // Sign-out needs the dialog's positive button. Afterwards a fresh AuthManagerImpl on the
        // application reports not authorized, so the stored auth state is checked, not only the
        // screen.
        main.findViewById(R.id.account_sign_out_button).performClick();
        confirm();
        host.waitFor(LoginActivity.class);
        assertFalse(new AuthManagerImpl(RuntimeEnvironment.getApplication()).isAuthorized());
        // After a relaunch the app must open on login; the test then signs in again to try the
        // delete path.
        host.close();
        host.launch().waitFor(LoginActivity.class);

        signInAndOpenAccount();
        menu(R.id.account_delete_action);
        confirm();
        host.waitFor(LoginActivity.class);
        // Once the delete is confirmed, StandIns holds nothing under the profile path.
        assertNull(StandIns.get("/profile"));
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        // With the tokens revoked, the next tab click is expected to lead to LoginActivity and
        // show a toast that contains session_expired_text.
        StandIns.revokeTokens();
        main.findViewById(R.id.main_keyring_tab).performClick();
        host.waitFor(LoginActivity.class);
        ArrayList<View> notice = new ArrayList<>();
        // The first toast shown is searched for that text, and exactly one matching view is
        // expected.
        shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0).getView()
                .findViewsWithText(notice, main.getString(R.string.session_expired_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, notice.size());

        host.close();
        host.launch().waitFor(LoginActivity.class);
        // After a relaunch and one second of running, the app is still on LoginActivity, so the
        // revoked session is not reused.
        host.run(Duration.ofSeconds(1));
        assertTrue(host.current() instanceof LoginActivity);
    }

    private CustomEditableField field(int id) {
        // The generic findViewById casts to CustomEditableField, so an id of another view type
        // throws ClassCastException.
        return main.findViewById(id);
    }

    /**
     * Triggers the toolbar item directly with flags 0, then runs the host for 100 ms so that the
     * action's effects take place.
     */
    private void menu(int item) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        host.run(Duration.ofMillis(100));
    }

    private void confirm() {
        // The dialog is cast to the appcompat AlertDialog before its positive button is pressed,
        // so any other dialog type would throw here.
        host.until(() -> AppHost.dialog() != null);
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
