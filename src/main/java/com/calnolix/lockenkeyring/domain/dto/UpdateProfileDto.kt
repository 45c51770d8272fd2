/*
 * Wraps one nullable UserProfile as interactor input and has no JSON annotations of its own.
 */
package com.calnolix.lockenkeyring.domain.dto

import com.calnolix.lockenkeyring.domain.interactor.InteractorDto
import com.calnolix.lockenkeyring.domain.model.UserProfile

class UpdateProfileDto: InteractorDto() {
    var userProfile: UserProfile? = null
}
