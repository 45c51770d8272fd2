package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable
import java.util.Date

/**
 * A notification for the user. read is null until the server or the app says otherwise.
 */
class Advertisement : Serializable {
    var id: Int? = null
    var title: String? = null
    var date: Date? = null
    var type: AdvertisementType? = null
    var summary: String? = null
    var htmlBody: String? = null
    var read: Boolean? = null
}
