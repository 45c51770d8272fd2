/*
 * Asks for privacy-policy text, with the account and language written as ACC and lang.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class PrivacyPolicyDto: InteractorDto() {
    @JsonProperty("ACC")
    var lsaAccount: String? = null

    @JsonProperty("lang")
    var language: String? = null

    /**
     * Ignored by Jackson and kept on the object only.
     */
    @JsonIgnore
    var lsaAddress: String? = null
}
