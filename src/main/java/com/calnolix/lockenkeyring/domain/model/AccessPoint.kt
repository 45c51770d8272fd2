package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

/**
 * An access point of one service. As with CalnolixKey, a placeholder entry has an empty name and
 * sets either emptyList or serviceIdError.
 */
class AccessPoint : Serializable {
    var id: Int? = null
    var name: String? = null
    var accountName: String? = null
    var serviceId: String? = null
    var missionName: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var locks: List<AccessPointLock>? = null
    var planningIds: List<Int>? = null
    var emptyList: Boolean = false
    var serviceIdError: Boolean = false
}
