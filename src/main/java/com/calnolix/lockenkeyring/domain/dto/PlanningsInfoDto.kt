package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class PlanningsInfoDto: InteractorDto() {
    var serviceId: String? = null //id for calnolix server api
    /**
     * Null by default, which is distinct from an empty list of ids.
     */
    var planningIds: List<Int>? = null
}
