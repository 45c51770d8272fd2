/*
 * Carries one nullable language string as interactor input, and is also Java Serializable.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

import java.io.Serializable

class GetTermsConditionsDto: InteractorDto(), Serializable {
    var language: String? = null
}
