package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

/**
 * A gate as the LSA lists it; the id is text.
 */
class LsaGate : Serializable {
    var id: String? = null
    var name: String? = null
    var description: String? = null
}
