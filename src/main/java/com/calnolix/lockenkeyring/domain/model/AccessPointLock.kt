package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

/**
 * A lock installed at an access point; lockType uses the key type ids.
 */
class AccessPointLock : Serializable {
    var name: String? = null
    var lockType: CalnolixKeyType? = null
}
