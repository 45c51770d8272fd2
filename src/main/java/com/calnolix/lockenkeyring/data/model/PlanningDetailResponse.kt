package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Dates are epoch milliseconds.
 */
class PlanningDetailResponse {

    /** Tag para Id **/
    @JsonProperty("id")
    var id: Int? = null

    /** Tag para Name **/
    @JsonProperty("name")
    var name: String? = null

    /** Tag para Start Date **/
    @JsonProperty("startDate")
    var startDate: Long? = null

    /** Tag para Stop Date **/
    @JsonProperty("stopDate")
    var stopDate: Long? = null

    /** Tag para Timetable **/
    @JsonProperty("timetable")
    var timetable: PlanningDetailTimetableResponse? = null
}
