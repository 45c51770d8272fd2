/*
 * Builds an ApiVersion from the server's version response, wrapping latestVersion as the current
 * version and minVersion as the required one.
 */
package com.calnolix.lockenkeyring.data.model.mapper

import com.calnolix.lockenkeyring.data.model.AppVersionResponse
import com.calnolix.lockenkeyring.domain.model.ApiVersion

object AppVersionMapper {

    fun map(appVersionResponse: AppVersionResponse): ApiVersion {
        return ApiVersion().apply {
            // A null field is skipped, leaving that property at ApiVersion's default.
            appVersionResponse.latestVersion?.let {
                currentApiVersion = ApiVersion.Version(it)
            }
            appVersionResponse.minVersion?.let {
                requiredApiVersion = ApiVersion.Version(it)
            }
        }
    }

}
