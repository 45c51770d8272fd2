/*
 * The phases of the key search screen, covering searching, validation, errors and each firmware
 * step.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

enum class KeyValidationSearchState {
    SDK_SEARCHING, READY_TO_SEARCH, AFTER_VALIDATION, KEY_FINDER_SEARCHING, ON_ERROR, ON_FIRMWARE_REQUIRED, ON_FIRMWARE_SKIPPED,
    ON_FIRMWARE_UPDATE_PROGRESS, AFTER_FIRMWARE_UPDATE
}
