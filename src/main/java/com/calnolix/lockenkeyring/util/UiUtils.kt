/*
 * Shows short-lived feedback and modal prompts for the app's activities: toasts, snackbars with
 * white text, alert dialogs, a keyboard hider and a numeric badge. The permission, GPS and
 * Bluetooth dialogs do not act on their own. They hand off to the system, either by requesting
 * runtime permissions or by launching a settings or enable screen. Their outcome therefore reaches
 * the hosting activity's result callbacks under the request codes declared at the bottom of the
 * object. The object holds no state, and each call builds and shows a fresh view.
 */
package com.calnolix.lockenkeyring.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible

import kotlin.math.min

object UiUtils {
    /**
     * Kotlin resolves a two-argument call with a String to this overload rather than the one
     * below, because this one needs no default values.
     */
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A text message takes precedence over a resource id, and when both are null no toast is
     * shown.
     */
    fun showToast(context: Context, message: String? = null, messageRes: Int? = null) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else if (messageRes != null) {
            Toast.makeText(context, context.getString(messageRes), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The snackbar stays up for the long duration, and its message is recoloured white by looking
     * up Material's own message TextView through its library id.
     */
    fun showSnackbar(view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction("Action", null)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            .setTextColor(Color.WHITE)
        snackbar.show()
    }

    fun showAlertDialog(
        context: FragmentActivity,
        title: String? = null,
        titleRes: Int? = null,
        message: String? = null,
        messageRes: Int? = null,
    ) {
        // As in showToast, a literal string beats its resource id for both the title and the
        // message, and a part with neither is left out. The single close button only dismisses the
        // dialog.
        val builder = AlertDialog.Builder(context)
        if (title != null) {
            builder.setTitle(title)
        } else if (titleRes != null) {
            builder.setTitle(titleRes)
        }
        if (message != null) {
            builder.setMessage(message)
        } else if (messageRes != null) {
            builder.setMessage(messageRes)
        }
        builder.setPositiveButton(R.string.close) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun hideKeyboard(fragmentActivity: FragmentActivity) {
        // With no focused view there is no window token to hide the keyboard from, so the call
        // does nothing.
        val view: View? = fragmentActivity.currentFocus
        view?.let { v ->
            val imm =
                fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: allowing forwards to
     * requestBluetoothPermission, and denying only closes the dialog.
     */
    fun showRationaleDialogForBluetooth(context: FragmentActivity) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.info)
            setMessage(R.string.bluetooth_permission_rationale)
            setPositiveButton(R.string.button_allow) { dialog, _ ->
                requestBluetoothPermission(context)
                dialog.dismiss()
            }
            setNegativeButton(R.string.button_deny) { dialog, _ ->
                dialog.dismiss()
            }
            setCancelable(false)
            show()
        }
    }

    fun showRationaleDialogForLocation(context: FragmentActivity) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.info)
            setMessage(R.string.location_permission_rationale)
            setPositiveButton(R.string.button_allow) { dialog, _ ->
                dialog.dismiss()
                // The result comes back to the activity's permission callback under
                // PERMISSION_REQUEST, the same code the Bluetooth request uses. The handler has to
                // tell the two apart by the permission names in the result.
                context.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSION_REQUEST
                )
            }
            setNegativeButton(R.string.button_deny) { dialog, _ ->
                dialog.dismiss()
            }
            setCancelable(false)
            show()
        }
    }

    fun showOnPermissionNeverAskAgain(context: FragmentActivity) {
        // The snackbar is anchored to the activity's content root. Its action opens this app's
        // system details page, where a permission can still be granted by hand after the user has
        // chosen never to be asked again.
        val snackbar = Snackbar.make(
            context.findViewById(android.R.id.content),
            R.string.permissions_need_message, Snackbar.LENGTH_LONG
        ).setAction(context.getString(R.string.permissions_label)) { _ ->
            val appInfo = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${context.packageName}")
            ).addCategory(Intent.CATEGORY_DEFAULT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(appInfo)
        }
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            .setTextColor(Color.WHITE)
        snackbar.show()
    }

    fun showGpsDisabledDialog(context: FragmentActivity) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.info)
            setMessage(R.string.gps_disabled_message)
            setPositiveButton(R.string.enable_gps) { dialog, _ ->
                dialog.dismiss()
                // This opens the location settings screen, and the activity receives
                // GPS_ENABLE_REQUEST in onActivityResult when the user returns.
                context.startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    GPS_ENABLE_REQUEST
                )
            }
            setNegativeButton(R.string.exit) { dialog, _ ->
                dialog.dismiss()
            }
            setCancelable(false)
            show()
        }
    }

    fun showBluetoothDisabledDialog(context: FragmentActivity) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.info)
            setMessage(R.string.bluetooth_disabled_message)
            setPositiveButton(R.string.enable_bluetooth) { dialog, _ ->
                dialog.dismiss()
                // The system prompt to enable Bluetooth answers with BT_ENABLE_REQUEST in the
                // activity's onActivityResult.
                context.startActivityForResult(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    BT_ENABLE_REQUEST
                )
            }
            setNegativeButton(R.string.not_enable_bluetooth) { dialog, _ ->
                dialog.dismiss()
            }
            setCancelable(false)
            show()
        }
    }

    fun requestBluetoothPermission(context: FragmentActivity) {
        // Both permissions are asked for in one request, so the result callback sees them together
        // under PERMISSION_REQUEST.
        val permissions = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )

        context.requestPermissions(permissions, PERMISSION_REQUEST)
    }

    /**
     * Unlike the rationale dialogs, this one stays cancelable and has no deny button, so backing
     * out skips the permission request entirely.
     */
    fun showNeedLocationPermissionDialog(context: FragmentActivity) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.info)
            setMessage(R.string.need_location_permission_message)
            setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                context.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSION_REQUEST
                )
            }
            show()
        }
    }

    /**
     * The update is optional here: the cancel button has no listener and just closes the dialog.
     */
    fun showAppUpdateInfo(activity: BaseActivity) {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.info)
            setMessage(R.string.new_app_update_available)
            setPositiveButton(R.string.update) { dialog, _ ->
                goToAppPlayStore(activity)
                dialog.dismiss()
            }
            setNegativeButton(R.string.button_cancel, null)
            show()
        }
    }

    /**
     * The dialog cannot be cancelled, and choosing exit finishes the activity, so the user can
     * only update or leave.
     */
    fun showAppUpdateRequired(activity: BaseActivity) {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.info)
            setMessage(R.string.new_app_update_required)
            setCancelable(false)
            setPositiveButton(R.string.update) { dialog, _ ->
                goToAppPlayStore(activity)
                dialog.dismiss()
            }
            setNegativeButton(R.string.exit) { dialog, _ ->
                dialog.dismiss()
                activity.finish()
            }
            show()
        }
    }

    /**
     * The intent is restricted to the Play Store app package, so this needs that app installed.
     * Without it, nothing opens.
     */
    private fun goToAppPlayStore(activity: BaseActivity) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data =
            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
        intent.setPackage("com.android.vending")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No Play Store is installed; there is nothing to open.
        }
    }

    /**
     * A count of zero hides the badge. Any other count is shown capped at 99: for example, 150
     * displays "99" and 7 displays "7". The visibility check skips calling visible() when the
     * badge is already shown.
     */
    fun setupBadge(textNotificationItemCount: TextView, itemCount: Int) {
        if (itemCount == 0) {
            textNotificationItemCount.gone()
        } else {
            textNotificationItemCount.text = min(itemCount, 99).toString()
            if (textNotificationItemCount.visibility != View.VISIBLE) {
                textNotificationItemCount.visible()
            }
        }
    }

    /**
     * These are the request codes the activity sees after the GPS and Bluetooth screens and after
     * permission requests. Only PERMISSION_REQUEST is public.
     */
    private const val GPS_ENABLE_REQUEST = 32
    private const val BT_ENABLE_REQUEST = 33
    const val PERMISSION_REQUEST = 1
}
