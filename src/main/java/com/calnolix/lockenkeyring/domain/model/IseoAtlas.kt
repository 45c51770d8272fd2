package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

/**
 * Every String field may be null. saveUserLocationInValidation is non-null and defaults to false.
 */
class IseoAtlas : Serializable {
    var accountServiceId: String? = null
    var accountName: String? = null
    var accountACC: String? = null
    var masterAtlasUrl: String? = null
    var saveUserLocationInValidation: Boolean = false
}
