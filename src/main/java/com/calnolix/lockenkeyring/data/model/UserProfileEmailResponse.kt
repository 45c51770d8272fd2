package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

class UserProfileEmailResponse {

    //Tag para Tipo
    @JsonProperty("type")
    var type: String? = null

    //Tag para Valor
    @JsonProperty("value")
    var value: String? = null
}
