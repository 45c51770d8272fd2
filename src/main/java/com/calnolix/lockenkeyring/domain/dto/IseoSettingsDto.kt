/*
 * Groups registration code, address and account strings with a location flag that defaults to
 * false.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class IseoSettingsDto: InteractorDto() {
    var registrationCode: String? = null
    var lsaAddress: String? = null
    var account: String? = null

    var saveUserLocation: Boolean = false
}
