/*
 * Looks up the ReactivateCalnolixKeyError for a failed response's error code. The error and its
 * code must be non-null, or the !! operators throw NullPointerException.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.domain.model.ReactivateCalnolixKeyError

object ReactivateKeyErrorMapper {

    fun map(genericSingleDataResponse: GenericSingleDataResponse<KeyResponse>): ReactivateCalnolixKeyError? {
        return ReactivateCalnolixKeyError.getReactivateCalnolixKeyError(genericSingleDataResponse.error!!.code!!)
    }
}
