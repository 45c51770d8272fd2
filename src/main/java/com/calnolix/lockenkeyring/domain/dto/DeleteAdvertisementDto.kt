/*
 * Carries the advertisement ids to delete, serialized by Jackson under the key advertIds.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class DeleteAdvertisementDto: InteractorDto() {
    @JsonProperty("advertIds")
    var advertisementIds: List<Int>? = null
}
