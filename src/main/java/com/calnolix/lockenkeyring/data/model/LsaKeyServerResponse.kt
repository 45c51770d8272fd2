package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * isSuccess maps the JSON key "success" and defaults to false when absent.
 */
class LsaKeyServerResponse {

    /** Tag para Success **/
    @JsonProperty("success")
    var isSuccess = false

    /** Tag para Error **/
    @JsonProperty("error")
    var error: String? = null

    /** Tag para WarningDesc **/
    @JsonProperty("warningDesc")
    var warningDesc: String? = null
}
