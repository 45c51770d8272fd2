/*
 * Builds an IseoAtlas from either of two server responses. The information response fills the
 * account fields and the master URL, while the address response supplies only the master URL and
 * the location flag.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.GetAtlasAddressServerResponse
import com.calnolix.lockenkeyring.data.model.GetAtlasInformationServerResponse
import com.calnolix.lockenkeyring.domain.model.IseoAtlas

object IseoAtlasMapper {

    fun map(getAtlasInformationServerResponse: GetAtlasInformationServerResponse) =
       IseoAtlas().apply {
            // A missing flag is treated as false, so both overloads give
            // saveUserLocationInValidation a definite value.
            saveUserLocationInValidation = getAtlasInformationServerResponse.saveUserLocationInValidation ?: false
            accountName = getAtlasInformationServerResponse.accountName
            accountServiceId = getAtlasInformationServerResponse.accountServiceId
            accountACC = getAtlasInformationServerResponse.accountACC
            masterAtlasUrl = getAtlasInformationServerResponse.masterAtlasUrl
        }

   /**
    * accountName, accountServiceId and accountACC are not set by this overload and keep IseoAtlas
    * defaults.
    */
   fun map(getAtlasInformationServerResponse: GetAtlasAddressServerResponse) =
        IseoAtlas().apply {
            saveUserLocationInValidation = getAtlasInformationServerResponse.saveUserLocationInValidation ?: false
            masterAtlasUrl = getAtlasInformationServerResponse.masterAtlasUrl

        }

}
