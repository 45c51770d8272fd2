/*
 * Advertisement kinds, each pairing a numeric id with a drawable resource. The companion maps an
 * id back to a kind, and the picture is resolved against a Context only when it is requested.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.calnolix.lockenkeyring.R

import java.io.Serializable

enum class AdvertisementType(var id: Int, private val resourcePicture: Int) : Serializable {
    INFO(1, R.drawable.ic_info),
    ALERT(2, R.drawable.ic_warning);

    companion object {
        /**
         * Scans the constants in declaration order; an id matching no constant gives null rather
         * than an exception.
         */
        fun getAdvertisementType(id: Int): AdvertisementType? {
            for (type in values()){
                if(type.id == id)
                    return type
            }
            return null
        }
    }

    fun getResourcePicture(context: Context) : Drawable {
        // The non-null assertion throws NullPointerException if the drawable cannot be loaded.
        return ResourcesCompat.getDrawable(context.resources, resourcePicture, null)!!
    }

}
