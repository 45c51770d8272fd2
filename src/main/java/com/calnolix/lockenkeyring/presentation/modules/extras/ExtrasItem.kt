/*
 * Lists the fixed extras entries, each pairing a string resource id and a drawable resource id
 * that are resolved against a Context only when a row is bound.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.calnolix.lockenkeyring.R

enum class ExtrasItem(private val resourceTitle: Int,
                      private val resourcePicture: Int) {
    MISSIONS(R.string.extra_missions_title, R.drawable.ic_assignment),
    RED_KEY_PROGRAMMING(R.string.red_key_programming_title, R.drawable.ic_key);

    fun getTitle(context: Context): String {
        return context.resources.getString(resourceTitle)
    }

    fun getResourcePicture(context: Context) : Drawable {
        // The drawable is asserted non-null, so an id that fails to resolve throws instead of
        // leaving an empty icon.
        return ResourcesCompat.getDrawable(context.resources, resourcePicture, null)!!
    }
}
