/*
 * Carries an ISEO SDK command with an optional Activity and SDK configuration.
 */
package com.calnolix.lockenkeyring.domain.dto

import android.app.Activity

import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkConfiguration
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCommand
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto

/**
 * Unlike the other DTOs this is an immutable data class, so the command is required while the
 * activity and configuration default to null.
 */
data class ValidateKeyDto(
    val iseoSdkManagerCommand: IseoSdkManagerCommand,
    val activity: Activity? = null,
    val iseoSdkConfiguration: IseoSdkConfiguration? = null
): InteractorDto()
