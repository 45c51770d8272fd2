package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

/**
 * Carries only serviceId and has no JSON annotations.
 */
class KeySuspensionMotivesDto: InteractorDto() {
    var serviceId: String? = null //id for calnolix server api
}
