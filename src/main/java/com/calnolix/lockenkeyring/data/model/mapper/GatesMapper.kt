/*
 * Converts a list of gate server responses into LsaGate objects one to one, in input order,
 * copying id, name and description; an empty input gives an empty list.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GateServerResponse
import com.calnolix.lockenkeyring.domain.model.LsaGate

object GatesMapper {

    private fun map(siteResponse: GateServerResponse): LsaGate {
        return LsaGate().apply {
            id = siteResponse.id
            name = siteResponse.name
            description = siteResponse.description

        }
    }

    fun map(gateServerResponses: List<GateServerResponse>): List<LsaGate> {
        return ArrayList<LsaGate>().apply {
            gateServerResponses.forEach {
                add(map(it))
            }
        }
    }

}
