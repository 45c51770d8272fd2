package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * lockType carries the key type id (1 Videx, 2 mechatronic, 3 RFID).
 */
class AccessPointLockResponse {

    /** Tag para Name **/
    @JsonProperty("name")
    var name: String? = null

    /** Tag para Lock Type **/
    @JsonProperty("lockType")
    var lockType: Int? = null
}
