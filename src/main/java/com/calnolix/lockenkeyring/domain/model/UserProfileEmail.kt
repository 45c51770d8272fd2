/*
 * Type and value pair, both null until set; not Serializable.
 */
package com.calnolix.lockenkeyring.domain.model

class UserProfileEmail {
    var type: String? = null
    var value: String? = null
}
