/*
 * Created, last-modified and resource type kept as plain, unparsed strings.
 */
package com.calnolix.lockenkeyring.domain.model

class UserProfileMeta {
    var created: String? = null
    var lastModified: String? = null
    var resourceType: String? = null
}
