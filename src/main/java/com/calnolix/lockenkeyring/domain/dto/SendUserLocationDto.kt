/*
 * Reports a key serial, an SDK result string and a latitude/longitude pair, plus the account under
 * ACC, while lsaAddress is not serialized.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class SendUserLocationDto: InteractorDto() {
    @JsonProperty("sdkResult")
    var sdkResult: String? = null

    @JsonProperty("keySN")
    var keySN: String? = null

    /**
     * Coordinates are nullable Doubles and stay null until set.
     */
    @JsonProperty("latitude")
    var latitude: Double? = null

    @JsonProperty("longitude")
    var longitude: Double? = null

    @JsonProperty("ACC")
    var lsaAccount: String? = null

    @JsonIgnore
    var lsaAddress: String? = null
}
