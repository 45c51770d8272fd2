/*
 * Carries two nullable strings, a user profile id and an application token, as interactor input.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

class DeleteUserDto: InteractorDto() {
    var userProfileId: String? = null
    var applicationToken: String? = null
}
