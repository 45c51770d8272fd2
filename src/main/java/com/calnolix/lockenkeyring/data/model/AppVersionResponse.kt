package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both versions arrive as raw strings and stay null when their key is absent.
 */
class AppVersionResponse {
    /** Tag para Ultima versión de la aplicación  **/
    @JsonProperty("latestVersion")
    var latestVersion: String? = null

    /** Tag para Version mínima de la aplicación  **/
    @JsonProperty("minVersion")
    var minVersion: String? = null
}
