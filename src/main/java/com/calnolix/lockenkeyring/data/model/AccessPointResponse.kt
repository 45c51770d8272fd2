package com.calnolix.lockenkeyring.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One access point as the services report it. Absent fields stay null.
 */
class AccessPointResponse {

    /** Tag para Id **/
    @JsonProperty("id")
    var id: Int? = null

    /** Tag para Name **/
    @JsonProperty("name")
    var name: String? = null

    /** Tag para Mission Name **/
    @JsonProperty("missionName")
    var missionName: String? = null

    /** Tag para Latitude **/
    @JsonProperty("latitude")
    var latitude: Double? = null

    /** Tag para Longitude **/
    @JsonProperty("longitude")
    var longitude: Double? = null

    /** Tag para Plannings; only their ids are read **/
    @JsonProperty("plannings")
    var plannings: List<PlanningsInfoResponse>? = null

    /** Tag para Locks **/
    @JsonProperty("accessPointLocks")
    var accessPointLocksResponse: List<AccessPointLockResponse>? = null
}
