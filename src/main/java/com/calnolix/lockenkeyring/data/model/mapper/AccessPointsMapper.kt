/*
 * Turns server access-point responses into domain AccessPoint lists along two paths. One path
 * takes a single list response plus a service id from the caller. The other merges per-service
 * GenericResponse wrappers, where each wrapper yields either its mapped access points or, on a
 * non-200 code or an empty list, a single placeholder entry. Both paths share mapAccessPoint for
 * the per-resource fields and drop entries whose name or account name is null.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.GenericResponse
import com.calnolix.lockenkeyring.domain.model.AccessPoint

object AccessPointsMapper {

    fun map(genericListDataResponse: GenericListDataResponse<AccessPointResponse>, serviceId: String) : List<AccessPoint> {
        val accessPoints = ArrayList<AccessPoint>()
        // A null resource list returns an empty list, and unlike the wrapper path no placeholder
        // entry is added.
        if (genericListDataResponse.resourceList != null) {
            for (accessPointResponse in genericListDataResponse.resourceList!!) {
                val accessPoint = mapAccessPoint(accessPointResponse = accessPointResponse)
                accessPoint.serviceId = serviceId
                // Service id and account name are set here after mapping, because mapAccessPoint
                // fills them only when it is given a GenericResponse wrapper.
                accessPoint.accountName = genericListDataResponse.accountName
                if (accessPoint.name != null && accessPoint.accountName != null) {
                    accessPoints.add(accessPoint)
                }
            }
        }
        return accessPoints
    }

    /**
     * Results keep input order, service by service. For example, services with three and zero
     * access points give three real entries followed by one emptyList placeholder.
     */
    fun map(genericResponseList: List<GenericResponse<AccessPointResponse>>) : List<AccessPoint> {
        return ArrayList<AccessPoint>().apply {
            for (generic in genericResponseList) {
                addAll(map(generic))
            }
        }
    }

    private fun map(genericResponse: GenericResponse<AccessPointResponse>) : List<AccessPoint> {
        val accessPoints = ArrayList<AccessPoint>()
        // The placeholder branch is taken for a missing http code, any code other than 200, or a
        // null or empty resource list.
        if (genericResponse.httpCode != null && genericResponse.httpCode == 200  && !genericResponse.data?.resourceList.isNullOrEmpty()) {
            for (resource in genericResponse.data?.resourceList!!) {
                val accessPoint = mapAccessPoint(genericResponse, resource)
                if (accessPoint.name != null && accessPoint.accountName != null)
                    accessPoints.add(accessPoint)
            }
        } else {
            // Placeholder entry flagging either a failed request or an empty list for this service
            val accessPoint = AccessPoint()
            accessPoint.serviceId = genericResponse.serviceId
            accessPoint.accountName = genericResponse.serviceId
            accessPoint.name = ""
            // A 200 that reaches this branch can only mean a null or empty list, so it sets
            // emptyList; a missing or non-200 code sets serviceIdError.
            if (genericResponse.httpCode != null && genericResponse.httpCode == 200)
                accessPoint.emptyList = true
            else
                accessPoint.serviceIdError = true
            accessPoints.add(accessPoint)
        }
        return accessPoints
    }

    /**
     * genericResponse defaults to null for the single-list path, and that caller then sets
     * serviceId and accountName itself.
     */
    private fun mapAccessPoint(genericResponse: GenericResponse<AccessPointResponse>? = null, accessPointResponse: AccessPointResponse) : AccessPoint {
        val accessPoint = AccessPoint()
        if (genericResponse != null) {
            accessPoint.serviceId = genericResponse.serviceId
            accessPoint.accountName = genericResponse.data?.accountName
        }
        accessPoint.name = accessPointResponse.name
        accessPoint.missionName = accessPointResponse.missionName
        accessPoint.id = accessPointResponse.id
        val plannings = arrayListOf<Int>()
        if (accessPointResponse.plannings != null) {
            for (planning in accessPointResponse.plannings!!) {
                // Every planning must have an id, because a null id throws. Only the ids are kept,
                // in server order.
                plannings.add(planning.id!!)
            }
        }
        accessPoint.planningIds = plannings
        return accessPoint
    }

}
