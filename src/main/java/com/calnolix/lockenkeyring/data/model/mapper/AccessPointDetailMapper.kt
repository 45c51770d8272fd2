/*
 * Converts a single-resource server response into one domain AccessPoint. The account name comes
 * from the envelope, while name, id and coordinates come from the nested resource detail, and each
 * lock in that detail becomes an AccessPointLock. A missing resource detail leaves those fields
 * null and gives an empty lock list instead of failing.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.AccessPointLock
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType

object AccessPointDetailMapper {

    fun map(accessPointsResponse: GenericSingleDataResponse<AccessPointResponse>) : AccessPoint {
        val accessPoint = AccessPoint()
        accessPoint.accountName = accessPointsResponse.accountName
        accessPoint.name = accessPointsResponse.resourceDetail?.name
        accessPoint.id = accessPointsResponse.resourceDetail?.id
        accessPoint.longitude = accessPointsResponse.resourceDetail?.longitude
        accessPoint.latitude = accessPointsResponse.resourceDetail?.latitude
        val accessPointLocks = arrayListOf<AccessPointLock>()
        if(accessPointsResponse.resourceDetail?.accessPointLocksResponse != null)
            // Each lock must carry a lockType, because the `!!` throws a NullPointerException for
            // any lock without one and stops the whole mapping.
            accessPointsResponse.resourceDetail?.accessPointLocksResponse!!.forEach { it ->
                val accessPointLock = AccessPointLock()
                accessPointLock.name = it.name
                accessPointLock.lockType = CalnolixKeyType.getKeyType(it.lockType!!)
                accessPointLocks.add(accessPointLock)
            }
        // The lock list is assigned even when the response has no locks, so the result then holds
        // an empty list rather than whatever AccessPoint starts with.
        accessPoint.locks = accessPointLocks
        return accessPoint
    }

}
