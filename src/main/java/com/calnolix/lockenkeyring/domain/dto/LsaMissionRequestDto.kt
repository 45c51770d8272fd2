/*
 * Holds a mission request whose fields Jackson writes under short upper-case keys such as MC, UC
 * and SN, while lsaAddress is excluded from the JSON.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

import java.io.Serializable

class LsaMissionRequestDto: InteractorDto(), Serializable {
    @JsonProperty("MC")
    var missionCode: String? = null

    @JsonProperty("UC")
    var userCode: String? = null

    @JsonProperty("SN")
    var keySerial: String? = null

    @JsonProperty("LANG")
    var language: String? = null

    /**
     * Serialized under PWD like the other fields, as a nullable string.
     */
    @JsonProperty("PWD")
    var password: String? = null

    @JsonProperty("ACC")
    var account: String? = null

    @JsonIgnore
    var lsaAddress: String? = null
}
