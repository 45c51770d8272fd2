package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

/**
 * Request holder for one access point; both ids default to null.
 */
class AccessPointDetailDto: InteractorDto() {
    var serviceId: String? = null //id for calnolix server api
    var accessPointId: Int? = null
}
