/*
 * Type and value, like UserProfilePhoneNumberResponse but without Jackson annotations.
 */
package com.calnolix.lockenkeyring.domain.model

class UserProfilePhoneNumber {
    var type: String? = null
    var value: String? = null
}
