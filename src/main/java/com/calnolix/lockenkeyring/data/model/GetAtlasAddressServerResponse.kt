package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike GetAtlasInformationServerResponse, the master URL is read here from the JSON key "url".
 */
class GetAtlasAddressServerResponse {
    /**
     * Si la lectura de la llave guarda en informacion en validaciones personalizada. */
    @JsonProperty("MYLOCKEN_SAVE_KEY_VALIDATIONS")
    var saveUserLocationInValidation: Boolean? = null

    /** Url del servidor maestro **/
    @JsonProperty("url")
    var masterAtlasUrl: String? = null
}
