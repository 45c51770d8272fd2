/*
 * Battery levels from GOOD to VERY_LOW, each with a numeric id; getBatteryStatus maps an id back
 * and returns null when none matches.
 */
package com.calnolix.lockenkeyring.domain.model

import java.io.Serializable

enum class BatteryStatus(val id: Int) : Serializable {
    GOOD(0),
    MEDIUM(1),
    LOW(2),
    VERY_LOW(3);

    companion object {
        fun getBatteryStatus(id: Int): BatteryStatus? {
            for (status in values()) {
                if (status.id == id)
                    return status
            }

            return null
        }
    }

}
