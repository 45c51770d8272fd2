package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

class GateServerResponse {

    /** Tag para Id **/
    @JsonProperty("id")
    var id: String? = null

    /** Tag para Name **/
    @JsonProperty("name")
    var name: String? = null

    /** Tag para Description **/
    @JsonProperty("description")
    var description: String? = null
}
