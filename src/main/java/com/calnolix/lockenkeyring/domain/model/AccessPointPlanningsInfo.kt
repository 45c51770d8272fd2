/*
 * Serializable summary of a planning: id, name, start and stop timestamps, and the weekdays it
 * covers.
 */
package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

class AccessPointPlanningsInfo : Serializable {
    var id: Int? = null
    var name: String? = null
    var startDate: Long? = null
    var stopDate: Long? = null
    var weekDays: List<WeekDay>? = null
}
