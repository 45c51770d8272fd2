package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable
import java.util.Date

/**
 * A key of the user as one service reports it. A placeholder entry for a service has an empty name
 * and sets either listEmpty or serviceIdError.
 */
class CalnolixKey : Serializable {
    var name: String? = null
    var id: Int? = null
    var serviceId: String? = null
    var accountName: String? = null
    var type: CalnolixKeyType? = null
    var status: CalnolixKeyStatus? = null
    var expirationDate: Date? = null
    var batteryLevel: BatteryStatus? = null
    var suspendedByUser: Boolean = false
    var suspensionMotive: String? = null
    var missionName: String? = null
    var rollTime: Long? = null
    var rollMode: CalnolixKeyRollMode? = null
    var serialNumber: String? = null
    var listEmpty: Boolean = false
    var serviceIdError: Boolean = false
}
