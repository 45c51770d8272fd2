/*
 * Outcome of a key event, SUCCESS or FAILURE, keyed by a granted flag and tied to a drawable icon
 * resolved through a Context.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.calnolix.lockenkeyring.R

enum class CalnolixKeyEventType(var granted: Boolean, private val resourcePicture: Int) {
    SUCCESS(true, R.drawable.ic_ok),
    FAILURE(false, R.drawable.ic_expired);


    fun getResourcePicture(context: Context) : Drawable {
        return ResourcesCompat.getDrawable(context.resources, resourcePicture, null)!!
    }

    companion object {
        /**
         * The two constants carry opposite flags, so true maps to SUCCESS and false to FAILURE,
         * and the null return is never reached.
         */
        fun getKeyEvent(granted: Boolean): CalnolixKeyEventType? {
            for (access in values()){
                if(access.granted == granted)
                    return access
            }
            return null
        }
    }
}
