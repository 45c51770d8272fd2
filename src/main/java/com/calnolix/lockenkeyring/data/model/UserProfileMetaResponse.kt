package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

class UserProfileMetaResponse {

    //Tag para Fecha de creacion
    @JsonProperty("created")
    var created: String? = null

    //Tag para Fecha de modificacion
    @JsonProperty("lastModified")
    var lastModified: String? = null

    //Tag para Tipo de recurso
    @JsonProperty("resourceType")
    var resourceType: String? = null
}
