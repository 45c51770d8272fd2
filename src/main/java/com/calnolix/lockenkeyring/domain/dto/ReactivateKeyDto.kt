/*
 * Names a key by id and type for reactivation, and only those two go into the JSON because
 * serviceId is ignored.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class ReactivateKeyDto: InteractorDto() {
    @JsonIgnore
    var serviceId: String? = null //id for calnolix server api

    @JsonProperty("keyId")
    var keyId: Int? = null

    @JsonProperty("keyType")
    var keyType: Int? = null
}
