/*
 * Roll modes numbered 0 to 5, from BOUNDLESS and a fixed duration to ending at the close of the
 * hour, day, week or month.
 */
package com.calnolix.lockenkeyring.domain.model

enum class CalnolixKeyRollMode(var id: Int) {
    BOUNDLESS(0),
    FIXED_DURATION(1),
    UNTIL_END_OF_HOUR(2),
    UNTIL_END_OF_DAY(3),
    UNTIL_END_OF_WEEK(4),
    UNTIL_END_OF_MONTH(5);

    companion object {
        fun getCalnolixKeyRollMode(id: Int?): CalnolixKeyRollMode? {
            // A null id and an id with no matching constant both give null.
            if(id == null)
                return null
            for (status in values()){
                if(status.id == id)
                    return status
            }
            return null
        }
    }

}
