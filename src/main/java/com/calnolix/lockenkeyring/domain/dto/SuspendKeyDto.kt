/*
 * Same as the reactivation DTO plus a motiveId: keyId, keyType and motiveId go into the JSON, and
 * serviceId does not.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class SuspendKeyDto: InteractorDto() {
    @JsonIgnore
    var serviceId: String? = null //id for calnolix server api

    @JsonProperty("keyId")
    var keyId: Int? = null

    @JsonProperty("keyType")
    var keyType: Int? = null

    /**
     * Nullable like the others, and nothing here checks that a motive is given.
     */
    @JsonProperty("motiveId")
    var motiveId: Int? = null
}
