/*
 * Same shape as the delete DTO: a list of advertisement ids serialized under advertIds.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class MarkAdvertisementAsReadDto: InteractorDto() {
    @JsonProperty("advertIds")
    var advertisementIds: List<Int>? = null
}
