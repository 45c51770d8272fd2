/*
 * Looks up the SuspendCalnolixKeyError for a failed response's error code. The error and its code
 * must be non-null, or !! throws NullPointerException.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.domain.model.SuspendCalnolixKeyError

object SuspendKeyErrorMapper {

    fun map(genericSingleDataResponse: GenericSingleDataResponse<KeyResponse>): SuspendCalnolixKeyError? {
        return SuspendCalnolixKeyError.getSuspendCalnolixKeyError(genericSingleDataResponse.error!!.code!!)
    }
}
