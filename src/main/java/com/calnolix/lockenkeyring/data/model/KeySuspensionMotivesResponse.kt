package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

class KeySuspensionMotivesResponse {

    /** Tag para Id **/
    @JsonProperty("id")
    var id: Int? = null

    /** Tag para Name **/
    @JsonProperty("name")
    var name: String? = null

    /** Tag para Description **/
    @JsonProperty("description")
    var description: String? = null
}
