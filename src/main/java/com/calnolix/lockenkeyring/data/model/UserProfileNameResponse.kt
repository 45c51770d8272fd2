package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

class UserProfileNameResponse {

    //Tag para Nombre
    @JsonProperty("givenName")
    var givenName: String? = null

    //Tag para Apellido
    @JsonProperty("familyName")
    var familyName: String? = null
}
