/*
 * Bundles a red-key request: Jackson writes the account, registration code, gate, encoder and
 * read/reset fields, while lsaAddress and keySerialNumber are left out of the JSON.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

import java.io.Serializable

class LsaRedKeyRequestDto: InteractorDto(), Serializable {

    @JsonIgnore
    var lsaAddress: String? = null

    @JsonProperty("ACC")
    var lsaAccount: String? = null

    @JsonIgnore
    var keySerialNumber: String? = null

    @JsonProperty("regCode")
    var registrationCode: String? = null

    @JsonProperty("gateId")
    var gateId: String? = null

    @JsonProperty("encoderId")
    var encoderId: Int? = null

    /**
     * The read and reset operations are Int values, not Booleans, and stay null until set.
     */
    @JsonProperty("read")
    var readOperation: Int? = null

    @JsonProperty("reset")
    var resetOperation: Int? = null

}
