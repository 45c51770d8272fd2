/*
 * Serializable holder for a named planning with start and stop timestamps and its per-weekday
 * schedule lists.
 */
package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

class AccessPointPlanningDetail : Serializable {
    var id: Int? = null
    var name: String? = null
    var startDate: Long? = null
    var stopDate: Long? = null
    var planningDays: List<AccessPointPlanningDetailDay>? = null
}
