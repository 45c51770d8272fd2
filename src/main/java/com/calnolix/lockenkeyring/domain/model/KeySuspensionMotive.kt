/*
 * Plain serializable holder of an id, a name and a description.
 */
package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

class KeySuspensionMotive : Serializable {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
}
