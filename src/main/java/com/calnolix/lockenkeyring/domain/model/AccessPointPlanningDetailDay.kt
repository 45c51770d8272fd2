/*
 * Serializable pairing of one weekday with its list of schedule strings.
 */
package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

class AccessPointPlanningDetailDay : Serializable {
    var weekDay: WeekDay? = null
    var schedules: List<String>? = null
}
