/*
 * Key statuses, each bundling a numeric id with drawable, string and color resources used to
 * render it. The companion maps an id back to a status, returning null for unknown ids. The three
 * getters resolve those resources against the Context passed in.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.calnolix.lockenkeyring.R

import java.io.Serializable

enum class CalnolixKeyStatus(var id: Int, private val resourcePicture: Int, private val resourceDescription: Int, private val resourceColor: Int) :
    Serializable {
    OK(0, R.drawable.ic_ok, R.string.key_status_ok_description, R.color.keyOk),
    BLOCKED(1, R.drawable.ic_blocked, R.string.key_status_blocked_description, R.color.keyBlocked),
    /**
     * EXPIRED reuses the keyBlocked color, so it renders in the same color as BLOCKED.
     */
    EXPIRED(2, R.drawable.ic_expired, R.string.key_status_expired_description, R.color.keyBlocked),
    OUT_OF_SYNC(3, R.drawable.ic_out_sync, R.string.key_status_out_of_sync_description, R.color.keyOutSync);

    companion object {
        fun getKeyStatus(id: Int): CalnolixKeyStatus? {
            for (status in values()){
                if(status.id == id)
                    return status
            }
            return null
        }
    }

    fun getResourcePicture(context: Context) : Drawable {
        // Throws NullPointerException if the drawable cannot be resolved.
        return ResourcesCompat.getDrawable(context.resources, resourcePicture, null)!!
    }

    fun getResourceColor(context: Context): Int {
        // A null theme is passed, so the color is looked up without any theme.
        return ResourcesCompat.getColor(context.resources, resourceColor, null)
    }

    fun getDescription(context: Context): String {
        return context.resources.getString(resourceDescription)
    }
}
