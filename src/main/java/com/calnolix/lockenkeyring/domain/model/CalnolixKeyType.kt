/*
 * Enumerates the supported key types, each tying a numeric id to three drawable resources and a
 * description string resource. getKeyType turns a stored id back into a constant, and the getters
 * resolve those resources against a Context the caller supplies.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.calnolix.lockenkeyring.R
import java.io.Serializable

enum class CalnolixKeyType(val id: Int,
                         private val keyIcon: Int,
                         private val keyImage: Int,
                         private val gateIcon: Int,
                         private val resourceDescription: Int) : Serializable{

    VIDEX_DIGITAL(1, R.drawable.ic_videx_key, R.drawable.ic_videx_digital_key ,R.drawable.ic_videx_gate
            , R.string.key_type_videx_digital),
    ISEO_MECHATRONIC(2, R.drawable.ic_f9000, R.drawable.mechatronic_key_black, R.drawable.ic_f9000_gate
            , R.string.key_type_mechatronic),
    ISEO_RFID(3, R.drawable.ic_rfid, R.drawable.ic_rfid_image, R.drawable.ic_rfid_gate
            , R.string.key_type_rfid);

    companion object {
        /**
         * Scans the constants in order, so getKeyType(2) returns ISEO_MECHATRONIC, while an id
         * with no match, such as 0 or 4, returns null and callers must handle that.
         */
        fun getKeyType(id : Int) : CalnolixKeyType? {

            for(keyType in CalnolixKeyType.values()){
                if(keyType.id == id){
                    return keyType
                }
            }

            return null

        }
    }

    /**
     * The !! turns a null from ResourcesCompat into a NullPointerException, and the null theme
     * argument means the drawable is loaded without theme attributes.
     */
    fun getKeyIcon(context: Context): Drawable {
        return ResourcesCompat.getDrawable(context.resources, keyIcon, null)!!
    }

    fun getKeyImage(context: Context): Drawable {
        return ResourcesCompat.getDrawable(context.resources, keyImage, null)!!
    }

    fun getGateIcon(context: Context): Drawable {
        return ResourcesCompat.getDrawable(context.resources, gateIcon, null)!!
    }

    fun getDescription(context: Context): String {
        return context.resources.getString(resourceDescription)
    }
}
