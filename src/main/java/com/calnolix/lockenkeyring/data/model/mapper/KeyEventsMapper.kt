/*
 * Maps a list response of key events into CalnolixKeyEvent objects, one per resource in order,
 * copying the list-level timezone onto every event. A null resource list gives an empty result.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.KeyEventResponse
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEventType
import java.util.Date

object KeyEventsMapper {

    fun map(genericListDataResponse: GenericListDataResponse<KeyEventResponse>) : List<CalnolixKeyEvent> {
        val keys = ArrayList<CalnolixKeyEvent>()
        genericListDataResponse.resourceList?.let {
            for (keyEventResponse in it) {
                keys.add(map(genericListDataResponse, keyEventResponse))
            }
        }
        return keys
    }

    private fun map(genericListDataResponse: GenericListDataResponse<KeyEventResponse>, keysResponse: KeyEventResponse) : CalnolixKeyEvent {
        val keyEvent = CalnolixKeyEvent()
        // The timezone is stored alongside the event and is not applied to the date, which stays a
        // plain epoch-millisecond instant.
        keyEvent.timezone = genericListDataResponse.timezone
        keyEvent.accessPointId = keysResponse.accessPointId
        keyEvent.accessPointName = keysResponse.accessPointName
        // granted is required: a null value throws and stops mapping of the remaining events.
        keyEvent.typeCalnolix = CalnolixKeyEventType.getKeyEvent(keysResponse.granted!!)
        // "-1" marks a missing event date
        if (keysResponse.eventDate != null && keysResponse.eventDate != "-1")
            // eventDate is a string parsed as epoch milliseconds; any other non-numeric value
            // throws NumberFormatException.
            keyEvent.date = Date(keysResponse.eventDate!!.toLong())
        return keyEvent
    }

}
