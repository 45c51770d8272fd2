/*
 * Given and family name, like UserProfileNameResponse but without Jackson annotations.
 */
package com.calnolix.lockenkeyring.domain.model

class UserProfileName {
    var givenName: String? = null
    var familyName: String? = null
}
