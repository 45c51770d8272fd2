/*
 * Converts a single-item planning detail response into an AccessPointPlanningDetail domain object.
 * The header fields come from the response's resourceDetail, and each is null when resourceDetail
 * is absent. The per-day timetable is flattened into a list of day entries tagged with WeekDay
 * values. The object holds no state between calls.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.PlanningDetailResponse
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetailDay
import com.calnolix.lockenkeyring.domain.model.WeekDay

object PlanningDetailMapper {

    /**
     * Builds a fresh result on each call, and the response is only read.
     */
    fun map(planningDetailResponse: GenericSingleDataResponse<PlanningDetailResponse>): AccessPointPlanningDetail {
        val planningDetail = AccessPointPlanningDetail()

        planningDetail.id = planningDetailResponse.resourceDetail?.id
        planningDetail.name = planningDetailResponse.resourceDetail?.name
        planningDetail.startDate = planningDetailResponse.resourceDetail?.startDate
        planningDetail.stopDate = planningDetailResponse.resourceDetail?.stopDate

        // Stays empty when there is no timetable, so callers get an empty planningDays list rather
        // than null.
        val planningDetaiLDays = mutableListOf<AccessPointPlanningDetailDay>()

        // This null check guards every timetable!! below. When it passes, exactly eight entries
        // are added in fixed order, MONDAY through SUNDAY and then HOLIDAY, so index 7 is always
        // the holiday entry. Each entry's schedules is taken from the matching timetable field
        // without filtering.
        if(planningDetailResponse.resourceDetail?.timetable != null) {
            val mondayDay = AccessPointPlanningDetailDay()
            mondayDay.weekDay = WeekDay.MONDAY
            mondayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.monday
            planningDetaiLDays.add(mondayDay)

            val tuesdayDay = AccessPointPlanningDetailDay()
            tuesdayDay.weekDay = WeekDay.TUESDAY
            tuesdayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.tuesday
            planningDetaiLDays.add(tuesdayDay)

            val wednesdayDay = AccessPointPlanningDetailDay()
            wednesdayDay.weekDay = WeekDay.WEDNESDAY
            wednesdayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.wednesday
            planningDetaiLDays.add(wednesdayDay)

            val thursdayDay = AccessPointPlanningDetailDay()
            thursdayDay.weekDay = WeekDay.THURSDAY
            thursdayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.thursday
            planningDetaiLDays.add(thursdayDay)

            val fridayDay = AccessPointPlanningDetailDay()
            fridayDay.weekDay = WeekDay.FRIDAY
            fridayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.friday
            planningDetaiLDays.add(fridayDay)

            val saturdayDay = AccessPointPlanningDetailDay()
            saturdayDay.weekDay = WeekDay.SATURDAY
            saturdayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.saturday
            planningDetaiLDays.add(saturdayDay)

            val sundayDay = AccessPointPlanningDetailDay()
            sundayDay.weekDay = WeekDay.SUNDAY
            sundayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.sunday
            planningDetaiLDays.add(sundayDay)

            // HOLIDAY is handled as an eighth day alongside the seven weekdays.
            val holidayDay = AccessPointPlanningDetailDay()
            holidayDay.weekDay = WeekDay.HOLIDAY
            holidayDay.schedules = planningDetailResponse.resourceDetail?.timetable!!.holiday
            planningDetaiLDays.add(holidayDay)
        }

        // Assigned unconditionally, so planningDays is never null after mapping.
        planningDetail.planningDays = planningDetaiLDays

        return planningDetail
    }
}
