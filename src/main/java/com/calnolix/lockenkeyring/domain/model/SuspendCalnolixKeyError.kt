/*
 * Lists the error codes a suspend-key operation can return, each mapped to a string resource that
 * getDescription resolves through a Context.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.presentation.base.BaseError

enum class SuspendCalnolixKeyError(var id: Int, override val descriptionResource: Int) : BaseError {

    ALREADY_SUSPENDED(4001, R.string.key_already_suspended),
    BLOCKED(4002, R.string.key_blocked),
    KEY_NOT_FOUND(4003, R.string.key_not_found),
    /**
     * Here 4034 means KEY_NOT_ASSIGNED, while ReactivateCalnolixKeyError maps 4034 to
     * KEY_SUSPENDED_BY_ADMIN.
     */
    KEY_NOT_ASSIGNED(4034, R.string.key_not_assigned);

    override fun getDescription(context: Context): String {
        return context.resources.getString(descriptionResource)
    }

    companion object {
        /**
         * Uses the same linear lookup as the reactivate errors, but 4035 is unknown here and
         * returns null, even though the reactivate enum maps it to KEY_NOT_ASSIGNED.
         */
        fun getSuspendCalnolixKeyError(id: Int) : SuspendCalnolixKeyError? {
            for(error in SuspendCalnolixKeyError.values()){
                if(error.id == id){
                    return error
                }
            }

            return null
        }
    }

}
