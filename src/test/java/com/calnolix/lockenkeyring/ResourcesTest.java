/*
 * Checks under Robolectric that the app's resources fit the code that uses them. Both tests build
 * an activity under the app theme through activity(). One test inflates every listed layout and
 * menu and probes the action views of two menu items. The other inflates the account screen and
 * reads back what each custom editable field took from its XML attributes. A layout or menu that
 * fails to inflate, or an attribute read into the wrong field, makes a test fail.
 */
package com.calnolix.lockenkeyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's resources as the code uses them: layouts, menus and CustomEditableField's attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * Every layout the first test inflates; each goes into a throwaway FrameLayout without being
     * attached, so only the XML and the theme attributes it resolves are exercised.
     */
    private static final int[] LAYOUTS = {
        R.layout.access_point_list_item, R.layout.access_point_lock_list_item,
        R.layout.access_point_planning_detail_list_item, R.layout.access_point_plannings_info_list_item,
        R.layout.access_points_fragment, R.layout.account_fragment, R.layout.action_list_item,
        R.layout.activation_pin_dialog, R.layout.activity_access_point_detail,
        R.layout.activity_access_point_map, R.layout.activity_access_point_planning_detail,
        R.layout.activity_access_point_plannings_info, R.layout.activity_advertisement_detail,
        R.layout.activity_advertisements, R.layout.activity_iseo_red_key, R.layout.activity_iseo_settings,
        R.layout.activity_key_detail, R.layout.activity_key_events, R.layout.activity_login,
        R.layout.activity_main, R.layout.activity_missions, R.layout.activity_redirect_uri,
        R.layout.activity_splash, R.layout.activity_terms_conditions, R.layout.advertisement_action,
        R.layout.advertisement_list_item, R.layout.extras_fragment, R.layout.extras_list_item,
        R.layout.firmware_downloading_dialog, R.layout.firmware_on_boot_dialog,
        R.layout.firmware_update_error_dialog, R.layout.firmware_update_progress_dialog,
        R.layout.firmware_update_required_dialog, R.layout.firmware_update_success_dialog,
        R.layout.gate_list_item, R.layout.iseo_red_key_action_step_fragment,
        R.layout.iseo_red_key_gates_step_fragment, R.layout.iseo_red_key_validation_step_fragment,
        R.layout.item_header, R.layout.key_event_list_item, R.layout.key_list_item,
        R.layout.key_validation_fragment, R.layout.keyring_fragment, R.layout.loading_footer,
        R.layout.lsa_operation_dialog, R.layout.onboarding_screen_1, R.layout.onboarding_screen_2,
        R.layout.onboarding_screen_3, R.layout.onboarding_screen_4, R.layout.toolbar,
    };

    private static final int[] MENUS = {
        R.menu.access_points_menu, R.menu.account_menu, R.menu.advertisements_detail_menu,
        R.menu.iseo_settings_menu, R.menu.key_validation_menu, R.menu.keyring_menu, R.menu.plus_menu,
        R.menu.save_settings_menu, R.menu.search_menu,
    };

    /**
     * The theme has to be set before create(), because the AppCompat activity reads its theme
     * while it is created; layouts that refer to the app theme's attributes would not resolve
     * under another theme.
     */
    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.create().get();
    }

    @Test
    public void layoutsAndMenusInflateUnderTheAppTheme() {
        AppCompatActivity activity = activity();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int layout : LAYOUTS) {
            inflater.inflate(layout, new FrameLayout(activity), false);
        }
        inflater.inflate(R.layout.custom_editable_field, new LinearLayout(activity), true);

        for (int menuRes : MENUS) {
            // A bare MenuBuilder takes the place of an options menu, so the inflated items and
            // their action views can be inspected without a toolbar.
            MenuBuilder menu = new MenuBuilder(activity);
            activity.getMenuInflater().inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Only these two item ids are checked, in whichever menu holds them; the other
                // items only have to inflate.
                if (item.getItemId() == R.id.action_search) {
                    assertTrue(item.getActionView() instanceof SearchView);
                } else if (item.getItemId() == R.id.action_advertisement) {
                    View badge = item.getActionView().findViewById(R.id.icon_badge);
                    assertTrue(badge instanceof TextView);
                    assertEquals(View.GONE, badge.getVisibility());
                }
            }
        }
        // The plannings integer array must hold exactly five entries; adding or removing one
        // breaks this check.
        assertEquals(5, activity.getResources().getIntArray(R.array.plannings).length);
    }

    @Test
    public void customEditableFieldReadsItsAttributesByIndex() {
        AppCompatActivity activity = activity();
        // account_fragment holds two CustomEditableField instances with different XML attributes,
        // so comparing them shows that each attribute lands in its own field and is not taken from
        // a neighbouring index.
        View account = activity.getLayoutInflater().inflate(R.layout.account_fragment, new FrameLayout(activity), false);

        View name = account.findViewById(R.id.account_name_field);
        assertEquals("Name", ((TextInputLayout) name.findViewById(R.id.cef_edit_text_layout)).getHint().toString());
        // The name field shows its action button while the email field hides it, so the visibility
        // attribute is read separately for each field.
        assertEquals(View.VISIBLE, name.findViewById(R.id.cef_action_button).getVisibility());
        // The input type is compared as a raw bit value; the email field expects a different one,
        // so a swapped or defaulted read fails one of the two checks.
        assertEquals(0x61, ((EditText) name.findViewById(R.id.cef_edit_text)).getInputType());

        View email = account.findViewById(R.id.account_email_field);
        assertEquals("Email", ((TextInputLayout) email.findViewById(R.id.cef_edit_text_layout)).getHint().toString());
        assertEquals(View.GONE, email.findViewById(R.id.cef_action_button).getVisibility());
        assertEquals(0x21, ((EditText) email.findViewById(R.id.cef_edit_text)).getInputType());
    }
}
