package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Here error is a plain string rather than a GenericErrorResponse object.
 */
class GetGatesServerResponse {

    /** Tag para Result **/
    @JsonProperty("result")
    var result: Int? = null

    /** Tag para Error **/
    @JsonProperty("error")
    var error: String? = null

    /** Tag para Gates List **/
    @JsonProperty("list")
    var gateList: List<GateServerResponse>? = null
}
