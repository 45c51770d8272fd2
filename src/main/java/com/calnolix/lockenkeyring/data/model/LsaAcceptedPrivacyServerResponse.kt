package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Non-null with a false default, so a missing "isAccepted" reads as not accepted.
 */
class LsaAcceptedPrivacyServerResponse {
    /** Indica si el usuario acepto el email de privacidad. **/
    @JsonProperty("isAccepted")
    var isAccepted = false
}
