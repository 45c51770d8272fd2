/*
 * Mutable holder for profile fields; every property is nullable and starts as null, so readers
 * must handle absence.
 */
package com.calnolix.lockenkeyring.domain.model

class UserProfile {

    var emails : MutableList<UserProfileEmail>? = null
    var id : String? = null
    var locale : String? = null
    var meta : UserProfileMeta? = null
    var name : UserProfileName? = null
    var phoneNumbers : MutableList<UserProfilePhoneNumber>? = null
    var schemas : MutableList<String>? = null
    var userName : String? = null

}
