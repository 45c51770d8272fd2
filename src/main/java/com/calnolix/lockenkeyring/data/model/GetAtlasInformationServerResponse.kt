package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Shares the MYLOCKEN_SAVE_KEY_VALIDATIONS flag with GetAtlasAddressServerResponse, but the master
 * URL comes from "masterAtlasUrl". A missing flag stays null rather than false.
 */
class GetAtlasInformationServerResponse {

    /**
     * Si la lectura de la llave guarda en informacion en validaciones personalizada. */
    @JsonProperty("MYLOCKEN_SAVE_KEY_VALIDATIONS")
    var saveUserLocationInValidation: Boolean? = null

    /** Url del servidor maestro **/
    @JsonProperty("masterAtlasUrl")
    var masterAtlasUrl: String? = null

    /** Cuenta en Lsa **/
    @JsonProperty("accountACC")
    var accountACC: String? = null

    /** Id del servicio **/
    @JsonProperty("accountServiceId")
    var accountServiceId: String? = null

    /** Nombre de la cuenta del servicio **/
    @JsonProperty("accountName")
    var accountName: String? = null
}
