/*
 * Holds key-id and lock-type filters that Jackson writes under keyId and lockType, while serviceId
 * goes along with the object.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class FilterAccessPointsDto: InteractorDto() {
    @JsonProperty("keyId")
    var keyId: Int? = null

    @JsonProperty("lockType")
    var lockType: Int? = null

    /**
     * Excluded from serialization, so it never appears in the JSON output.
     */
    @JsonIgnore
    var serviceId: String? = null //id for calnolix server api
}
