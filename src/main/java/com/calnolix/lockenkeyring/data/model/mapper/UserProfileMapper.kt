/*
 * Builds a UserProfile domain object from a UserProfileResponse by copying scalar fields and
 * rebuilding nested data as domain types. The phone number, email and schema collections are
 * assigned only when present in the response. The meta and name objects are always created, with
 * their fields null when the response lacks them.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.UserProfileResponse
import com.calnolix.lockenkeyring.domain.model.UserProfile
import com.calnolix.lockenkeyring.domain.model.UserProfileEmail
import com.calnolix.lockenkeyring.domain.model.UserProfileMeta
import com.calnolix.lockenkeyring.domain.model.UserProfileName
import com.calnolix.lockenkeyring.domain.model.UserProfilePhoneNumber

object UserProfileMapper {

    fun map(userProfileResponse: UserProfileResponse): UserProfile {
        val userProfile = UserProfile()

        userProfile.id = userProfileResponse.id
        userProfile.locale = userProfileResponse.locale
        userProfile.userName = userProfileResponse.userName

        // When phoneNumbers is null, the profile's phoneNumbers is left unassigned and keeps the
        // UserProfile default. Otherwise each entry becomes a new UserProfilePhoneNumber, in the
        // same order.
        if(userProfileResponse.phoneNumbers != null) {
            val phoneNumbers = mutableListOf<UserProfilePhoneNumber>()
            for(phoneNumber in userProfileResponse.phoneNumbers!!) {
                val userProfilePhoneNumber = UserProfilePhoneNumber()
                userProfilePhoneNumber.type = phoneNumber.type
                userProfilePhoneNumber.value = phoneNumber.value
                phoneNumbers.add(userProfilePhoneNumber)
            }
            userProfile.phoneNumbers = phoneNumbers
        }

        // Emails follow the same rule: they are skipped when null, otherwise copied entry by entry
        // into new UserProfileEmail objects.
        if(userProfileResponse.emails != null) {
            val emails = mutableListOf<UserProfileEmail>()
            for(email in userProfileResponse.emails!!) {
                val userProfileEmail = UserProfileEmail()
                userProfileEmail.type = email.type
                userProfileEmail.value = email.value
                emails.add(userProfileEmail)
            }
            userProfile.emails = emails
        }

        // Meta is created even when the response has no meta. In that case the safe calls below
        // leave created, lastModified and resourceType null.
        userProfile.meta = UserProfileMeta()
        userProfile.meta!!.created = userProfileResponse.meta?.created
        userProfile.meta!!.lastModified = userProfileResponse.meta?.lastModified
        userProfile.meta!!.resourceType = userProfileResponse.meta?.resourceType

        if(userProfileResponse.schemas != null) {
            val schemas = mutableListOf<String>()
            // The strings go into a new list, so changing the profile's list leaves the response's
            // list untouched.
            for(schema in userProfileResponse.schemas!!) {
                schemas.add(schema)
            }
            userProfile.schemas = schemas
        }

        // Like meta, name is always set; familyName and givenName are null if the response has no
        // name.
        userProfile.name = UserProfileName()
        userProfile.name!!.familyName = userProfileResponse.name?.familyName
        userProfile.name!!.givenName = userProfileResponse.name?.givenName

        return userProfile
    }

}
