/*
 * Enum of the three actions offered on this step, each pairing a string resource with a drawable
 * resource and resolving both against a caller-supplied Context only when asked.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.calnolix.lockenkeyring.R

enum class ActionItem (private val resourceName: Int, private val resourcePicture: Int) {
    PROGRAM_CYLINDER(R.string.program_cylinder_action, R.drawable.ic_configure),
    RESET_CYLINDER(R.string.reset_cylinder_action, R.drawable.ic_reset),
    READ_EVENTS(R.string.read_events_action, R.drawable.ic_read_events);

    fun getName(context: Context): String = context.resources.getString(resourceName)

    fun getResourcePicture(context: Context): Drawable {
        // The !! turns a null result from ResourcesCompat.getDrawable into a NullPointerException
        // instead of returning null.
        return ResourcesCompat.getDrawable(context.resources, resourcePicture, null)!!
    }
}
