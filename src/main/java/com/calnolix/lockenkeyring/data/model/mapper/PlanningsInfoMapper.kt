/*
 * Turns a list response of plannings into AccessPointPlanningsInfo domain objects. It copies id,
 * name and dates, and translates each planning's week-day codes into WeekDay values through
 * WeekDay.getDay.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.PlanningsInfoResponse
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.domain.model.WeekDay

object PlanningsInfoMapper {

    fun map(genericListDataResponse: GenericListDataResponse<PlanningsInfoResponse>): List<AccessPointPlanningsInfo> {
        val planningsInfo = mutableListOf<AccessPointPlanningsInfo>()

        // A null resourceList yields an empty list, not null.
        if(genericListDataResponse.resourceList != null) {
            for (planningInfo in genericListDataResponse.resourceList!!) {
                val accessPointsPlanningInfo = AccessPointPlanningsInfo()
                accessPointsPlanningInfo.id = planningInfo.id
                accessPointsPlanningInfo.name = planningInfo.name
                accessPointsPlanningInfo.startDate = planningInfo.startDate
                accessPointsPlanningInfo.stopDate = planningInfo.stopDate
                // A planning without weekDays still gets an empty list.
                val weekDays = mutableListOf<WeekDay>()
                if (planningInfo.weekDays != null) {
                    for (weekDay in planningInfo.weekDays!!) {
                        // Codes for which getDay returns null are skipped. The result keeps input
                        // order and duplicates but can be shorter: if getDay rejects 99, codes 1,
                        // 99, 1 give two entries.
                        val exactWeekDay = WeekDay.getDay(weekDay.toInt()) ?: continue
                        weekDays.add(exactWeekDay)
                    }
                }
                accessPointsPlanningInfo.weekDays = weekDays
                planningsInfo.add(accessPointsPlanningInfo)
            }
        }

        return planningsInfo
    }
}
