package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

/**
 * Request holder for one planning; both ids default to null.
 */
class PlanningDetailDto: InteractorDto() {
    var serviceId: String? = null //id for calnolix server api
    var planningId: Int? = null
}
