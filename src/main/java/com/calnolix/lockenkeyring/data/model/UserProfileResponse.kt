package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each list and nested object stays null when its key is absent. "schemas", "phoneNumbers" and
 * "emails" are lists. locale is kept as a raw string.
 */
class UserProfileResponse {

    //Tag para Id
    @JsonProperty("id")
    var id: String? = null

    //Tag para Schema
    @JsonProperty("schemas")
    var schemas: List<String>? = null

    //Tag para Nombre de Usuario
    @JsonProperty("userName")
    var userName: String? = null

    //Tag para Meta data
    @JsonProperty("meta")
    var meta: UserProfileMetaResponse? = null

    //Tag para Nombre del usuario
    @JsonProperty("name")
    var name: UserProfileNameResponse? = null

    //Tag para Telefono
    @JsonProperty("phoneNumbers")
    var phoneNumbers: List<UserProfilePhoneNumberResponse>? = null

    //Tag para Correo
    @JsonProperty("emails")
    var emails: List<UserProfileEmailResponse>? = null

    //Tag para idioma
    @JsonProperty("locale")
    var locale: String? = null

}
