/*
 * Kotlin extension helpers for activities, fragments, views and contexts: toasts and snackbars,
 * visibility and enabled state, reading and watching text, fragment transactions, resource lookup
 * that depends on API level, and alert dialogs. Fragment adds and replaces both go through
 * inTransaction, which can push onto the back stack, then applies the caller's changes and
 * commits.
 */
package com.calnolix.lockenkeyring.presentation.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.textfield.TextInputEditText
import com.calnolix.lockenkeyring.util.UiUtils
import com.calnolix.lockenkeyring.util.Util

/**
 * Text wins when both are given; with neither, no toast is shown.
 */
fun BaseActivity.showToast(message: String? = null, messageRes: Int? = null, duration: Int = Toast.LENGTH_SHORT) {
    if (message != null) {
        Toast.makeText(this, message, duration).show()
    } else if (messageRes != null) {
        Toast.makeText(this, getString(messageRes), duration).show()
    }
}
fun BaseActivity.showSnackBar(message: String) {
    UiUtils.showSnackbar(
        findViewById(android.R.id.content),
        message
    )
}
/**
 * activity!! throws if the fragment is not attached to an activity.
 */
fun BaseFragment.showSnackBar(message: String) {
    UiUtils.showSnackbar(
        activity!!.findViewById(android.R.id.content),
        message
    )
}
fun BaseFragment.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, message, duration).show()
}

/**
 * Strips every bracket from the collection's toString, so [a, b] becomes a, b; brackets inside
 * elements are removed too.
 */
fun <T> Collection<T>.listToString(): String {
    return this.toString().replace("[", "").replace("]", "")
}
fun EditText.text(): String = this.text.toString()

/**
 * Assigning filters replaces any existing input filters on the field with this single length
 * limit.
 */
fun EditText.setMaxLength(maxLength: Int) {
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
}
fun TextInputEditText.text(): String = this.text.toString()

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.disable() {
    this.isEnabled = false
}

fun View.enable() {
    this.isEnabled = true
}

fun View.unselect() {
    this.isSelected = false
}

fun View.select() {
    this.isSelected = true
}
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Calling toString() on a null Editable yields the string "null" rather than throwing.
            afterTextChanged.invoke(editable.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
fun FragmentActivity.hideKeyboard() {
    UiUtils.hideKeyboard(this)
}

/**
 * The back stack entry is added with a null name before the caller's block runs, and the
 * transaction is then committed with commit().
 */
inline fun FragmentManager.inTransaction(addToBackStack: Boolean = false, isAnimated: Boolean, func: FragmentTransaction.() -> Unit) {
    val fragmentTransaction = beginTransaction()
    if (addToBackStack) {
        fragmentTransaction.addToBackStack(null)
    }
    fragmentTransaction.func()
    fragmentTransaction.commit()
}

fun BaseActivity.addFragment(frameId: Int, fragment: BaseFragment, addToBackStack: Boolean = false,
                             isAnimated: Boolean = false) {
    // Tags the fragment with its class simple name, so findFragmentByTag can look it up by that
    // name.
    supportFragmentManager.inTransaction(addToBackStack, isAnimated) { add(frameId,
            fragment, fragment.javaClass.simpleName)}
}

fun BaseActivity.replaceFragment(frameId: Int, fragment: BaseFragment, addToBackStack: Boolean = false,
                                 isAnimated: Boolean = false) {
    // replace removes the fragments held in frameId before adding this one.
    supportFragmentManager.inTransaction(addToBackStack, isAnimated){ replace(frameId,
            fragment, fragment.javaClass.simpleName)}
}

fun Context.getColorCompat(color: Int):Int {
    // API 23 and up resolve through Context.getColor, which applies the theme; older levels use
    // the deprecated Resources.getColor.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        this.getColor(color)
    } else {
        this.resources.getColor(color)
    }
}

fun Context.getDrawableCompat(resourcePicture: Int) : Drawable {
    // The !! throws if ResourcesCompat returns null for the id.
    return ResourcesCompat.getDrawable(resources, resourcePicture, null)!!
}

@Suppress("DEPRECATION")
fun Context.getDrawableById(resId: Int): Drawable {
    // From API 21 the drawable is resolved with the current theme; before that, the overload
    // without a theme is used.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.resources.getDrawable(resId, this.theme)
    } else {
        this.resources.getDrawable(resId)
    }
}

/**
 * Tries commit() first; if it throws IllegalStateException, such as after state was saved, it
 * falls back to commitAllowingStateLoss, where the change may be lost on restore.
 */
fun FragmentTransaction.safeCommit(){
    try {
        commit()
    } catch (ex: IllegalStateException) {
        commitAllowingStateLoss()
    }
}

fun Context.showInfoDialog(message: String, acceptButtonText: String, cancelButtonText: String,
                           acceptListener: DialogInterface.OnClickListener? = null,
                           cancelListener: DialogInterface.OnClickListener? = null, title: String? = null) {
    // The dialog is not cancelable, so it closes only through its buttons; a null listener just
    // dismisses it.
    val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(acceptButtonText, acceptListener)
            .setNegativeButton(cancelButtonText, cancelListener)
    val dialog = builder.create()
    dialog.show()
}

fun Context.showInfoDialogUrl(title:String? = null,
                              message: String, urlText: String, urlToGo: String, acceptButtonText: String,
                              cancelButtonText: String? = null, acceptListener: DialogInterface.OnClickListener? = null,
                              cancelListener: DialogInterface.OnClickListener? = null) {
    // show() returns the dialog, and its message TextView is looked up after showing so that the
    // content view exists.
    val textView = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(Util.getMessageWithClickableUrl(message, urlText, urlToGo, this))
            .setCancelable(false)
            .setPositiveButton(acceptButtonText, acceptListener)
            .setNegativeButton(cancelButtonText, cancelListener)
            .show()
            .findViewById<TextView>(android.R.id.message) as TextView
    // LinkMovementMethod makes links in the message respond to taps.
    textView.movementMethod = LinkMovementMethod.getInstance()
}
