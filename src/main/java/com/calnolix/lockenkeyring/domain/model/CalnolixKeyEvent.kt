/*
 * Mutable record of one key event: its date, timezone, access point, and outcome type.
 */
package com.calnolix.lockenkeyring.domain.model

import java.util.Date

class CalnolixKeyEvent {
    var date: Date? = null
    var timezone: String? = null
    var accessPointId: String? = null
    var accessPointName: String? = null
    var typeCalnolix: CalnolixKeyEventType? = null
}
