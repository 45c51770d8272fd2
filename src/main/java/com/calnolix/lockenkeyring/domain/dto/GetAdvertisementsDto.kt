package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

/**
 * The user's tags go out as repeated "tag" query parameters and lang as a header, so nothing here
 * is serialized by Jackson.
 */
class GetAdvertisementsDto : InteractorDto() {
    var tags: List<String>? = null
    var lang: String? = null
}
