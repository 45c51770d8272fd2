/*
 * Describes a paged, date-bounded query for key events, and Jackson writes every field except
 * serviceId under the annotated JSON names.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class KeyEventsDto: InteractorDto(){
    @JsonIgnore
    var serviceId: String? = null //id for calnolix server api

    @JsonProperty("startDate")
    var startDate: Long? = null

    /**
     * The Kotlin name endDate maps to the JSON key stopDate.
     */
    @JsonProperty("stopDate")
    var endDate: Long? = null

    @JsonProperty("pageNumber")
    var pageNumber: Int? = null

    @JsonProperty("pageSize")
    var pageSize: Int? = null

    @JsonProperty("keyId")
    var keyId: Int? = null

    @JsonProperty("keyType")
    var keyType: Int? = null

    /**
     * Written to JSON as keySN.
     */
    @JsonProperty("keySN")
    var serialNumber: String? = null
}
