/*
 * Converts a list response of key suspension motives into KeySuspensionMotive objects, copying id,
 * name and description one to one in server order. A null resource list gives an empty list, and
 * list-level fields such as the account name are not used.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.KeySuspensionMotivesResponse
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive

object KeySuspensionMotivesMapper {

    fun map(genericListDataResponse: GenericListDataResponse<KeySuspensionMotivesResponse>) : List<KeySuspensionMotive> {
        val keys = ArrayList<KeySuspensionMotive>()
        genericListDataResponse.resourceList?.let {
            for (motiveResponse in it) {
                keys.add(map(motiveResponse))
            }
        }
        return keys
    }

    private fun map(keySuspensionMotivesResponse: KeySuspensionMotivesResponse) : KeySuspensionMotive {
        val motive =  KeySuspensionMotive()
        motive.id = keySuspensionMotivesResponse.id
        motive.name = keySuspensionMotivesResponse.name
        motive.description = keySuspensionMotivesResponse.description
        return motive
    }

}
