package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Token endpoint reply of the client-credentials grant; only the access token is read.
 */
class GetApplicationTokenResponse {

    /** Tag para Access Token **/
    @JsonProperty("access_token")
    var accessToken: String? = null
}
