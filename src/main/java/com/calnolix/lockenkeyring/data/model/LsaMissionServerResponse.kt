package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Like LsaKeyServerResponse, a missing "success" reads as false.
 */
class LsaMissionServerResponse {

    /** Tag para Success **/
    @JsonProperty("success")
    var isSuccess = false
}
