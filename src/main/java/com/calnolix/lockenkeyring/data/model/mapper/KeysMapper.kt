/*
 * Turns server key responses into domain CalnolixKey objects. The list entry point merges
 * per-service GenericResponse wrappers: each successful, non-empty wrapper contributes its keys
 * tagged with service id and account name, while any other wrapper contributes one placeholder key
 * flagging an empty list or a service error. A separate overload maps a single key detail for a
 * service id from the caller. Both paths share the per-resource mapper for the key fields.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericResponse
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.domain.model.BatteryStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyRollMode
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType
import java.util.Date

object KeysMapper {

    /**
     * Output keeps wrapper order, so each service's keys or its placeholder stay grouped together.
     */
    fun map(genericResponseList: List<GenericResponse<KeyResponse>>) : List<CalnolixKey> {
        return ArrayList<CalnolixKey>().apply {
            genericResponseList.forEach { generic ->
                addAll(map(generic))
            }
        }
    }

    private fun map(genericResponse: GenericResponse<KeyResponse>): List<CalnolixKey> {
        val keys = ArrayList<CalnolixKey>()
        if (genericResponse.httpCode != null && genericResponse.httpCode == 200
            && !genericResponse.data?.resourceList.isNullOrEmpty()
        ) {
            // Keys without a name or account name are dropped after mapping. A successful service
            // can therefore contribute nothing at all, and unlike the empty-list case no
            // placeholder is added then.
            genericResponse.data?.resourceList?.forEach { key ->
                map(key).apply {
                    serviceId = genericResponse.serviceId
                    accountName = genericResponse.data?.accountName

                }.takeIf { it.name != null && it.accountName != null }?.let { keys.add(it) }
            }
        } else {
            // Placeholder entry flagging either a failed request or an empty list for this service
            keys.add(CalnolixKey().apply {
                serviceId = genericResponse.serviceId
                accountName = genericResponse.serviceId
                name = ""
                // Inside the placeholder branch a 200 code can only mean a null or empty resource
                // list, so it sets listEmpty; a missing or non-200 code sets serviceIdError.
                if (genericResponse.httpCode != null && genericResponse.httpCode == 200)
                    listEmpty = true
                else
                    serviceIdError = true
            })
        }

        return keys

    }

    private fun map(keysResponse: KeyResponse) : CalnolixKey {
        return CalnolixKey().apply {
            name = keysResponse.name
            id = keysResponse.id
            // "-1" marks a missing expiration date
            if (keysResponse.expirationDate != null && keysResponse.expirationDate != "-1")
                // The string is parsed as epoch milliseconds; any other non-numeric value throws
                // NumberFormatException.
                expirationDate = Date(keysResponse.expirationDate!!.toLong())
            type = CalnolixKeyType.getKeyType(keysResponse.type)
            status = CalnolixKeyStatus.getKeyStatus(keysResponse.status)
            batteryLevel = BatteryStatus.getBatteryStatus(keysResponse.batteryLevel)
            suspendedByUser = keysResponse.suspendedByUser
            suspensionMotive = keysResponse.suspensionMotive
            missionName = keysResponse.missionName
            rollTime = keysResponse.rollTime
            serialNumber = keysResponse.serialNumber
            rollMode = CalnolixKeyRollMode.getCalnolixKeyRollMode(keysResponse.rollMode)
        }
    }

  /**
   * resourceDetail must be present, because a null detail throws. The account name comes from the
   * envelope and the service id from the caller, and no name or account-name filter is applied on
   * this path.
   */
  fun map(serviceId: String, dataResponse: GenericSingleDataResponse<KeyResponse>): CalnolixKey {
      return map(dataResponse.resourceDetail!!).apply {
          accountName = dataResponse.accountName
          this.serviceId = serviceId
      }
  }

}
