package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * eventDate is kept as the raw string and is not parsed. A missing granted stays null, not false.
 */
class KeyEventResponse {

    /** Tag para Access Point ID **/
    @JsonProperty("accessPointId")
    var accessPointId: String? = null

    /** Tag para Access Point Name **/
    @JsonProperty("accessPointName")
    var accessPointName: String? = null

    /** Tag para Key Event Date **/
    @JsonProperty("eventDate")
    var eventDate: String? = null

    /** Tag para indicar si esta autorizado **/
    @JsonProperty("granted")
    var granted: Boolean? = null
}
