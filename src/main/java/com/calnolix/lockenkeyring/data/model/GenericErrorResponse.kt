/*
 * Error envelope holding a numeric code, which stays null when the field is absent.
 */
package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

class GenericErrorResponse {

    /** Tag para Code **/
    @JsonProperty("code")
    var code: Int? = null
}
