/*
 * Lists the error codes a reactivate-key operation can return, each paired with a string resource
 * that getDescription resolves through a Context.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.presentation.base.BaseError

/**
 * Ids 4001 to 4003 also appear in SuspendCalnolixKeyError, so an id only has meaning together with
 * the operation that returned it.
 */
enum class ReactivateCalnolixKeyError(var id : Int, override val descriptionResource: Int) : BaseError {

    ALREADY_ACTIVE(4001, R.string.key_already_active),
    BLOCKED(4002, R.string.key_blocked),
    KEY_NOT_FOUND(4003, R.string.key_not_found),
    KEY_SUSPENDED_BY_ADMIN(4034, R.string.key_suspended_by_admin),
    KEY_NOT_ASSIGNED(4035, R.string.key_not_assigned);

    override fun getDescription(context: Context): String {
        return context.resources.getString(descriptionResource)
    }

    companion object {
        /**
         * Returns the first constant whose id matches, so 4034 gives KEY_SUSPENDED_BY_ADMIN and an
         * unlisted code such as 4036 gives null, which the caller has to handle.
         */
        fun getReactivateCalnolixKeyError(id: Int) : ReactivateCalnolixKeyError? {
            for(error in ReactivateCalnolixKeyError.values()){
                if(error.id == id){
                    return error
                }
            }

            return null
        }
    }

}
